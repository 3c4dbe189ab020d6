/*
 * Activity host that stores LifecycleCallbacks under string keys, finds them by key and type, and
 * starts activities for a result.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleHost {
    @NonNull
    Activity getActivity();

    void addCallback(@NonNull String key, @NonNull LifecycleCallback lifecycleCallback);

    /**
     * Nullable, so callers must handle the case where no matching callback is found.
     */
    @Nullable
    <T extends LifecycleCallback> T findCallback(@NonNull String key, @NonNull Class<T> type);

    void startActivityForResult(@NonNull Intent intent, int requestCode);
}
