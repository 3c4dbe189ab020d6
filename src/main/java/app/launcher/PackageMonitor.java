package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells each listener when the app of its package is installed or removed, from the system's package broadcasts. */
public class PackageMonitor {
    /** Follows one package; installed holds whether it is on the device. */
    public abstract static class PackageListener {
        public final String packageName;
        public boolean installed;

        public PackageListener(String packageName) {
            this.packageName = packageName;
        }

        public abstract void onInstalled();

        public abstract void onUninstalled();
    }

    private final Context context;
    /**
     * Copy-on-write so listeners can be added while a broadcast is iterating them.
     */
    private final List<PackageListener> listeners = new CopyOnWriteArrayList<>();
    // Told of every install and removal, after the listeners of the package.
    public Runnable onPackagesChanged;

    public PackageMonitor(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                // An update sends a removal and an addition with EXTRA_REPLACING; the app stays installed.
                if (data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                // For a package: URI the scheme-specific part is the package name itself.
                String packageName = data.getSchemeSpecificPart();
                boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                // Several listeners may follow the same package; each of them is told.
                for (PackageListener listener : listeners) {
                    if (listener.packageName.equals(packageName)) {
                        if (added) {
                            listener.onInstalled();
                        } else {
                            listener.onUninstalled();
                        }
                    }
                }
                // Runs for every non-replacing install or removal, even when no listener follows
                // that package.
                if (onPackagesChanged != null) {
                    onPackagesChanged.run();
                }
            }
        }, filter);
    }

    /** Adds the listener with installed set to whether its package is on the device now. */
    public void addListener(PackageListener listener) {
        // installed starts as the state right now; later changes reach the listener only through
        // its callbacks.
        listener.installed = isInstalled(listener.packageName);
        listeners.add(listener);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package not on the device, which counts as
     * not installed.
     */
    public boolean isInstalled(String packageName) {
        try {
            // Flags 0: only presence matters, so no extra package details are fetched.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
