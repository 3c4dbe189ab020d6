package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;

/** Builds a prompt tile: a message, one button and an icon; the button runs the action with the tile and the pressed view. */
public final class PromptFactory {
    private PromptFactory() {
    }

    /** text, buttonText and icon, when null, come from their resource ids; mask marks the arguments left at their defaults. */
    public static Prompt create(Object owner, Prompt.PromptParams params, int textRes, CharSequence text, int buttonRes,
            CharSequence buttonText, int iconRes, Drawable icon, int iconTint, Function2 action, int mask) {
        Context context = params.context.context;
        Prompt due = params.prompt;
        // A tile built outside the prompt bus has no flag or provider.
        return new Tile(due == null ? null : due.type, due == null ? null : due.source,
                text != null ? text : context.getText(textRes),
                buttonText != null ? buttonText : context.getText(buttonRes),
                icon != null ? icon : context.getDrawable(iconRes), iconTint, action);
    }

    /** A prompt with what its tile shows. */
    public static final class Tile extends Prompt {
        public final CharSequence text;
        public final CharSequence buttonText;
        public final Drawable icon;
        // The icon's tint colour; 0 leaves the icon as it is.
        public final int iconTint;
        /**
         * Untyped; callers pass the tile first and the pressed view second.
         */
        public final Function2 action;

        public Tile(OnboardingFlag type, PromptProvider source, CharSequence text, CharSequence buttonText, Drawable icon,
                int iconTint, Function2 action) {
            super(type, source);
            this.text = text;
            this.buttonText = buttonText;
            this.icon = icon;
            this.iconTint = iconTint;
            this.action = action;
        }
    }
}
