package app.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Screens of this type can never be selected and never be launched.
 */
public abstract class BasePreferenceScreen extends BaseShortcutItem {
    public static final BasePreferenceScreen.Companion Companion = new BasePreferenceScreen.Companion(null);

    /**
     * Shared by every instance and subclass. Ids are drawn from 0 upward within the process.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public void launch(LauncherContext launcherContext, View view, ItemHolder holder, Bundle bundle) {
        // Always throws, so callers must not launch this item.
        throw new UnsupportedOperationException();
    }

    // When flags has 4 set, a fresh id is drawn instead of nativeId
    public BasePreferenceScreen(SessionKey sessionKey, String title, int nativeId, Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings iconSettings, CoroutineScope scope, ProfileService profiles, int flags) {
        super(sessionKey, new InfoId((flags & 4) != 0 ? idCounter.getAndIncrement() : nativeId, 8), title, "#", 0, IconSource.DEFAULT, 0, context, analytics, iconRepository, database, iconSettings, scope, profiles);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }
}
