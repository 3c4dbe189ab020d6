/*
 * invoke gives the sheet a title and one button; a tap stores show under the media-player key in
 * the spec's preferences and then calls AsyncTasks.dismissAll(false).
 */
package app.launcher;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.R;

/** The media card's long-press sheet: its button sets whether the home screen shows the media player. */
public final class PreferenceUpdate implements Callback<SelectionSheetModel<Object>.Builder, Unit> {
    public final boolean show;
    public final PreferenceSpec spec;

    public PreferenceUpdate(boolean show, PreferenceSpec spec) {
        this.show = show;
        this.spec = spec;
    }

    @Override
    public Unit invoke(SelectionSheetModel<Object>.Builder builder) {
        builder.setTitle(R.string.app_options_music);
        // The same show value picks the label and is written on tap, so the enable label always
        // turns the player on.
        builder.addPositiveButton(builder.context.getText(show ? R.string.button_enable : R.string.button_disable), null, view -> {
            spec.preferences.edit().putBoolean("dralalio.launcher.key.SHOW_MEDIA_PLAYER", show).apply();
            KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).dismissAll(false);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
