/*
 * Describes a bottom sheet dialog through a configuration callback and turns it into a controller.
 * On every buildModel call, builderInit fills a fresh Builder. buildModel then requires a title,
 * copies the builder's toggleState into backStackGroupTag and freezes the builder's fields into an
 * immutable BuilderResult, which createSheet hands to SimpleSheetController together with this
 * model. The Builder's setter methods are one-shot: setting a slot twice on the same builder
 * throws IllegalStateException. The static helpers named with Default take a bit mask in which
 * each tested bit replaces one argument with a default before they delegate to those setters.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.Objects;

public class SimpleSheetModel extends SheetModel {

    public final Context context;
    public final boolean enabled;
    /**
     * Applied to a new Builder on every buildModel call, so it runs once per createSheet and again
     * on each toString.
     */
    public final Callback<Builder, Unit> builderInit;

    @Override
    public Object createSheet(ControllerContext controllerContext, Continuation<? super BaseController<? extends SheetModel>> $completion) {
        return new SimpleSheetController(controllerContext, this, buildModel());
    }

    /**
     * Each call starts from a new Builder, so the one-shot checks in its setters apply per build
     * and a second build does not trip them.
     */
    public final BuilderResult buildModel() {
        final Builder builder = new Builder(context);
        builderInit.invoke(builder);

        CharSequence title = builder.title;
        // The title is the only field this build requires; message, button texts, callbacks and
        // images may all stay null.
        if (title == null) {
            throw new IllegalStateException("Title cannot be null");
        }
        // This writes to the inherited field on every build, including the one toString performs;
        // it gets whatever the init callback put in toggleState, or null if the callback set
        // nothing.
        backStackGroupTag = builder.toggleState;

        // The arguments are positional and several neighbours are booleans, so their order must
        // match the BuilderResult constructor exactly; a swap of two booleans still compiles.
        return new BuilderResult(title, builder.message, builder.onPositiveButtonPressed, builder.onNegativeButtonPressed, builder.onDialogClosed, builder.positiveButtonText, builder.positiveButtonSecondaryText, builder.positiveButtonTertiaryText, builder.positiveButtonClearsPreviousDialog, builder.positiveButtonClearsDialogGroupFromBackstack, builder.negativeButtonText, builder.largeImage, builder.loadSmallImage, builder.tintSmallImage, builder.allowLinksInMessage, builder.contentViewLayoutRes, builder.onContentViewInitialized, builder.showProBadge, builder.fullyExpandOnOpen);
    }

    /**
     * Stores the init callback without running it; no builder is filled until buildModel is
     * called.
     */
    public SimpleSheetModel(Context context, boolean enabled, Callback<? super Builder, Unit> callback) {
        this.context = context;
        this.enabled = enabled;
        this.builderInit = (Callback<Builder, Unit>) callback;
    }

    // Bit 2 of the mask selects the default value for the flag.
    public SimpleSheetModel(Context context, boolean enabled, Callback callback, int mask) {
        // Example: with a mask of 2 the flag is true whatever enabled is passed. With a mask of 0,
        // enabled is used.
        this(context, (mask & 2) != 0 ? true : enabled, callback);
    }

    @Override
    public String toString() {
        // Runs a full build only to read the title, so it re-runs builderInit and throws
        // IllegalStateException when the callback sets no title.
        BuilderResult result = buildModel();
        return new StringBuilder("SimpleSheetModel(title=").append(result.title).append(')').toString();
    }

    /**
     * Mutable collector handed to builderInit. Its fields are public, so the callback can assign
     * the ones that have no setter, such as largeImage, toggleState and fullyExpandOnOpen,
     * directly.
     */
    public static final class Builder {
        public CharSequence title;
        public CharSequence message;
        /**
         * Has no setter; buildModel copies it into the model's backStackGroupTag.
         */
        public Object toggleState;
        public CharSequence positiveButtonText;
        public Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> onPositiveButtonPressed;
        public CharSequence positiveButtonSecondaryText;
        public CharSequence positiveButtonTertiaryText;
        public boolean positiveButtonClearsPreviousDialog;
        public boolean positiveButtonClearsDialogGroupFromBackstack;
        public CharSequence negativeButtonText;
        public Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> onNegativeButtonPressed;
        public Drawable largeImage;
        public Function2<? super SimpleSheetController, ? super DialogResult, Unit> onDialogClosed;
        public Function3<? super SimpleSheetController, ? super Context, ? super Continuation<? super Drawable>, ? extends Object> loadSmallImage;
        public boolean tintSmallImage;
        public boolean fullyExpandOnOpen;
        /**
         * Zero means no content view, and setContentView treats any non-zero value as already set.
         */
        public int contentViewLayoutRes;
        public Function2<? super SimpleSheetController, ? super View, Unit> onContentViewInitialized;
        public boolean allowLinksInMessage;
        public boolean showProBadge;
        /**
         * Every overload that takes a resource id resolves its text through this context with
         * getText.
         */
        public final Context context;

        public Builder(Context context) {
            this.context = context;
            // The only field that does not start at the Java default: small images are tinted
            // unless setSmallImage passes false.
            tintSmallImage = true;
        }

        // The mask marks arguments that take their default value: bit 2 drops the callback.
        public static void setNegativeButtonDefault(Builder builder, int textRes, Function3 callback, int mask) {
            // Example: mask 2 with a non-null callback still produces a labelled negative button,
            // but its press callback is null.
            builder.setNegativeButton(builder.context.getText(textRes), (mask & 2) != 0 ? null : callback);
        }

        public static void setMessageDefault(Builder builder, int messageRes, boolean allowLinksInMessage, int mask) {
            // Example: mask 2 with allowLinksInMessage true stores false; mask 0 keeps the value
            // passed in.
            boolean allowLinks = (mask & 2) != 0 ? false : allowLinksInMessage;
            builder.setMessage(builder.context.getText(messageRes), allowLinks);
        }

        public static void setUpgradeButtonDefault(Builder builder, ProFeature feature, boolean variant,
                boolean clearsPreviousDialog, int mask) {
            // Bit 2 resets the variant and bit 4 resets clearsPreviousDialog; both defaults are
            // false.
            boolean upgradeVariant = (mask & 2) != 0 ? false : variant;
            boolean clearsPrevious = (mask & 4) != 0 ? false : clearsPreviousDialog;
            builder.showProBadge = true;
            ProFeature.UpgradeButton button = feature.getUpgradeButton(upgradeVariant, 4);
            // Claims the positive slot with no tertiary text and never clears the dialog group
            // from the back stack; a press runs an UpgradeButtonAction built from the chosen
            // button.
            builder.setPositiveButtonWithSecondary(button.text, button.secondaryText, null, clearsPrevious, false,
                    new UpgradeButtonAction(button, null));
        }

        public static void setPositiveButtonDefault(Builder builder, int textRes, int secondaryTextRes,
                int tertiaryTextRes, boolean clearsPreviousDialog, boolean clearsDialogGroupFromBackstack,
                Function3 callback, int mask) {
            // Bits 2, 4, 8, 0x10 and 0x20 in turn default the secondary text, the tertiary text,
            // the two clear flags and the callback.
            if ((mask & 2) != 0) {
                secondaryTextRes = 0;
            }
            if ((mask & 4) != 0) {
                tertiaryTextRes = 0;
            }
            boolean clearsPrevious = (mask & 8) != 0 ? false : clearsPreviousDialog;
            // Example: setToggleButtons passes 30, which is 2+4+8+0x10. Both extra text ids become
            // 0 and both clear flags become false, while bit 0x20 is clear, so its callback is
            // kept.
            boolean clearsFromBackstack = (mask & 0x10) == 0 ? clearsDialogGroupFromBackstack : false;
            Function3 onPressed = (mask & 0x20) != 0 ? null : callback;
            // Only non-zero ids are resolved; an id of 0 gives a null label and no getText call.
            builder.setPositiveButtonWithSecondary(builder.context.getText(textRes),
                    secondaryTextRes != 0 ? builder.context.getText(secondaryTextRes) : null,
                    tertiaryTextRes != 0 ? builder.context.getText(tertiaryTextRes) : null, clearsPrevious,
                    clearsFromBackstack, onPressed);
        }

        public static void setProToggleButtonsDefault(Builder builder, ProFeature feature, boolean enabled,
                boolean variant, Callback onToggle, BiCallback onToggleChanged, int mask) {
            // Bit 4 forces variant to false and bit 8 drops onToggle; enabled and onToggleChanged
            // are passed through in every case.
            if ((mask & 4) != 0) {
                variant = false;
            }
            if ((mask & 8) != 0) {
                onToggle = null;
            }
            // Set before the branch, so a pro toggle sheet shows the badge whether or not the
            // feature is available.
            builder.showProBadge = true;
            // When the feature is unavailable, the positive slot becomes an upgrade button. The
            // negative slot keeps the toggle labels and runs EnableToggleAction, as in
            // setToggleButtons.
            if (feature.getState().available) {
                // With the feature available, the caller gets the same pair of toggle buttons as
                // setToggleButtons, and both button slots are taken.
                builder.setToggleButtons(enabled, onToggle, onToggleChanged);
            } else {
                // Mask 4 here forces clearsPreviousDialog to false, the same as the false passed
                // in, while bit 2 is clear, so the variant already adjusted above is used.
                setUpgradeButtonDefault(builder, feature, variant, false, 4);
                // If mask bit 8 cleared onToggle, a press on the branch that would call it does
                // nothing, because the action skips null callbacks.
                builder.setNegativeButton(enabled ? R.string.button_disable : R.string.button_keep_disabled,
                        new EnableToggleAction(enabled, onToggleChanged, onToggle, null));
            }
        }

        public static void setAnimationContentDefault(Builder builder, int animationRes, boolean autoPlay,
                boolean repeat, int mask) {
            // Bit 2 restores autoPlay's default of true and bit 4 restores repeat's default of
            // false. Example: mask 6 with autoPlay false and repeat true gives play true and loop
            // false.
            boolean play = (mask & 2) != 0 ? true : autoPlay;
            boolean loop = (mask & 4) != 0 ? false : repeat;
            // Takes the content-view slot with a fixed layout, so using this together with another
            // setContentView call throws.
            builder.setContentView(R.layout.dialog_content_animation,
                    new AnimationContentInitializer(play, loop, animationRes));
        }

        public final void setMessage(CharSequence message, boolean allowLinksInMessage) {
            // The check is on the stored value, so passing a null message leaves the slot open for
            // a later call.
            if (this.message != null) {
                throw new IllegalStateException("Check failed.");
            }
            this.message = message;
            this.allowLinksInMessage = allowLinksInMessage;
        }

        public final void setTitle(CharSequence title) {
            // A second non-null title throws; a title that is still null is rejected later, by
            // buildModel.
            if (this.title != null) {
                throw new IllegalStateException("Check failed.");
            }
            this.title = title;
        }

        public final void setTitle(int titleRes) {
            // The string is resolved through the builder's context before the one-shot check runs.
            setTitle(this.context.getText(titleRes));
        }

        public final void setPositiveButtonWithSecondary(CharSequence positiveButtonText, CharSequence positiveButtonSecondaryText, CharSequence positiveButtonTertiaryText, boolean positiveButtonClearsPreviousDialog, boolean positiveButtonClearsDialogGroupFromBackstack, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> callback) {
            // Only the primary text guards the slot; if a first call passes null text, a later
            // call overwrites all six fields.
            if (this.positiveButtonText != null) {
                throw new IllegalStateException("Check failed.");
            }
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonSecondaryText = positiveButtonSecondaryText;
            this.positiveButtonTertiaryText = positiveButtonTertiaryText;
            this.positiveButtonClearsPreviousDialog = positiveButtonClearsPreviousDialog;
            this.positiveButtonClearsDialogGroupFromBackstack = positiveButtonClearsDialogGroupFromBackstack;
            this.onPositiveButtonPressed = callback;
        }

        public final void setNegativeButton(CharSequence text, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> callback) {
            // Every negative-button overload and setNegativeButtonDefault end here, so this is the
            // single check for that slot.
            if (this.negativeButtonText != null) {
                throw new IllegalStateException("Check failed.");
            }
            this.negativeButtonText = text;
            this.onNegativeButtonPressed = callback;
        }

        public final void setSmallImage(boolean tintSmallImage, Function3<? super SimpleSheetController, ? super Context, ? super Continuation<? super Drawable>, ? extends Object> loadSmallImage) {
            // Guarded on the loader; tintSmallImage is written along with it and replaces the
            // constructor's true.
            if (this.loadSmallImage != null) {
                throw new IllegalStateException("Check failed.");
            }
            this.loadSmallImage = loadSmallImage;
            this.tintSmallImage = tintSmallImage;
        }

        public final void setOnDialogClosed(Function2<? super SimpleSheetController, ? super DialogResult, Unit> callback) {
            if (this.onDialogClosed != null) {
                throw new IllegalStateException("Another onDialogClosed callback was already registered");
            }
            this.onDialogClosed = callback;
        }

        public final void setToggleButtons(boolean enabled, Callback<? super SimpleSheetController, Unit> onToggle, BiCallback<? super SimpleSheetController, ? super Boolean, Unit> onToggleChanged) {
            // Claims both slots. With enabled true, the positive press calls onToggle and the
            // negative press calls onToggleChanged with false. With enabled false, the positive
            // press calls onToggleChanged with true and the negative press calls onToggle.
            setPositiveButtonDefault(this, enabled ? R.string.button_keep_enabled : R.string.button_enable, 0, 0, false, false, new DisableToggleAction(enabled, onToggleChanged, onToggle, null), 30);
            setNegativeButton(enabled ? R.string.button_disable : R.string.button_keep_disabled, new EnableToggleAction(enabled, onToggleChanged, onToggle, null));
        }

        public final void setNegativeButton(boolean enabled, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> callback) {
            // Picks the same negative label as setToggleButtons does for this state, but runs the
            // caller's own press action.
            setNegativeButton(enabled ? R.string.button_disable : R.string.button_keep_disabled, callback);
        }

        public final void setNegativeButton(int negativeButtonText, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> callback) {
            setNegativeButton(this.context.getText(negativeButtonText), callback);
        }

        public final void setContentView(int contentViewLayoutRes, Function2<? super SimpleSheetController, ? super View, Unit> onContentViewInitialized) {
            // Zero is the unset marker, so passing a layout id of 0 leaves the slot open.
            if (this.contentViewLayoutRes != 0) {
                throw new IllegalStateException("Check failed.");
            }
            this.contentViewLayoutRes = contentViewLayoutRes;
            this.onContentViewInitialized = onContentViewInitialized;
        }
    }

    /**
     * Immutable snapshot of one build, handed to SimpleSheetController. Equality covers every
     * field, and the callbacks are compared through their own equals.
     */
    public static final class BuilderResult {
        public final CharSequence title;
        public final CharSequence message;
        public final Function3<SimpleSheetController, View, Continuation<? super Unit>, Object> onPositiveButtonPressed;
        public final Function3<SimpleSheetController, View, Continuation<? super Unit>, Object> onNegativeButtonPressed;
        public final Function2<SimpleSheetController, DialogResult, Unit> onDialogClosed;
        public final CharSequence positiveButtonText;
        public final CharSequence positiveButtonSecondaryText;
        public final CharSequence positiveButtonTertiaryText;
        public final boolean positiveButtonClearsPreviousDialog;
        public final boolean positiveButtonClearsDialogGroupFromBackstack;
        public final CharSequence negativeButtonText;
        public final Drawable largeImage;
        public final Function3<SimpleSheetController, Context, Continuation<? super Drawable>, Object> loadSmallImage;
        public final boolean fullyExpandOnOpen;
        public final int contentViewLayoutRes;
        public final Function2<SimpleSheetController, View, Unit> onContentViewInitialized;
        public final boolean allowLinksInMessage;
        public final boolean tintSmallImage;
        public final boolean showProBadge;

        public BuilderResult(CharSequence title, CharSequence message, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> onPositiveButtonPressed, Function3<? super SimpleSheetController, ? super View, ? super Continuation<? super Unit>, ? extends Object> onNegativeButtonPressed, Function2<? super SimpleSheetController, ? super DialogResult, Unit> onDialogClosed, CharSequence positiveButtonText, CharSequence positiveButtonSecondaryText, CharSequence positiveButtonTertiaryText, boolean positiveButtonClearsPreviousDialog, boolean positiveButtonClearsDialogGroupFromBackstack, CharSequence negativeButtonText, Drawable largeImage, Function3<? super SimpleSheetController, ? super Context, ? super Continuation<? super Drawable>, ? extends Object> loadSmallImage, boolean tintSmallImage, boolean allowLinksInMessage, int contentViewLayoutRes, Function2<? super SimpleSheetController, ? super View, Unit> onContentViewInitialized, boolean showProBadge, boolean fullyExpandOnOpen) {
            this.title = title;
            this.message = message;
            // The double casts only drop the wildcard bounds; the stored function objects are the
            // same ones the builder held.
            this.onPositiveButtonPressed = (Function3<SimpleSheetController, View, Continuation<? super Unit>, Object>) (Function3) onPositiveButtonPressed;
            this.onNegativeButtonPressed = (Function3<SimpleSheetController, View, Continuation<? super Unit>, Object>) (Function3) onNegativeButtonPressed;
            this.onDialogClosed = (Function2<SimpleSheetController, DialogResult, Unit>) onDialogClosed;
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonSecondaryText = positiveButtonSecondaryText;
            this.positiveButtonTertiaryText = positiveButtonTertiaryText;
            this.positiveButtonClearsPreviousDialog = positiveButtonClearsPreviousDialog;
            this.positiveButtonClearsDialogGroupFromBackstack = positiveButtonClearsDialogGroupFromBackstack;
            this.negativeButtonText = negativeButtonText;
            this.largeImage = largeImage;
            this.loadSmallImage = (Function3<SimpleSheetController, Context, Continuation<? super Drawable>, Object>) (Function3) loadSmallImage;
            this.tintSmallImage = tintSmallImage;
            this.allowLinksInMessage = allowLinksInMessage;
            this.contentViewLayoutRes = contentViewLayoutRes;
            this.onContentViewInitialized = (Function2<SimpleSheetController, View, Unit>) onContentViewInitialized;
            this.showProBadge = showProBadge;
            this.fullyExpandOnOpen = fullyExpandOnOpen;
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
            // Compares all nineteen fields; object fields go through Objects.equals, so two nulls
            // count as equal.
            return Objects.equals(this.title, builderResult.title) && Objects.equals(this.message, builderResult.message) && Objects.equals(this.onPositiveButtonPressed, builderResult.onPositiveButtonPressed) && Objects.equals(this.onNegativeButtonPressed, builderResult.onNegativeButtonPressed) && Objects.equals(this.onDialogClosed, builderResult.onDialogClosed) && Objects.equals(this.positiveButtonText, builderResult.positiveButtonText) && Objects.equals(this.positiveButtonSecondaryText, builderResult.positiveButtonSecondaryText) && Objects.equals(this.positiveButtonTertiaryText, builderResult.positiveButtonTertiaryText) && this.positiveButtonClearsPreviousDialog == builderResult.positiveButtonClearsPreviousDialog && this.positiveButtonClearsDialogGroupFromBackstack == builderResult.positiveButtonClearsDialogGroupFromBackstack && Objects.equals(this.negativeButtonText, builderResult.negativeButtonText) && Objects.equals(this.largeImage, builderResult.largeImage) && Objects.equals(this.loadSmallImage, builderResult.loadSmallImage) && this.tintSmallImage == builderResult.tintSmallImage && this.allowLinksInMessage == builderResult.allowLinksInMessage && this.contentViewLayoutRes == builderResult.contentViewLayoutRes && Objects.equals(this.onContentViewInitialized, builderResult.onContentViewInitialized) && this.showProBadge == builderResult.showProBadge && this.fullyExpandOnOpen == builderResult.fullyExpandOnOpen;
        }

        @Override
        public int hashCode() {
            // Reads title without a null check, so this relies on the non-null title that
            // buildModel enforces. It folds the same nineteen fields as equals with the multiplier
            // 31, counting null as 0 and booleans as 1 or 0, so equal results hash equally.
            int hash = this.title.hashCode() * 31;
            hash = (hash + (this.message == null ? 0 : this.message.hashCode())) * 31;
            hash = (hash + (this.onPositiveButtonPressed == null ? 0 : this.onPositiveButtonPressed.hashCode())) * 31;
            hash = (hash + (this.onNegativeButtonPressed == null ? 0 : this.onNegativeButtonPressed.hashCode())) * 31;
            hash = (hash + (this.onDialogClosed == null ? 0 : this.onDialogClosed.hashCode())) * 31;
            hash = (hash + (this.positiveButtonText == null ? 0 : this.positiveButtonText.hashCode())) * 31;
            hash = (hash + (this.positiveButtonSecondaryText == null ? 0 : this.positiveButtonSecondaryText.hashCode())) * 31;
            hash = (hash + (this.positiveButtonTertiaryText == null ? 0 : this.positiveButtonTertiaryText.hashCode())) * 31;
            hash = (hash + (this.positiveButtonClearsPreviousDialog ? 1 : 0)) * 31;
            hash = (hash + (this.positiveButtonClearsDialogGroupFromBackstack ? 1 : 0)) * 31;
            hash = (hash + (this.negativeButtonText == null ? 0 : this.negativeButtonText.hashCode())) * 31;
            hash = (hash + (this.largeImage == null ? 0 : this.largeImage.hashCode())) * 31;
            hash = (hash + (this.loadSmallImage == null ? 0 : this.loadSmallImage.hashCode())) * 31;
            hash = (hash + (this.tintSmallImage ? 1 : 0)) * 31;
            // Two fields fold in one step: allowLinksInMessage is added and multiplied by 31, then
            // contentViewLayoutRes is added before the next multiply.
            hash = ((hash + (this.allowLinksInMessage ? 1 : 0)) * 31 + this.contentViewLayoutRes) * 31;
            hash = (hash + (this.onContentViewInitialized == null ? 0 : this.onContentViewInitialized.hashCode())) * 31;
            hash = (hash + (this.showProBadge ? 1 : 0)) * 31;
            // The last field is added without a trailing multiply.
            return hash + (this.fullyExpandOnOpen ? 1 : 0);
        }

        @Override
        public String toString() {
            // Callbacks and the drawable are printed through their own toString, so the output
            // shows those objects' string forms, not their contents.
            return new StringBuilder("BuilderResult(title=").append(this.title)
                    .append(", message=").append(this.message).append(", onPositiveButtonPressed=")
                    .append(this.onPositiveButtonPressed).append(", onNegativeButtonPressed=").append(this.onNegativeButtonPressed)
                    .append(", onDialogClosed=").append(this.onDialogClosed).append(", positiveButtonText=")
                    .append(this.positiveButtonText).append(", positiveButtonSecondaryText=")
                    .append(this.positiveButtonSecondaryText).append(", positiveButtonTertiaryText=")
                    .append(this.positiveButtonTertiaryText).append(", positiveButtonClearsPreviousDialog=")
                    .append(this.positiveButtonClearsPreviousDialog).append(", positiveButtonClearsDialogGroupFromBackstack=").append(this.positiveButtonClearsDialogGroupFromBackstack)
                    .append(", negativeButtonText=").append(this.negativeButtonText)
                    .append(", largeImage=").append(this.largeImage).append(", loadSmallImage=")
                    .append(this.loadSmallImage).append(", tintSmallImage=").append(this.tintSmallImage)
                    .append(", allowLinksInMessage=").append(this.allowLinksInMessage)
                    .append(", contentViewLayoutRes=").append(this.contentViewLayoutRes)
                    .append(", onContentViewInitialized=").append(this.onContentViewInitialized)
                    .append(", showProBadge=").append(this.showProBadge).append(", fullyExpandOnOpen=")
                    .append(this.fullyExpandOnOpen).append(')').toString();
        }
    }
}
