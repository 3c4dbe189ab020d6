package app.launcher;

import android.app.ActivityManager;
import android.content.Context;

/** What the device allows of onboarding: notification access, which low-RAM devices don't grant apps. */
public final class OnboardingConfig {
    public final boolean enabled;

    public OnboardingConfig(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Onboarding stays enabled when the service is missing; only a low-RAM device turns it
        // off.
        this.enabled = manager == null || !manager.isLowRamDevice();
    }
}
