package app.launcher;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.content.ContextCompat;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The runtime permissions the launcher asks the user for; in a permission mask each is the bit 1 << ordinal. */
public enum PermissionRequest {
    /**
     * The ordinal sets the mask bit: calendar is 1, location 2; reordering changes every mask.
     */
    GRANT_CALENDAR_PERMISSION(Manifest.permission.READ_CALENDAR),
    GRANT_LOCATION_PERMISSION(Manifest.permission.ACCESS_COARSE_LOCATION);

    public final String permission;

    PermissionRequest(String permission) {
        this.permission = permission;
    }

    /** Told when the user grants a permission it waits for. */
    public interface Listener {
        void onPermissionGranted(PermissionRequest request);
    }

    /** Which permissions are granted, and who waits for a grant. */
    public static final class Registry {
        private final Context context;
        private final Map<PermissionRequest, List<Listener>> listeners = new EnumMap<>(PermissionRequest.class);

        public Registry(Context context) {
            this.context = context;
            for (PermissionRequest request : values()) {
                // Every request gets a list up front, so get never returns null in add, remove or
                // onGranted.
                listeners.put(request, new CopyOnWriteArrayList<>());
            }
        }

        /** True when every permission whose bit is set in mask is granted. */
        public boolean isGranted(long mask) {
            for (PermissionRequest request : values()) {
                // 1L keeps the shift in long range; mask 3 checks both permissions, mask 0 returns
                // true.
                if ((mask & (1L << request.ordinal())) != 0 && ContextCompat.checkSelfPermission(context,
                        request.permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        /** Usage access is granted in the system settings, not at run time, so the app op is asked. */
        public boolean isUsageStatsGranted() {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow gives a mode instead of throwing; only MODE_ALLOWED counts, so
            // MODE_DEFAULT reads as not granted.
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }

        public void addListener(PermissionRequest request, Listener listener) {
            listeners.get(request).add(listener);
        }

        public void removeListener(PermissionRequest request, Listener listener) {
            listeners.get(request).remove(listener);
        }

        /** Tells those waiting for request that the user granted it. */
        public void onGranted(PermissionRequest request) {
            // Copy-on-write lists let a listener remove itself while being told.
            for (Listener listener : listeners.get(request)) {
                listener.onPermissionGranted(request);
            }
        }
    }
}
