package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import dralalio.launcher.ui.ButtonDefaultBackground;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class SelectionSheetModel<ItemId> extends SheetModel {

    public final Context context;
    public final Callback<SelectionSheetModel<ItemId>.Builder, Unit> block;
    public Collection<? extends ItemId> selectedItems;
    public boolean dirty;
    public BuilderResult<ItemId> currentResult;

    public class Builder {
        public final Context context;
        public final List<SheetItems.Item> items;
        public CharSequence title;
        public boolean tintSmallImage = true;
        public Function2<? super SelectionSheetModel<ItemId>, ? super Collection<? extends ItemId>, Unit> selectionCallback;
        public boolean closeOnSelection = true;
        public boolean ignoreSelectionOnDismiss;
        public boolean showProBadge;
        public Object backStackGroupTag;

        // In the *Defaults helpers each set bit of the mask makes the matching argument take its default value.
        public static void addMessageResDefaults(SelectionSheetModel.Builder builder, int i, boolean z, int i2, Object obj) {
            if ((i2 & 2) != 0) {
                z = false;
            }
            builder.addMessage(builder.context.getText(i), z);
        }

        public static void setShowProBadgeDefaults(SelectionSheetModel.Builder builder, boolean z, int i, Object obj) {
            // Calling this with the default bit set turns the badge on; it does not turn it off.
            if ((i & 1) != 0) {
                z = true;
            }
            builder.showProBadge = z;
        }

        public static void addPositiveButtonDefaults(SelectionSheetModel.Builder builder, int i, int i2, Callback callback, int i3, Object obj) {
            if ((i3 & 2) != 0) {
                i2 = 0;
            }
            if ((i3 & 4) != 0) {
                callback = null;
            }
            // A secondary resource id of 0 means the button gets no secondary label text.
            builder.addPositiveButton(builder.context.getText(i), i2 != 0 ? builder.context.getText(i2) : null, callback);
        }

        public static void setSelectionDefaults(SelectionSheetModel.Builder builder, boolean z, boolean z2, Function2 function2, int i, Object obj) {
            if ((i & 1) != 0) {
                z = true;
            }
            if ((i & 2) != 0) {
                z2 = false;
            }
            builder.selectionCallback = function2;
            builder.closeOnSelection = z;
            builder.ignoreSelectionOnDismiss = z2;
        }

        public static void addMessageDefaults(SelectionSheetModel.Builder builder, CharSequence charSequence, boolean z, int i, Object obj) {
            if ((i & 2) != 0) {
                z = false;
            }
            builder.addMessage(charSequence, z);
        }

        public static void addNoSelectionItemDefaults(SelectionSheetModel.Builder builder, Object obj, int i, CharSequence charSequence, int i2, CharSequence charSequence2, Function2 function2, Function2 function22, boolean z, int i3, Object obj2) {
            if ((i3 & 2) != 0) {
                i = 0;
            }
            if ((i3 & 4) != 0) {
                // The title comes from resource i. If bit 2 is also set, that i is 0.
                charSequence = builder.context.getText(i);
            }
            if ((i3 & 8) != 0) {
                i2 = 0;
            }
            // No-selection items are never passed as selected (false), and the last flag defaults
            // to true when bit 128 is set.
            builder.addItem(4, obj, charSequence, (i3 & 16) != 0 ? i2 != 0 ? builder.context.getText(i2) : null : charSequence2, (i3 & 32) != 0 ? null : function2, (i3 & 64) != 0 ? null : function22, false, (i3 & 128) != 0 ? true : z);
        }

        public static void addSwitchItemDefaults(SelectionSheetModel.Builder builder, Object obj, int i, CharSequence charSequence, int i2, CharSequence charSequence2, Function2 function2, Function2 function22, boolean z, int i3, Object obj2) {
            if ((i3 & 2) != 0) {
                i = 0;
            }
            CharSequence text = (i3 & 4) != 0 ? builder.context.getText(i) : charSequence;
            if ((i3 & 8) != 0) {
                i2 = 0;
            }
            addItemDefaults(builder, 1, obj, i, text, i2, (i3 & 16) != 0 ? i2 != 0 ? builder.context.getText(i2) : null : charSequence2, (i3 & 32) != 0 ? null : function2, (i3 & 64) != 0 ? null : function22, z, false, 512, null);
        }

        public static void addRadioItemDefaults(SelectionSheetModel.Builder builder, Object obj, int i, CharSequence charSequence, int i2, CharSequence charSequence2, Function2 function2, Function2 function22, boolean z, int i3, Object obj2) {
            if ((i3 & 2) != 0) {
                i = 0;
            }
            if ((i3 & 4) != 0) {
                charSequence = builder.context.getText(i);
            }
            if ((i3 & 8) != 0) {
                i2 = 0;
            }
            addItemDefaults(builder, 2, obj, i, charSequence, i2, (i3 & 16) != 0 ? i2 != 0 ? builder.context.getText(i2) : null : charSequence2, (i3 & 32) == 0 ? function2 : null, null, (i3 & 128) != 0 ? false : z, false, 512, null);
        }

        public static void addItemDefaults(SelectionSheetModel.Builder builder, int i, Object obj, int i2, CharSequence charSequence, int i3, CharSequence charSequence2, Function2 function2, Function2 function22, boolean z, boolean z2, int i4, Object obj2) {
            // A non-null marker means a super call with default arguments, which this target
            // cannot handle.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selection");
            }
            int i5 = (i4 & 4) != 0 ? 0 : i2;
            // Bit 8 loads the title from the resource id. When bit 4 is also set, that id has
            // already been reset to 0.
            CharSequence text = (i4 & 8) != 0 ? builder.context.getText(i5) : charSequence;
            if ((i4 & 16) != 0) {
                i3 = 0;
            }
            // Mask bit 512 forces the last flag to true; every caller shown here passes 512. Bit
            // 256 forces z to false, and bit 128 drops function22.
            builder.addItem(i, obj, text, (i4 & 32) != 0 ? i3 != 0 ? builder.context.getText(i3) : null : charSequence2, function2, (i4 & 128) == 0 ? function22 : null, (i4 & 256) != 0 ? false : z, (i4 & 512) != 0 ? true : z2);
        }

        public static void addCheckboxItemDefaults(SelectionSheetModel.Builder builder, Object obj, int i, CharSequence charSequence, int i2, CharSequence charSequence2, Function2 function2, Function2 function22, boolean z, int i3, Object obj2) {
            if ((i3 & 2) != 0) {
                i = 0;
            }
            if ((i3 & 4) != 0) {
                charSequence = builder.context.getText(i);
            }
            if ((i3 & 8) != 0) {
                i2 = 0;
            }
            addItemDefaults(builder, 3, obj, i, charSequence, i2, (i3 & 16) != 0 ? i2 != 0 ? builder.context.getText(i2) : null : charSequence2, (i3 & 32) == 0 ? function2 : null, null, (i3 & 128) != 0 ? false : z, false, 512, null);
        }

        public static void setSingleSelectionDefaults(SelectionSheetModel.Builder builder, boolean z, boolean z2, Callback callback, int i, Object obj) {
            // Defaults are: close on selection, and report the selection on dismiss.
            if ((i & 1) != 0) {
                z = true;
            }
            if ((i & 2) != 0) {
                z2 = false;
            }
            // The plain callback is wrapped in SingleSelectionCheck, so the stored
            // selectionCallback still has the two-argument shape used for multi-selection.
            builder.selectionCallback = new SingleSelectionCheck(callback);
            builder.closeOnSelection = z;
            builder.ignoreSelectionOnDismiss = z2;
        }

        public Builder(Context context) {
            this.context = context;
            this.items = new ArrayList();
        }

        public final void setTitle(int i) {
            this.title = this.context.getText(i);
        }

        public final void addMessage(CharSequence charSequence, boolean z) {
            // The position is the current list size, the same rule addItem uses.
            this.items.add(new SheetItems.TextItem(charSequence, this.items.size(), z ? dralalio.launcher.R.layout.dialog_sheet_message_centered : dralalio.launcher.R.layout.dialog_sheet_message));
        }

        public final void addSubheader(int i) {
            String string = this.context.getString(i);
            this.items.add(new SheetItems.TextItem(string, this.items.size(), dralalio.launcher.R.layout.dialog_sheet_tile_subheader));
        }

        /**
         * Returns a suspend factory that loads drawable resource i lazily, each time it is
         * invoked, rather than when the builder runs.
         */
        public final Function2<Context, Continuation<? super Drawable>, Object> createIconFactory(final int i) {
            final class IconFactory extends SuspendLambda implements Function2 {
                IconFactory(Continuation<?> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    Continuation continuation = (Continuation) o1;
                    // A fresh instance runs per invocation, so no state is shared between loads.
                    return new IconFactory(continuation).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new IconFactory(continuation);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    Context context = Builder.this.context;
                    Object lock = ColorResolver.lock;
                    Drawable drawable = ColorResolver.DrawableLoader.getDrawable(context, i);
                    // The loaded drawable is wrapped with a 2/3 scale factor (0.6666667f), so a
                    // 48-unit icon corresponds to 32 units.
                    return new ScaledDrawable(drawable, 0.6666667f);
                }
            }
            return (Function2<Context, Continuation<? super Drawable>, Object>) (Function2) new IconFactory(null);
        }

        /**
         * Like createIconFactory, but it wraps the drawable in an IconTileDrawable, with i2 passed
         * as the tile argument after -1.
         */
        public final Function2<Context, Continuation<? super Drawable>, Object> createIconTileFactory(final int i, final int i2) {
            final class IconTileFactory extends SuspendLambda implements Function2 {
                IconTileFactory(Continuation<?> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    Continuation continuation = (Continuation) o1;
                    return new IconTileFactory(continuation).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new IconTileFactory(continuation);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    ResultKt.throwOnFailure(obj);
                    Context context = Builder.this.context;
                    Object lock = ColorResolver.lock;
                    Drawable drawable = ColorResolver.DrawableLoader.getDrawable(context, i);
                    return new IconTileDrawable(Builder.this.context, drawable, -1, i2, 0.0f, 16);
                }
            }
            return (Function2<Context, Continuation<? super Drawable>, Object>) (Function2) new IconTileFactory(null);
        }

        // kind: 1 switch, 2 radio button, 3 checkbox, 4 no selection indicator
        public final void addItem(final int i, final Object _id, final CharSequence charSequence, final CharSequence charSequence2, final Function2 function2, Function2 function22, final boolean z, boolean z2) {
            int i2;
            boolean z3;
            int i3;
            // Kind 0 is not a valid item kind and is rejected outright. Any value above 4 reaches
            // the default branch and throws NoWhenBranchMatchedException.
            if (i == 0) {
                throw null;
            }
            switch (i - 1) {
                case 0:
                    i2 = dralalio.launcher.R.layout.dialog_sheet_tile_switch;
                    break;
                case 1:
                    i2 = dralalio.launcher.R.layout.dialog_sheet_tile_radio_button;
                    break;
                case 2:
                    i2 = dralalio.launcher.R.layout.dialog_sheet_tile_checkbox;
                    break;
                case 3:
                    i2 = dralalio.launcher.R.layout.dialog_sheet_tile_no_selection_indicator;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Only radio buttons (kind 2) get this flag set.
            z3 = i == 2;
            // Each item records its position as the list size at the time it is added, so items
            // must be added in display order.
            i3 = this.items.size();
            this.items.add(new SheetItems.SelectableItem(charSequence, charSequence2, function2, function22, i3, _id, z, i2, z3, z2));
        }

        public final void addPositiveButton(CharSequence charSequence, CharSequence charSequence2, Callback<? super View, Unit> callback) {
            this.items.add(new SheetItems.ButtonItem(ButtonDefaultBackground.Companion.buildLabel(charSequence, charSequence2), this.items.size(), dralalio.launcher.R.layout.dialog_sheet_button_positive, callback));
        }

        public final void addNegativeButton(int i, Callback<? super View, Unit> callback) {
            this.items.add(new SheetItems.ButtonItem(this.context.getText(i), this.items.size(), dralalio.launcher.R.layout.dialog_sheet_button_negative, callback));
        }

        /**
         * Marks every selectable item whose id equals _id, so duplicate ids all become selected.
         * Items that are already selected are left as they are, and non-selectable items are
         * skipped.
         */
        public final void markSelected(final ItemId _id) {
            int i = 0;
            for (Object obj : this.items) {
                int i2 = i + 1;
                // The index can only go negative after more than Integer.MAX_VALUE items, when the
                // int wraps around.
                if (i < 0) {
                    BuildersKt.throwIndexOverflow();
                    throw null;
                }
                SheetItems.Item item = (SheetItems.Item) obj;
                if (item instanceof SheetItems.SelectableItem) {
                    SheetItems.SelectableItem selectable = (SheetItems.SelectableItem) item;
                    if (Objects.equals(selectable.id, _id) && !selectable.selected) {
                        // Replacing an element with set is not a structural change, so the ongoing
                        // iteration over the same ArrayList stays valid.
                        this.items.set(i, selectable.asSelected());
                    }
                }
                i = i2;
            }
        }
    }

    /**
     * Ids of unselected items and null ids are both skipped, so the result may be shorter than the
     * count of selected items. An empty input gives an empty list.
     */
    public final Collection<ItemId> collectSelectedIds(Iterable<? extends SheetItems.Item> iterable) {
        ArrayList arrayList = new ArrayList();
        for (SheetItems.Item item : iterable) {
            ItemId itemid = null;
            if ((item instanceof SheetItems.SelectableItem) && ((SheetItems.SelectableItem) item).selected) {
                itemid = (ItemId) ((SheetItems.SelectableItem) item).id;
            }
            if (itemid != null) {
                arrayList.add(itemid);
            }
        }
        return arrayList;
    }

    /**
     * Runs the builder block again on every call, so each call yields a fresh item list and
     * replaces currentResult. It then snapshots the selected ids from that list and clears dirty,
     * so any earlier selection state is discarded.
     */
    public final BuilderResult<ItemId> buildResult() {
        Object obj;
        Builder newBuilder = newBuilder();
        this.block.invoke(newBuilder);
        boolean z = newBuilder.title != null;
        // A title is mandatory. A block that never sets it fails here with IllegalStateException,
        // before any model state is touched.
        if (z) {
            CharSequence charSequence = newBuilder.title;
            List<SheetItems.Item> list = newBuilder.items;
            Function2<? super SelectionSheetModel<ItemId>, ? super Collection<? extends ItemId>, Unit> function2 = newBuilder.selectionCallback;
            boolean z2 = newBuilder.closeOnSelection;
            boolean z3 = newBuilder.ignoreSelectionOnDismiss;
            boolean z4 = newBuilder.showProBadge;
            obj = newBuilder.backStackGroupTag;
            BuilderResult<ItemId> builderResult = new BuilderResult<>(charSequence, null, newBuilder.tintSmallImage, list, function2, z2, z3, z4, false, obj);
            this.currentResult = builderResult;
            this.selectedItems = collectSelectedIds(builderResult.items);
            this.dirty = false;
            this.backStackGroupTag = obj;
            return builderResult;
        }
        throw new IllegalStateException("Title cannot be null".toString());
    }

    @Override // app.launcher.SheetModel
    public Object createSheet(ControllerContext controllerContext, Continuation<? super BaseController<? extends SheetModel>> continuation) {
        return new SelectionSheetController<>(controllerContext, this, buildResult());
    }

    @Override // app.launcher.SheetModel
    public void onDismiss() {
        BuilderResult<ItemId> builderResult = this.currentResult;
        // Nothing has been built yet, so there is no callback to report to.
        if (builderResult == null) {
            return;
        }
        // The completion callback fires if the selection changed (dirty), or if the sheet did not
        // ask to ignore selection on dismiss. For example, with ignoreSelectionOnDismiss true and
        // nothing changed, dismissing reports nothing.
        if (this.dirty || !builderResult.ignoreSelectionOnDismiss) {
            Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit> function2 = builderResult.multiSelectionCompleteCallback;
            if (function2 != null) {
                function2.invoke(this, this.selectedItems);
                return;
            }
        }
    }

    public Builder newBuilder() {
        return new Builder(this.context);
    }

    @Override
    public String toString() {
        // This goes through buildResult, so just printing the model reruns the block. It also
        // overwrites currentResult and selectedItems and resets dirty.
        return new StringBuilder("SelectionSheetModel(title=").append((Object) buildResult().title).append(')').toString();
    }

    public SelectionSheetModel(Context context, Callback<? super SelectionSheetModel<ItemId>.Builder, Unit> callback) {
        this.context = context;
        this.block = (Callback<SelectionSheetModel<ItemId>.Builder, Unit>) (Callback) callback;
        // Until the first build, the selection is empty rather than null, so onDismiss paths never
        // see a null collection.
        this.selectedItems = Collections.emptyList();
    }

    /**
     * An immutable snapshot of one builder run. Equality and hashing cover every field, including
     * the item list and the callback.
     */
    public static final class BuilderResult<ItemId> {
        public final Object backStackGroupTag;
        public final boolean closeOnSelection;
        public final boolean fullyExpandOnOpen;
        public final boolean ignoreSelectionOnDismiss;
        public final List<SheetItems.Item> items;
        public final Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit> multiSelectionCompleteCallback;
        public final boolean showProBadge;
        public final Drawable smallImage;
        public final boolean tintSmallImage;
        public final CharSequence title;

        public BuilderResult(CharSequence charSequence, Drawable drawable, boolean z, List<? extends SheetItems.Item> list, Function2<? super SelectionSheetModel<ItemId>, ? super Collection<? extends ItemId>, Unit> function2, boolean z2, boolean z3, boolean z4, boolean z5, Object obj) {
            this.title = charSequence;
            this.smallImage = null;
            this.tintSmallImage = z;
            this.items = (List<SheetItems.Item>) list;
            this.multiSelectionCompleteCallback = (Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit>) (Function2) function2;
            this.closeOnSelection = z2;
            this.ignoreSelectionOnDismiss = z3;
            this.showProBadge = z4;
            this.fullyExpandOnOpen = z5;
            this.backStackGroupTag = obj;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BuilderResult)) {
                return false;
            }
            BuilderResult builderResult = (BuilderResult) obj;
            if (!Objects.equals(this.title, builderResult.title) || !Objects.equals(this.smallImage, builderResult.smallImage) || this.tintSmallImage != builderResult.tintSmallImage || !Objects.equals(this.items, builderResult.items) || !Objects.equals(this.multiSelectionCompleteCallback, builderResult.multiSelectionCompleteCallback) || this.closeOnSelection != builderResult.closeOnSelection || this.ignoreSelectionOnDismiss != builderResult.ignoreSelectionOnDismiss || this.showProBadge != builderResult.showProBadge || this.fullyExpandOnOpen != builderResult.fullyExpandOnOpen || !Objects.equals(this.backStackGroupTag, builderResult.backStackGroupTag)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // The title is dereferenced without a null check; buildResult only creates a result
            // once the title is known to be non-null.
            int hashCode = this.title.hashCode() * 31;
            Drawable drawable = this.smallImage;
            int i = 0;
            // Each field is folded in as hash * 31 + field, with 0 standing in for null values and
            // 1 or 0 for booleans, in the same order equals compares them.
            int hashCode2 = (hashCode + (drawable == null ? 0 : drawable.hashCode())) * 31;
            boolean z = this.tintSmallImage;
            int i3 = z ? 1 : 0;
            int i5 = (hashCode2 + i3) * 31;
            int hashCode3 = (this.items.hashCode() + i5) * 31;
            Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit> function2 = this.multiSelectionCompleteCallback;
            int hashCode4 = (hashCode3 + (function2 == null ? 0 : function2.hashCode())) * 31;
            boolean z2 = this.closeOnSelection;
            int i6 = z2 ? 1 : 0;
            int i8 = (hashCode4 + i6) * 31;
            boolean z3 = this.ignoreSelectionOnDismiss;
            int i9 = z3 ? 1 : 0;
            int i11 = (i8 + i9) * 31;
            boolean z4 = this.showProBadge;
            int i12 = z4 ? 1 : 0;
            int i14 = (i11 + i12) * 31;
            boolean z5 = this.fullyExpandOnOpen;
            int i2 = z5 ? 1 : 0;
            int i15 = (i14 + i2) * 31;
            Object obj = this.backStackGroupTag;
            if (obj != null) {
                i = obj.hashCode();
            }
            return i15 + i;
        }

        @Override // java.lang.Object
        public String toString() {
            return new StringBuilder("BuilderResult(title=").append((Object) this.title).append(", smallImage=").append(this.smallImage).append(", tintSmallImage=").append(this.tintSmallImage).append(", items=").append(this.items).append(", multiSelectionCompleteCallback=").append(this.multiSelectionCompleteCallback).append(", closeOnSelection=").append(this.closeOnSelection).append(", ignoreSelectionOnDismiss=").append(this.ignoreSelectionOnDismiss).append(", showProBadge=").append(this.showProBadge).append(", fullyExpandOnOpen=").append(this.fullyExpandOnOpen).append(", backStackGroupTag=").append(this.backStackGroupTag).append(')').toString();
        }
    }
}
