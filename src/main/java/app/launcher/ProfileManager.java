/*
 * Tracks the device's user profiles and their serial numbers on top of UserManager. The
 * constructor records the current user and its serial, fills two matching caches (handle to serial
 * and serial to handle) through reloadProfiles, and registers a broadcast hub for managed-profile
 * intents. Added or removed profiles rebuild the caches, and every profile event rebuilds the
 * shared app index. Cache rebuilds and reads in this class hold this instance's lock. Quiet mode
 * is changed only when this app resolves as the home activity, and snapshots record each profile's
 * quiet state at one moment.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.ArrayMap;
import android.util.LongSparseArray;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import dralalio.launcher.R;
import dralalio.launcher.util.EntityException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.koin.java.KoinJavaComponent;

/**
 * Helper class to interact with UserManager.
 */
public class ProfileManager implements ProfileService, BroadcastHub.ProfileListener {
    public final Context context;
    public final UserManager userManager;
    public final PackageManager packageManager;

    /**
     * Fixed at construction; lookups for the current user skip both the caches and the lock.
     */
    public final UserHandle currentUser;
    public final long currentSerial;

    /**
     * Two views of the same profile list, always replaced together by reloadProfiles and read
     * under this instance's lock.
     */
    public ArrayMap<UserHandle, Long> serialNumbers;
    public LongSparseArray<UserHandle> serialCache;

    public ProfileManager(Context context, BroadcastHub registry) {
        this.context = context;

        userManager = ContextCompat.getSystemService(context, UserManager.class);
        packageManager = context.getPackageManager();

        currentUser = Process.myUserHandle();
        currentSerial = userManager.getSerialNumberForUser(currentUser);

        // The caches are filled before this listener is added, so they exist before onReceive can
        // first run.
        reloadProfiles();
        registry.listeners.add(this);
        // Registers the hub for all four managed-profile actions; onReceive reloads the caches
        // only for the added and removed ones.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MANAGED_PROFILE_ADDED);
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED);
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_AVAILABLE);
        filter.addAction(Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE);
        context.registerReceiver(registry, filter);
    }

    public final synchronized void reloadProfiles() {
        // New collections replace the old ones while the lock is held, so a reader using these
        // methods sees either the old set or the complete new one.
        serialCache = new LongSparseArray<>(10);
        serialNumbers = new ArrayMap<>();

        Iterable<UserHandle> profiles = userManager.getUserProfiles();
        // A null profile list leaves both caches empty, so every user but the current one then
        // looks up as null or -1.
        if (profiles != null) {
            for (UserHandle handle : profiles) {
                long serialNumber = userManager.getSerialNumberForUser(handle);
                serialCache.put(serialNumber, handle);
                serialNumbers.put(handle, serialNumber);
            }
        }
    }

    @Override
    public void onReceive(Intent intent, String action) {
        // Available and unavailable events keep the cached profiles and only lead to the app index
        // rebuild.
        if (Objects.equals(action, Intent.ACTION_MANAGED_PROFILE_ADDED) ||
                Objects.equals(action, Intent.ACTION_MANAGED_PROFILE_REMOVED)) {
            reloadProfiles();
        }
        // Each profile event changes which apps the lists hold: those of a profile added or removed, or the work apps paused or resumed.
        KoinJavaComponent.<LauncherContext>get(LauncherContext.class).appIndex.rebuild();
    }

    @Override
    public void setQuietModeEnabled(boolean quietModeEnabled) {
        PackageManager packageManager = context.getPackageManager();
        boolean isDefaultLauncher = false;

        // Finds the activity that handles the home intent; unless it belongs to this package, a
        // toast is shown and no profile changes.
        ResolveInfo resolveInfo = ActivityResolver.resolveActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_HOME,
                packageManager,
                0
        );
        try {
            if (resolveInfo != null) {
                ActivityInfo info = resolveInfo.activityInfo;
                if ((info != null) && Objects.equals(
                        context.getPackageName(),
                        info.packageName)) {
                    isDefaultLauncher = true;
                }
            }
        } catch (Exception e) {
            ErrorLogKt.logError(e, null);
            // A failed check is treated as being the default launcher
            isDefaultLauncher = true;
        }

        if (!isDefaultLauncher) {
            Toast.makeText(this.context, R.string.error_shortcut_not_default, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Every cached profile except the current user gets the request, and none does when
        // supportsQuietMode is unset.
        for (UserHandle handle : getUserProfiles()) {
            if (Objects.equals(handle, currentUser)) {
                continue;
            }
            if (QuietModeFlags.supportsQuietMode) {
                userManager.requestQuietModeEnabled(quietModeEnabled, handle);
            }
        }
    }

    /**
     * Returns true if the provided user is the current user.
     */
    @Override
    public boolean isCurrentUser(UserHandle user) {
        return Objects.equals(user, currentUser);
    }

    /**
     * Returns the user for the given serial number, or null if it is unknown.
     */
    @Override
    public UserHandle getUserForSerial(long serial) {
        // The current serial is answered without taking the lock or reading the cache.
        if (serial == currentSerial) {
            return currentUser;
        }
        synchronized (this) {
            return serialCache.get(serial, null);
        }
    }

    @Override
    public long getCurrentSerial() {
        return currentSerial;
    }

    @Override
    public long getSerialNumber(UserHandle user) {
        // The current-user check runs first, so that user gets its serial even if the cache lacks
        // it; null and uncached users both give -1.
        if (Objects.equals(user, currentUser)) {
            return currentSerial;
        }
        if (user == null) {
            return -1;
        }

        synchronized (this) {
            Long serial = serialNumbers.get(user);
            return (serial == null) ? -1L : serial;
        }
    }

    @Override
    public long getSerialNumberOrThrow(UserHandle user) {
        // The -1 that getSerialNumber returns for a null or uncached user becomes an
        // EntityException with code 2.
        long serialNumber = getSerialNumber(user);
        if (serialNumber == -1) {
            throw new EntityException("serial number invalid", null, 2);
        }
        return serialNumber;
    }

    @Override
    public long validateSerial(long serialNumber) {
        // Applies the same -1 check to a serial obtained elsewhere and returns a valid one
        // unchanged.
        if (serialNumber == -1) {
            throw new EntityException("serial number invalid", null, 2);
        }
        return serialNumber;
    }

    @Override
    public String getBadgedLabel(String label, UserHandle user) {
        // A null label becomes an empty string without a badge; a null user leaves the label as
        // given, and otherwise the package manager adds that profile's badge.
        if (label == null) {
            label = "";
        } else if (user != null) {
            label = packageManager.getUserBadgedLabel(label, user).toString();
        }
        return label;
    }

    @Override
    public List<UserHandle> getUserProfiles() {
        synchronized (this) {
            // A new list is returned, so callers can iterate it while reloadProfiles replaces the
            // map.
            return new ArrayList<>(serialNumbers.keySet());
        }
    }

    /**
     * Reads each profile's quiet state once at construction; later queries read this map instead
     * of asking UserManager.
     */
    public final class QuietModeSnapshot implements ProfileService.QuietModeSnapshot {
        public final Map<UserHandle, Boolean> quietModes;

        public QuietModeSnapshot() {
            List<UserHandle> profiles = getUserProfiles();
            Map<UserHandle, Boolean> quietModes;
            // With zero or one profile the empty map is used, so every lookup reports false.
            if (profiles.size() > 1) {
                // The capacity is derived from the profile count with 16 as the floor; a small
                // count such as two profiles falls below 16, so 16 is used.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                quietModes = new LinkedHashMap<UserHandle, Boolean>(capacity < 16 ? 16 : capacity);
                for (UserHandle handle : profiles) {
                    // With checkQuietModeState unset, each profile is recorded as not quiet
                    // without asking UserManager.
                    quietModes.put(handle, QuietModeFlags.checkQuietModeState
                            ? userManager.isQuietModeEnabled(handle) : false);
                }
            } else {
                quietModes = Collections.EMPTY_MAP;
            }
            this.quietModes = quietModes;
        }

        @Override
        public boolean isQuietModeEnabled(UserHandle user) {
            // A user missing from the snapshot, such as one added after it was taken, counts as
            // not quiet.
            Boolean result = quietModes.get(user);
            return result == null ? Boolean.FALSE : result;
        }
    }

    @Override
    public ProfileService.QuietModeSnapshot createSnapshot() {
        // Holding the lock for the whole construction stops reloadProfiles from running between
        // listing the profiles and reading their states.
        synchronized (this) {
            return new QuietModeSnapshot();
        }
    }

    @Override
    public UserHandle getCurrentUser() {
        return currentUser;
    }
}
