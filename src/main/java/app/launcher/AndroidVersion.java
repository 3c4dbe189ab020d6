package app.launcher;

import android.os.Build;

/** Which Android release the device runs, as "at least this version" flags. */
public final class AndroidVersion {
    public static final boolean isAtLeastQ = Build.VERSION.SDK_INT >= 29;
    public static final boolean android6 = Build.VERSION.SDK_INT >= 23;
    public static final boolean android7 = Build.VERSION.SDK_INT >= 24;
    public static final boolean android7Mr1 = Build.VERSION.SDK_INT >= 25;
    public static final boolean android8 = Build.VERSION.SDK_INT >= 26;
    public static final boolean android8Mr1 = Build.VERSION.SDK_INT >= 27;
    public static final boolean android9 = Build.VERSION.SDK_INT >= 28;
    public static final boolean android10 = Build.VERSION.SDK_INT >= 29;
    public static final boolean android11 = Build.VERSION.SDK_INT >= 30;
    public static final boolean android12 = Build.VERSION.SDK_INT >= 31;

    private AndroidVersion() {
    }
}
