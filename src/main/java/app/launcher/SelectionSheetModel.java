/*
 * Builds a selection sheet from a caller-supplied block that fills a Builder with messages,
 * selectable items and buttons, then wraps the outcome in an immutable BuilderResult. createSheet
 * calls buildResult, which makes a fresh Builder, runs the block on it, requires a title, and
 * caches the result, the ids of the initially selected items and a cleared dirty flag on the
 * model. onDismiss later reads that cached state and may hand the selected ids to the result's
 * completion callback. The static *Defaults helpers fill in argument defaults from a bit mask
 * before forwarding to the instance adders.
 */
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
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class SelectionSheetModel<ItemId> extends SheetModel {

    public final Context context;
    /**
     * Run once per buildResult call, so each build starts from an empty Builder and repopulates it
     * from scratch.
     */
    public final Callback<SelectionSheetModel<ItemId>.Builder, Unit> block;
    /**
     * Starts as an empty list so onDismiss has a non-null collection before any build; buildResult
     * replaces it with the ids selected at build time.
     */
    public Collection<? extends ItemId> selectedItems;
    /**
     * Cleared by buildResult; when true, onDismiss reports the selection even if
     * ignoreSelectionOnDismiss is set.
     */
    public boolean dirty;
    /**
     * Null until buildResult succeeds, and onDismiss does nothing while it is null.
     */
    public BuilderResult<ItemId> currentResult;

    public class Builder {
        public final Context context;
        /**
         * Items get their position from the list size when added, so a position matches its list
         * index as long as items are only appended or replaced in place.
         */
        public final List<SheetItems.Item> items;
        public CharSequence title;
        public boolean tintSmallImage = true;
        public Function2<? super SelectionSheetModel<ItemId>, ? super Collection<? extends ItemId>, Unit> selectionCallback;
        public boolean closeOnSelection = true;
        public boolean ignoreSelectionOnDismiss;
        public boolean showProBadge;
        public Object backStackGroupTag;

        // In the *Defaults helpers each set bit of the mask makes the matching argument take its default value.
        public static void addMessageResDefaults(SelectionSheetModel.Builder builder, int messageRes, boolean centered, int mask, Object marker) {
            // Bit 1 would belong to messageRes, which has no default, so only bit 2 is checked;
            // with mask 2, centered becomes false whatever was passed.
            if ((mask & 2) != 0) {
                centered = false;
            }
            builder.addMessage(builder.context.getText(messageRes), centered);
        }

        public static void setShowProBadgeDefaults(SelectionSheetModel.Builder builder, boolean showProBadge, int mask, Object marker) {
            // This default is true, unlike the field's own initial value of false.
            if ((mask & 1) != 0) {
                showProBadge = true;
            }
            builder.showProBadge = showProBadge;
        }

        public static void addPositiveButtonDefaults(SelectionSheetModel.Builder builder, int textRes, int secondaryTextRes, Callback callback, int mask, Object marker) {
            // A secondaryTextRes of 0, given or defaulted, yields a null secondary line instead of
            // a resource lookup.
            if ((mask & 2) != 0) {
                secondaryTextRes = 0;
            }
            if ((mask & 4) != 0) {
                callback = null;
            }
            builder.addPositiveButton(builder.context.getText(textRes), secondaryTextRes != 0 ? builder.context.getText(secondaryTextRes) : null, callback);
        }

        public static void setSelectionDefaults(SelectionSheetModel.Builder builder, boolean closeOnSelection, boolean ignoreSelectionOnDismiss, Function2 selectionCallback, int mask, Object marker) {
            if ((mask & 1) != 0) {
                closeOnSelection = true;
            }
            if ((mask & 2) != 0) {
                ignoreSelectionOnDismiss = false;
            }
            // No mask bit covers selectionCallback, so it is stored as given, including null.
            builder.selectionCallback = selectionCallback;
            builder.closeOnSelection = closeOnSelection;
            builder.ignoreSelectionOnDismiss = ignoreSelectionOnDismiss;
        }

        public static void addMessageDefaults(SelectionSheetModel.Builder builder, CharSequence message, boolean centered, int mask, Object marker) {
            if ((mask & 2) != 0) {
                centered = false;
            }
            builder.addMessage(message, centered);
        }

        public static void addNoSelectionItemDefaults(SelectionSheetModel.Builder builder, Object id, int titleRes, CharSequence title, int summaryRes, CharSequence summary, Function2 loadIcon, Function2 onCheckedChange, boolean enabled, int mask, Object marker) {
            if ((mask & 2) != 0) {
                titleRes = 0;
            }
            if ((mask & 4) != 0) {
                // The title comes from resource titleRes. If bit 2 is also set, that titleRes is 0.
                title = builder.context.getText(titleRes);
            }
            if ((mask & 8) != 0) {
                summaryRes = 0;
            }
            // Bit 16 takes the summary from summaryRes (null when that is 0), bits 32 and 64 drop
            // the icon loader and the change listener, and bit 128 forces enabled to true.
            // selected is always false. For mask 48 the summary comes from summaryRes and the icon
            // is dropped.
            builder.addItem(4, id, title, (mask & 16) != 0 ? summaryRes != 0 ? builder.context.getText(summaryRes) : null : summary, (mask & 32) != 0 ? null : loadIcon, (mask & 64) != 0 ? null : onCheckedChange, false, (mask & 128) != 0 ? true : enabled);
        }

        public static void addSwitchItemDefaults(SelectionSheetModel.Builder builder, Object id, int titleRes, CharSequence title, int summaryRes, CharSequence summary, Function2 loadIcon, Function2 onCheckedChange, boolean selected, int mask, Object marker) {
            if ((mask & 2) != 0) {
                titleRes = 0;
            }
            // The resolved title goes to addItemDefaults, whose mask 512 leaves all title and
            // summary arguments untouched.
            CharSequence text = (mask & 4) != 0 ? builder.context.getText(titleRes) : title;
            if ((mask & 8) != 0) {
                summaryRes = 0;
            }
            // selected is passed unchanged because no bit in this helper's mask alters it, while
            // the forwarded mask 512 forces enabled to true.
            addItemDefaults(builder, 1, id, titleRes, text, summaryRes, (mask & 16) != 0 ? summaryRes != 0 ? builder.context.getText(summaryRes) : null : summary, (mask & 32) != 0 ? null : loadIcon, (mask & 64) != 0 ? null : onCheckedChange, selected, false, 512, null);
        }

        public static void addRadioItemDefaults(SelectionSheetModel.Builder builder, Object id, int titleRes, CharSequence title, int summaryRes, CharSequence summary, Function2 loadIcon, Function2 onCheckedChange, boolean selected, int mask, Object marker) {
            if ((mask & 2) != 0) {
                titleRes = 0;
            }
            if ((mask & 4) != 0) {
                title = builder.context.getText(titleRes);
            }
            if ((mask & 8) != 0) {
                summaryRes = 0;
            }
            // The onCheckedChange argument is not forwarded; null is passed instead. Bit 128
            // forces selected to false, so a mask of 128 adds an unselected radio item.
            addItemDefaults(builder, 2, id, titleRes, title, summaryRes, (mask & 16) != 0 ? summaryRes != 0 ? builder.context.getText(summaryRes) : null : summary, (mask & 32) == 0 ? loadIcon : null, null, (mask & 128) != 0 ? false : selected, false, 512, null);
        }

        public static void addItemDefaults(SelectionSheetModel.Builder builder, int kind, Object id, int titleRes, CharSequence title, int summaryRes, CharSequence summary, Function2 loadIcon, Function2 onCheckedChange, boolean selected, boolean enabled, int mask, Object marker) {
            // A non-null marker is rejected before any argument is resolved, so the builder is
            // left unchanged.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selection");
            }
            // The bits here sit one place higher than in the per-kind helpers: 4 clears titleRes,
            // 8 loads the title, 16 clears summaryRes and 32 loads the summary.
            int resolvedTitleRes = (mask & 4) != 0 ? 0 : titleRes;
            CharSequence text = (mask & 8) != 0 ? builder.context.getText(resolvedTitleRes) : title;
            if ((mask & 16) != 0) {
                summaryRes = 0;
            }
            // Mask bit 512 forces the last flag to true; every caller shown here passes 512. Bit
            // 256 forces selected to false, and bit 128 drops onCheckedChange.
            builder.addItem(kind, id, text, (mask & 32) != 0 ? summaryRes != 0 ? builder.context.getText(summaryRes) : null : summary, loadIcon, (mask & 128) == 0 ? onCheckedChange : null, (mask & 256) != 0 ? false : selected, (mask & 512) != 0 ? true : enabled);
        }

        public static void addCheckboxItemDefaults(SelectionSheetModel.Builder builder, Object id, int titleRes, CharSequence title, int summaryRes, CharSequence summary, Function2 loadIcon, Function2 onCheckedChange, boolean selected, int mask, Object marker) {
            if ((mask & 2) != 0) {
                titleRes = 0;
            }
            if ((mask & 4) != 0) {
                title = builder.context.getText(titleRes);
            }
            if ((mask & 8) != 0) {
                summaryRes = 0;
            }
            // As with radio items, onCheckedChange is replaced by null and bit 128 forces selected
            // to false.
            addItemDefaults(builder, 3, id, titleRes, title, summaryRes, (mask & 16) != 0 ? summaryRes != 0 ? builder.context.getText(summaryRes) : null : summary, (mask & 32) == 0 ? loadIcon : null, null, (mask & 128) != 0 ? false : selected, false, 512, null);
        }

        public static void setSingleSelectionDefaults(SelectionSheetModel.Builder builder, boolean closeOnSelection, boolean ignoreSelectionOnDismiss, Callback callback, int mask, Object marker) {
            // Bits 1 and 2 have the same meaning as in setSelectionDefaults.
            if ((mask & 1) != 0) {
                closeOnSelection = true;
            }
            if ((mask & 2) != 0) {
                ignoreSelectionOnDismiss = false;
            }
            builder.selectionCallback = new SingleSelectionCheck(callback);
            builder.closeOnSelection = closeOnSelection;
            builder.ignoreSelectionOnDismiss = ignoreSelectionOnDismiss;
        }

        public Builder(Context context) {
            this.context = context;
            // Starts empty; every add* method appends, and markSelected only replaces entries.
            this.items = new ArrayList();
        }

        public final void setTitle(int titleRes) {
            // buildResult throws unless a title has been set here or assigned directly.
            this.title = this.context.getText(titleRes);
        }

        public final void addMessage(CharSequence message, boolean centered) {
            // The centered flag only picks between two message layouts; the text itself is stored
            // as given.
            this.items.add(new SheetItems.TextItem(message, this.items.size(), centered ? dralalio.launcher.R.layout.dialog_sheet_message_centered : dralalio.launcher.R.layout.dialog_sheet_message));
        }

        public final void addSubheader(int textRes) {
            // getString returns a plain String, so any styled spans in the resource are dropped,
            // unlike the getText calls elsewhere.
            String text = this.context.getString(textRes);
            this.items.add(new SheetItems.TextItem(text, this.items.size(), dralalio.launcher.R.layout.dialog_sheet_tile_subheader));
        }

        /**
         * Returns a suspend factory that loads drawable resource drawableRes lazily, each time it is
         * invoked, rather than when the builder runs.
         */
        public final Function2<Context, Continuation<? super Drawable>, Object> createIconFactory(final int drawableRes) {
            final class IconFactory extends SuspendLambda implements Function2 {
                IconFactory(Continuation<?> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public Object invoke(Object contextArg, Object continuationArg) {
                    Continuation continuation = (Continuation) continuationArg;
                    // Each invocation builds a new instance and runs it at once, so the resource
                    // is loaded again on every call.
                    return new IconFactory(continuation).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    // Gives the coroutine machinery a fresh instance bound to the supplied
                    // continuation.
                    return (Continuation<Unit>) (Continuation) new IconFactory(continuation);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    // Rethrows if result holds a failure; invoke always passes Unit, so that path
                    // continues.
                    ResultKt.throwOnFailure(result);
                    Drawable drawable = ColorResolver.DrawableLoader.getDrawable(Builder.this.context, drawableRes);
                    // The loaded drawable is wrapped and scaled by 0.6666667f before being
                    // returned.
                    return new ScaledDrawable(drawable, 0.6666667f);
                }
            }
            return (Function2<Context, Continuation<? super Drawable>, Object>) (Function2) new IconFactory(null);
        }

        /**
         * Like createIconFactory, but it wraps the drawable in an IconTileDrawable, with tileColor passed
         * as the tile colour after the icon colour -1.
         */
        public final Function2<Context, Continuation<? super Drawable>, Object> createIconTileFactory(final int drawableRes, final int tileColor) {
            final class IconTileFactory extends SuspendLambda implements Function2 {
                IconTileFactory(Continuation<?> continuation) {
                    super(2, (Continuation) continuation);
                }

                @Override
                public Object invoke(Object contextArg, Object continuationArg) {
                    // As in IconFactory, the context argument is ignored in favour of the
                    // builder's context.
                    Continuation continuation = (Continuation) continuationArg;
                    return new IconTileFactory(continuation).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new IconTileFactory(continuation);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    ResultKt.throwOnFailure(result);
                    Drawable drawable = ColorResolver.DrawableLoader.getDrawable(Builder.this.context, drawableRes);
                    // The constant 0.0f and 16 go to IconTileDrawable unchanged.
                    return new IconTileDrawable(Builder.this.context, drawable, -1, tileColor, 0.0f, 16);
                }
            }
            return (Function2<Context, Continuation<? super Drawable>, Object>) (Function2) new IconTileFactory(null);
        }

        // kind: 1 switch, 2 radio button, 3 checkbox, 4 no selection indicator
        public final void addItem(final int kind, final Object id, final CharSequence title, final CharSequence summary, final Function2 loadIcon, Function2 onCheckedChange, final boolean selected, boolean enabled) {
            int layoutRes;
            boolean exclusive;
            int position;
            // Kind 0 is rejected before the switch; any other value outside 1 to 4 reaches the
            // default branch.
            if (kind == 0) {
                throw null;
            }
            // Kinds are one-based, so subtracting 1 aligns them with the cases; for example kind 3
            // hits case 2 and gets the checkbox layout.
            switch (kind - 1) {
                case 0:
                    layoutRes = dralalio.launcher.R.layout.dialog_sheet_tile_switch;
                    break;
                case 1:
                    layoutRes = dralalio.launcher.R.layout.dialog_sheet_tile_radio_button;
                    break;
                case 2:
                    layoutRes = dralalio.launcher.R.layout.dialog_sheet_tile_checkbox;
                    break;
                case 3:
                    layoutRes = dralalio.launcher.R.layout.dialog_sheet_tile_no_selection_indicator;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Only radio items are exclusive; switches, checkboxes and plain items may be selected
            // together.
            exclusive = kind == 2;
            position = this.items.size();
            this.items.add(new SheetItems.SelectableItem(title, summary, loadIcon, onCheckedChange, position, id, selected, layoutRes, exclusive, enabled));
        }

        public final void addPositiveButton(CharSequence text, CharSequence secondaryText, Callback<? super View, Unit> callback) {
            // The primary and secondary text are combined into one label; a null secondaryText is
            // passed on as is.
            this.items.add(new SheetItems.ButtonItem(ButtonDefaultBackground.Companion.buildLabel(text, secondaryText), this.items.size(), dralalio.launcher.R.layout.dialog_sheet_button_positive, callback));
        }

        public final void addNegativeButton(int textRes, Callback<? super View, Unit> callback) {
            // Unlike the positive button, the label comes from a resource and has no secondary
            // line.
            this.items.add(new SheetItems.ButtonItem(this.context.getText(textRes), this.items.size(), dralalio.launcher.R.layout.dialog_sheet_button_negative, callback));
        }

        /**
         * Marks every selectable item whose id equals the given id, so duplicate ids all become selected.
         * Items that are already selected are left as they are, and non-selectable items are
         * skipped.
         */
        public final void markSelected(final ItemId id) {
            int index = 0;
            for (SheetItems.Item item : this.items) {
                int nextIndex = index + 1;
                // Guards the running index against int overflow before it is used to address the
                // list.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                if (item instanceof SheetItems.SelectableItem) {
                    SheetItems.SelectableItem selectable = (SheetItems.SelectableItem) item;
                    // Objects.equals lets a null id match items whose id is also null.
                    if (Objects.equals(selectable.id, id) && !selectable.selected) {
                        // ArrayList.set does not change the list's structure, so replacing an
                        // element during this for-each does not throw
                        // ConcurrentModificationException.
                        this.items.set(index, selectable.asSelected());
                    }
                }
                index = nextIndex;
            }
        }
    }

    /**
     * Returns ids in item order, keeps duplicates, and skips unselected items, non-selectable
     * items and selectable items whose id is null. For an item list of a selected id 5, an
     * unselected id 6 and a button, the result is just 5.
     */
    public final Collection<ItemId> collectSelectedIds(Iterable<? extends SheetItems.Item> items) {
        ArrayList selectedIds = new ArrayList();
        for (SheetItems.Item item : items) {
            ItemId id = null;
            if ((item instanceof SheetItems.SelectableItem) && ((SheetItems.SelectableItem) item).selected) {
                id = (ItemId) ((SheetItems.SelectableItem) item).id;
            }
            if (id != null) {
                selectedIds.add(id);
            }
        }
        return selectedIds;
    }

    public final BuilderResult<ItemId> buildResult() {
        // The builder comes from newBuilder, so a subclass overriding it changes what the block
        // fills.
        Builder builder = newBuilder();
        this.block.invoke(builder);
        // On a null title the exception is thrown after the block has run but before any model
        // state is touched, so the previous result stays cached.
        if (builder.title != null) {
            // smallImage is passed as null and fullyExpandOnOpen as false, and the result holds
            // the builder's own items list.
            BuilderResult<ItemId> builderResult = new BuilderResult<>(builder.title, null, builder.tintSmallImage, builder.items, builder.selectionCallback, builder.closeOnSelection, builder.ignoreSelectionOnDismiss, builder.showProBadge, false, builder.backStackGroupTag);
            this.currentResult = builderResult;
            // The selection is snapshotted from the freshly built items, which is what onDismiss
            // later reports.
            this.selectedItems = collectSelectedIds(builderResult.items);
            this.dirty = false;
            // Copies the builder's tag into the field inherited from SheetModel so it matches the
            // result.
            this.backStackGroupTag = builder.backStackGroupTag;
            return builderResult;
        }
        throw new IllegalStateException("Title cannot be null");
    }

    @Override
    public Object createSheet(ControllerContext controllerContext, Continuation<? super BaseController<? extends SheetModel>> continuation) {
        // The sheet is built synchronously; the continuation is not used.
        return new SelectionSheetController<>(controllerContext, this, buildResult());
    }

    @Override
    public void onDismiss() {
        BuilderResult<ItemId> builderResult = this.currentResult;
        if (builderResult == null) {
            return;
        }
        // For example, with ignoreSelectionOnDismiss true and dirty false nothing is reported;
        // once dirty is true, the callback receives selectedItems anyway.
        if (this.dirty || !builderResult.ignoreSelectionOnDismiss) {
            Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit> callback = builderResult.multiSelectionCompleteCallback;
            if (callback != null) {
                callback.invoke(this, this.selectedItems);
                return;
            }
        }
    }

    public Builder newBuilder() {
        // Each call returns a fresh builder that shares only the model's context.
        return new Builder(this.context);
    }

    @Override
    public String toString() {
        // Rebuilding here runs the block again and replaces currentResult, selectedItems, dirty
        // and the back-stack tag, just as createSheet does.
        return new StringBuilder("SelectionSheetModel(title=").append(buildResult().title).append(')').toString();
    }

    public SelectionSheetModel(Context context, Callback<? super SelectionSheetModel<ItemId>.Builder, Unit> callback) {
        this.context = context;
        this.block = (Callback<SelectionSheetModel<ItemId>.Builder, Unit>) (Callback) callback;
        this.selectedItems = Collections.emptyList();
    }

    /**
     * Holds the build outcome as a value type; equals, hashCode and toString all cover the same
     * ten fields.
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

        public BuilderResult(CharSequence title, Drawable smallImage, boolean tintSmallImage, List<? extends SheetItems.Item> items, Function2<? super SelectionSheetModel<ItemId>, ? super Collection<? extends ItemId>, Unit> multiSelectionCompleteCallback, boolean closeOnSelection, boolean ignoreSelectionOnDismiss, boolean showProBadge, boolean fullyExpandOnOpen, Object backStackGroupTag) {
            this.title = title;
            // The smallImage argument is not stored; the field is always set to null.
            this.smallImage = null;
            this.tintSmallImage = tintSmallImage;
            // The list is kept by reference, so it is the same list the builder filled.
            this.items = (List<SheetItems.Item>) items;
            this.multiSelectionCompleteCallback = (Function2<SelectionSheetModel<ItemId>, Collection<? extends ItemId>, Unit>) (Function2) multiSelectionCompleteCallback;
            this.closeOnSelection = closeOnSelection;
            this.ignoreSelectionOnDismiss = ignoreSelectionOnDismiss;
            this.showProBadge = showProBadge;
            this.fullyExpandOnOpen = fullyExpandOnOpen;
            this.backStackGroupTag = backStackGroupTag;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BuilderResult)) {
                return false;
            }
            BuilderResult builderResult = (BuilderResult) other;
            // items are compared with the list's equals, so two results with equal items in the
            // same order match.
            if (!Objects.equals(this.title, builderResult.title) || !Objects.equals(this.smallImage, builderResult.smallImage) || this.tintSmallImage != builderResult.tintSmallImage || !Objects.equals(this.items, builderResult.items) || !Objects.equals(this.multiSelectionCompleteCallback, builderResult.multiSelectionCompleteCallback) || this.closeOnSelection != builderResult.closeOnSelection || this.ignoreSelectionOnDismiss != builderResult.ignoreSelectionOnDismiss || this.showProBadge != builderResult.showProBadge || this.fullyExpandOnOpen != builderResult.fullyExpandOnOpen || !Objects.equals(this.backStackGroupTag, builderResult.backStackGroupTag)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Only title is dereferenced without a null check, which holds for results from
            // buildResult because it rejects a null title.
            int result = this.title.hashCode() * 31;
            // Each step adds a field's hash and multiplies by 31, with nulls counting as 0 and
            // booleans as 1 or 0, so equal results give equal hashes.
            result = (result + (this.smallImage == null ? 0 : this.smallImage.hashCode())) * 31;
            result = (result + (this.tintSmallImage ? 1 : 0)) * 31;
            result = (this.items.hashCode() + result) * 31;
            result = (result + (this.multiSelectionCompleteCallback == null ? 0 : this.multiSelectionCompleteCallback.hashCode())) * 31;
            result = (result + (this.closeOnSelection ? 1 : 0)) * 31;
            result = (result + (this.ignoreSelectionOnDismiss ? 1 : 0)) * 31;
            result = (result + (this.showProBadge ? 1 : 0)) * 31;
            result = (result + (this.fullyExpandOnOpen ? 1 : 0)) * 31;
            return result + (this.backStackGroupTag == null ? 0 : this.backStackGroupTag.hashCode());
        }

        @Override
        public String toString() {
            // Lists every field in declaration order of the constructor, including the full item
            // list.
            return new StringBuilder("BuilderResult(title=").append(this.title).append(", smallImage=").append(this.smallImage).append(", tintSmallImage=").append(this.tintSmallImage).append(", items=").append(this.items).append(", multiSelectionCompleteCallback=").append(this.multiSelectionCompleteCallback).append(", closeOnSelection=").append(this.closeOnSelection).append(", ignoreSelectionOnDismiss=").append(this.ignoreSelectionOnDismiss).append(", showProBadge=").append(this.showProBadge).append(", fullyExpandOnOpen=").append(this.fullyExpandOnOpen).append(", backStackGroupTag=").append(this.backStackGroupTag).append(')').toString();
        }
    }
}
