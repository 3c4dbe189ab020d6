/*
 * The flags are read once, when the class initializes, from Build.VERSION.SDK_INT. Each is true on
 * the named release or any later one, so callers test a field instead of comparing API levels.
 */
package app.launcher;

import android.os.Build;

/** Whether the running Android release is at least a given one. */
public final class AndroidVersion {
    /**
     * This is the same test as android10; both are true from API level 29.
     */
    public static final boolean isAtLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean android6 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean android7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean android7Mr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean android8 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean android8Mr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean android9 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean android10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean android11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    public static final boolean android12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    private AndroidVersion() {
    }
}
