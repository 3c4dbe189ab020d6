/*
 * Represents one installed app activity for one user profile as a launchable launcher item, built
 * from an AppRecord row whose flags, sizes, colour, category and state flags are copied into final
 * fields. The public constructor resolves the profile from the row's user serial and builds one
 * SessionKey that both the base item and the AppTarget hold. The launch intent and the
 * usage-settings intent are built lazily on first use and then reused. Bit masks over flags decide
 * the enabled, pinned, shortcut and uninstall answers, and stateFlags feed getStatus. loadIcon
 * prefers stored icon bytes and falls back to LauncherApps.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.R;
import androidx.core.content.ContextCompat;

import dralalio.launcher.savesystem.Database;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class AppInfoItem extends BaseShortcutItem {
    public final int flags;
    public final long dataSize;
    public final long codeSize;
    public final long cacheSize;
    public final long externalSize;
    public final long stateFlags;
    public final AppTarget appInfo;
    public final boolean isSystem;
    public final Lazy usageIntent;
    public final boolean packageAvailable;
    public final Lazy launchIntent;
    public final int color;
    public final int category;

    public AppInfoItem(
            AppRecord appInfo,
            Context context,
            Analytics analytics,
            IconRepository iconRepository,
            Database database,
            AdaptiveIconSettings adaptiveIconSettings,
            CoroutineScope itemScope,
            ProfileService userManager) {
        this(new SessionKey(appInfo.getComponent(), userManager.getUserForSerial(appInfo.getUserSerial())),
                appInfo, context, analytics, iconRepository, database, adaptiveIconSettings, itemScope, userManager);
    }

    // The same session key is shared by the base item and the app target.
    private AppInfoItem(
            SessionKey sessionKey,
            AppRecord appInfo,
            Context context,
            Analytics analytics,
            IconRepository iconRepository,
            Database database,
            AdaptiveIconSettings adaptiveIconSettings,
            CoroutineScope itemScope,
            ProfileService userManager) {
        super(
                sessionKey,
                new InfoId(appInfo.getId(), 0),
                // The name the user gave the app (its row's label) stands in for the app's title.
                appInfo.getLabel() != null ? appInfo.getLabel() : appInfo.getTitle(),
                appInfo.getLabel(),
                appInfo.getSortKey(),
                new NormalizedTitle(appInfo.getLabel()),
                appInfo.getTimestamp(),
                context, analytics, iconRepository, database, adaptiveIconSettings, itemScope, userManager);

        // The AppTarget gets the base's key, so its component and user are the ones used by the
        // launch, details and uninstall calls below.
        this.appInfo = new AppTarget(sessionKey, appInfo.getActivityLabel());

        this.flags = appInfo.getFlags();
        this.dataSize = appInfo.getDataSize();
        this.codeSize = appInfo.getCodeSize();
        this.cacheSize = appInfo.getCacheSize();
        this.externalSize = appInfo.getExternalSize();
        this.color = appInfo.getColor();
        this.category = appInfo.getCategory();
        // Bit 8 of the row's flags sets isSystem, which is fixed at construction and is the only
        // input to canUninstall.
        this.isSystem = (appInfo.getFlags() & 8) != 0;

        class LauncherIntentProvider extends Lambda implements ValueProducer {
            LauncherIntentProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Targets the exact component from the AppTarget with MAIN and LAUNCHER; only the
                // packageAvailable path of launch uses it.
                return new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(AppInfoItem.this.appInfo.component)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        this.launchIntent = LazyKt.lazy(new LauncherIntentProvider());

        class UsageIntentProvider extends Lambda implements ValueProducer {
            UsageIntentProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Returns null without querying the package manager when the platform flag is off,
                // so callers must treat a null usage intent as having no usage screen.
                if (!Platform.hasAppUsageSettings) {
                    return null;
                }

                Intent usageIntent = new Intent(Settings.ACTION_APP_USAGE_SETTINGS)
                        .putExtra(Intent.EXTRA_PACKAGE_NAME, AppInfoItem.this.appInfo.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A missing ResolveInfo, activity or application info yields flags 0 and is
                // skipped; for example, with one non-system and one system match, the loop stops
                // at the system one and the intent is returned.
                List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(usageIntent, 0);
                boolean hasSystemActivity = false;
                for (ResolveInfo info : activities) {
                    ActivityInfo activityInfo = info != null ? info.activityInfo : null;
                    ApplicationInfo applicationInfo = activityInfo != null ? activityInfo.applicationInfo : null;
                    int flags = applicationInfo != null ? applicationInfo.flags : 0;
                    // A resolved activity of a system application counts. One such match is enough
                    // to return the intent.
                    if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        hasSystemActivity = true;
                        break;
                    }
                }

                return hasSystemActivity ? usageIntent : null;
            }
        }
        this.usageIntent = LazyKt.lazy(new UsageIntentProvider());

        this.stateFlags = appInfo.getStateFlags();
        // Computed once here, so a later change of the current user does not move launch between
        // its two paths.
        this.packageAvailable = userManager.isCurrentUser(this.appInfo.user);
    }

    @Override
    public boolean canLaunch() {
        return isEnabled();
    }

    @Override
    public void launch(LauncherContext context, View view, ItemHolder callback, Bundle bundle) {
        try {
            // When the app's profile is the current user, the cached intent is started through the
            // Context; otherwise LauncherApps starts the main activity in the target profile with
            // the same bounds and options.
            if (packageAvailable) {
                // Bounds are set on the cached intent, the same lazily built object each time.
                Intent launchIntent = (Intent) this.launchIntent.getValue();
                launchIntent.setSourceBounds(view == null ? null : ViewBounds.of(view));
                ContextCompat.startActivity(this.context, launchIntent, bundle);
            } else {
                context.services.appsHelper.launcherApps.startMainActivity(this.appInfo.component, this.appInfo.user, view == null ? null : ViewBounds.of(view), bundle);
            }
            // Reached only when the start call did not throw, so a failed launch is never
            // recorded.
            LaunchTracker.onLaunched(context, this, callback);
        } catch (Exception e) {
            // Any exception lands here: a disabled app with a view gets the unavailable dialog,
            // while an enabled app, or a call without a view, gets the not-available toast.
            if (!isEnabled() && view != null) {
                AppUnavailableDialog.Companion.show(view.getContext(), this);
            } else {
                ToastHelper.show(this.context, R.string.error_app_not_available, this.context, 0);
            }
        }
    }

    @Override
    public void showAppDetails(LauncherContext context, Rect sourceBounds, Bundle bundle) {
        LauncherAppsHelper appsHelper = context.services.appsHelper;
        try {
            // Only ActivityNotFoundException gets the not-available message; every other exception
            // shows the generic unknown-error toast instead.
            appsHelper.launcherApps.startAppDetailsActivity(appInfo.component, appInfo.user, sourceBounds, bundle);
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(appsHelper.context, R.string.error_app_not_available, appsHelper.context, 0);
        } catch (Exception e) {
            Toast.makeText(appsHelper.context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean canUninstall() {
        return !isSystem;
    }

    @Override
    public void uninstall(LauncherContext context) {
        Uri packageUri = Uri.parse("package:" + appInfo.getPackageName());
        try {
            // setData replaces the package URI given to the constructor with one that also carries
            // the class name as its fragment, and EXTRA_USER aims the request at the app's
            // profile.
            this.context.startActivity(new Intent(Intent.ACTION_DELETE, packageUri)
                    .setData(Uri.fromParts("package", appInfo.getPackageName(), appInfo.getClassName()))
                    .putExtra(Intent.EXTRA_USER, appInfo.user)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e1) {
            try {
                // Second try, with the plain package URI and no user extra; if this also fails,
                // the error toast is shown and the exception is logged.
                this.context.startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this.context, this.context.getString(R.string.error_app_not_available), Toast.LENGTH_SHORT).show();
                ErrorLogKt.logError(e2, null);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return isEnabled();
    }

    public final boolean isShortcutAllowed() {
        // True while bit 0x1000 of flags is clear.
        return !((flags & 0x1000) == 0x1000);
    }

    @Override
    public boolean isEnabled() {
        // Either bit of 0x300 disables the item: flags 0x100 or 0x200 give false, while 0x40 alone
        // gives true. canLaunch and isAvailable both return this.
        return (flags & 0x300) == 0;
    }

    public final int getStatus() {
        // Zero stateFlags short-circuit to 0. The first mask is tested first, so bits from both
        // masks give 1, bits only from the second give -1, and bits in neither give 0.
        if (stateFlags != 0) {
            if ((0x6037e4L & stateFlags) != 0) {
                return 1;
            }
            if ((0x870000L & stateFlags) != 0) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public boolean isPinned() {
        return (flags & 0x40) == 0x40;
    }

    public final AppDetails createInfo() {
        // Copies the current fields into a new AppDetails, including the base's launchCount and
        // the profile serial looked up from the session key's user; one argument is always 0.
        return new AppDetails(
                id.getCategory(),
                sessionKey.packageName,
                appInfo.getClassName(),
                profiles.getSerialNumber(sessionKey.user),
                flags,
                color,
                dataSize,
                codeSize,
                cacheSize,
                externalSize,
                launchCount,
                0,
                stateFlags,
                sortKey,
                category
        );
    }

    @Override
    public Drawable loadIcon(Context context) {
        try {
            IconStore iconStore = IconStore.getInstance(context);
            // Stored icon bytes are keyed by the id's category; any exception while loading or
            // decoding is swallowed, and the LauncherApps lookup below runs instead.
            byte[] iconBytes = iconStore.loadIconBytes(id.getCategory());
            if (iconBytes != null) {
                BitmapIcon iconDrawable = AdaptiveIconSettings.Companion.decodeDrawable(iconBytes);
                if (iconDrawable != null) {
                    // The drawn enabled state uses mask 0x580, not isEnabled's 0x300; the colour
                    // filter is changed and the drawable invalidated only when that state differs
                    // from the decoded one.
                    boolean enabled = (flags & 0x580) == 0;

                    if (iconDrawable.enabled != enabled) {
                        iconDrawable.enabled = enabled;
                        iconDrawable.paint.setColorFilter(enabled ? null : (ColorFilter) BitmapIcon.disabledFilter.getValue());
                        iconDrawable.invalidateSelf();
                    }

                    return iconDrawable;
                }
            }
        } catch (Exception ignored) {
        }
        // Else the icon pack's icon for the activity, else its own in the icon shape.
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        // Only the activity whose component equals the target's is used; if none matches, or the
        // list is empty, the method returns null.
        for (LauncherActivityInfo activity : launcherApps.getActivityList(appInfo.getPackageName(), appInfo.user)) {
            if (activity.getComponentName().equals(appInfo.component)) {
                IconPackIconProvider pack = iconSettings.loadIconShape();
                Drawable icon = pack == null ? null : pack.loadIcon(activity, null);
                // An icon from the pack wins; otherwise the activity's own icon at density 0 goes
                // through the icon factory.
                return icon != null ? icon : iconSettings.getIconFactory().processIcon(activity.getIcon(0));
            }
        }
        return null;
    }
}
