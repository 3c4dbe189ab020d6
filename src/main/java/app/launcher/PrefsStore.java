package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.koin.java.KoinJavaComponent;

/** The font settings: which font the launcher shows, and the work of changing it. */
public class PrefsStore {
    public final CoroutineScope scope;
    /** The same scope on one background thread, so font changes apply one at a time and in order. */
    public final CoroutineScope dispatcher;
    public final Context context;
    public final SharedPreferences preferences;
    public final EventBus2 eventBus;

    public PrefsStore(CoroutineScope scope, Context context, SharedPreferences preferences, EventBus2 eventBus) {
        this.scope = scope;
        // limitedParallelism(1) on IO lets only one task run at a time. The parent's job stays in
        // the context, so cancelling scope cancels this scope too.
        this.dispatcher = CoroutineScopeKt.CoroutineScope(scope.getCoroutineContext().plus(Dispatchers.getIO().limitedParallelism(1, null)));
        this.context = context;
        this.preferences = preferences;
        this.eventBus = eventBus;
    }

    public CoroutineScope getScope() {
        return scope;
    }

    /** The Pro feature behind the hybrid font mode. */
    public ProFeature getTitle() {
        // Both Pro features read the licence from the same DeviceInfo; only the summary string
        // differs.
        return new SettingProFeature(context, KoinJavaComponent.get(DeviceInfo.class), dralalio.launcher.R.string.font_hybrid_summary_mode);
    }

    /** Whether the hybrid font mode is on: the custom font only for titles. */
    public boolean isHybridFontMode() {
        // Off until its toggle has written the key.
        return preferences.getBoolean(ToggleAction.KEY, false);
    }

    /** The Pro font, a Pro feature: its dialog applies it only while Pro is owned. */
    public ProFeature getFontItem() {
        return new SettingProFeature(context, KoinJavaComponent.get(DeviceInfo.class), dralalio.launcher.R.string.font_niagara_neo_summary);
    }

    /** The launcher's font, or null for the system font. */
    public Typeface getTypeface() {
        return KoinJavaComponent.<LauncherContext>get(LauncherContext.class).fontManager.typeface;
    }

    /** The Pro font becomes the launcher's: it is copied to the launcher's font file and loaded, so the texts drawn from now on use it. */
    public void applyFont() {
        FontManager fonts = KoinJavaComponent.<LauncherContext>get(LauncherContext.class).fontManager;
        // A failed copy is only logged. The reload below still runs and reads whatever the file
        // then holds.
        try (InputStream font = context.getResources().openRawResource(dralalio.launcher.R.font.pro_font)) {
            Files.copy(font, fonts.file().toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ErrorLogKt.logError(e, null);
        }
        // The reload comes after the copy, so it picks up the new file.
        fonts.reload();
    }

    /** The font in the file, or null when the file is missing or holds no font. */
    public Typeface loadTypeface(File file) {
        try {
            // Any RuntimeException from loading becomes null, so the caller falls back to the
            // system font instead of failing.
            return Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
