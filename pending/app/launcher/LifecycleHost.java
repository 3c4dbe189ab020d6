package app.launcher;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Host for lifecycle callbacks; callbacks are registered and looked up by a string key, and the
 * lookup may return null.
 */
public interface LifecycleHost {
    @RecentlyNonNull
    Activity getActivity();

    void addCallback(@RecentlyNonNull String str, @RecentlyNonNull LifecycleCallback lifecycleCallback);

    @RecentlyNullable
    <T extends LifecycleCallback> T findCallback(@RecentlyNonNull String str, @RecentlyNonNull Class<T> cls);

    void startActivityForResult(@RecentlyNonNull Intent intent, int i);
}
