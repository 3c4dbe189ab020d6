/*
 * Decides whether to prompt the user to update this launcher build or to make it the default home
 * app, and builds those prompts. The constructor hooks the checker into home-activity lifecycle
 * callbacks and remote config. onResume reruns the update check at most once a day and registers
 * flags with the prompt event bus, which later calls shouldShowPrompt and buildPrompt.
 * isUpdateRequired combines an expiry time, a minimum version and a version blacklist from remote
 * config, and updateAvailable caches its last answer for showPromptIfNeeded. Update clicks go
 * through openUpdatePage, which prefers the Play Store and otherwise opens a web link.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;
import dralalio.launcher.util.SwitchCaseException;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UpdateChecker implements PromptProvider, HomeActivityLifecycleListener, OnboardingFlagHandler {
    public final Context context;
    public final RemoteConfig remoteConfig;
    public final PromptEventBus eventBus;
    public final SharedPreferences preferences;
    public final AsyncTasks navigator;
    /**
     * Cached result of the last isUpdateRequired call made by onResume or onAppStart;
     * showPromptIfNeeded reads it without checking again.
     */
    public boolean updateAvailable;
    /**
     * Time of the last daily check in epoch milliseconds; because it starts at 0, the first
     * onResume always runs the check.
     */
    public long lastCheckMillis;

    public static final Companion Companion = new Companion(null);
    
    public  UpdateChecker(Context context, RemoteConfig remoteConfig, SharedPreferences preferences, AsyncTasks navigator, PromptEventBus eventBus, EventBus2 eventBus2) {
        this.context = context;
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.navigator = navigator;
        this.eventBus = eventBus;

        // Subscribes to home-activity resume and pause callbacks and to remote-config changes, so
        // the checks below run as the app is used.
        HomeActivityLifecycleCallbacks callbacks = eventBus2.lifecycleCallbacks;
        if (!callbacks.listeners.contains(this)) {
            callbacks.listeners.add(this);
        }
        remoteConfig.addListener(this);
    }

    @Override
    public void onResume() {
        long currentTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and fits in an int; with lastCheckMillis
        // at 1,000, the next check runs only once the clock passes 86,401,000.
        if (currentTime > lastCheckMillis + (24 * 60 * 60 * 1000)) {
            lastCheckMillis = currentTime;
            updateAvailable = isUpdateRequired();
            if (updateAvailable) {
                // The update flag is registered only when an update is needed, while the
                // default-launcher flag below is registered on every daily check.
                eventBus.register(OnboardingFlag.UPDATE_LAUNCHER, this);
            }
            requestSetDefaultLauncher();
        }
    }

    public final boolean isUpdateRequired() {
        long currentTime = System.currentTimeMillis();
        // The build expires after a remotely configurable period, 180 days by default.
        Long l = remoteConfig.getLong("app_version_expiration_length");
        // The int product 6*30*24*60*60 is 15,552,000, and the final 1000L widens it to long,
        // giving 15,552,000,000 ms; a remote value replaces it.
        long expiration = 6 * 30 * 24 * 60 * 60 * 1000L;
        if (l != null) {
            expiration = l.longValue();
        }
        // The build counts as expired once the current time passes the fixed baseline plus the
        // expiration period.
        if (currentTime > 1649941132368L + expiration) {
            return true;
        }
        // 505 is the version code of this build.
        Long l2 = remoteConfig.getLong("min_version");
        Long l3 = l2;
        // A remote minimum above 505 means this build is too old; a missing value skips this rule.
        if (l3 != null && 505 < l3.longValue()) {
            return true;
        }
        List<Integer> blacklistedVersions = remoteConfig.getIntList("blacklisted_versions", null);
        List<Integer> list = blacklistedVersions;
        // XOR with true negates the emptiness test, so a null or empty list yields false;
        // otherwise the result is whether 505 is in the list.
        return (list == null || list.isEmpty()) ^ true ? list.contains(505) : false;
    }

    /**
     * Returns true as soon as a com.android.vending activity is found, even if starting it then
     * fails and only a toast is shown. Returns false when no such activity resolves, which lets
     * the caller fall back.
     */
    public final boolean startMarketIntent(View view) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        Uri.Builder marketLink = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "dralalio.launcher");
        marketIntent.setData(marketLink.build());
        // The referrer names this app's package as an android-app URI.
        Uri.Builder referrerUri = new Uri.Builder().scheme("android-app").authority(context.getPackageName());
        marketIntent.putExtra(Intent.EXTRA_REFERRER, referrerUri.build());

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(marketIntent, 0);

        for (ResolveInfo resolveInfo : apps) {
            if (Objects.equals(resolveInfo.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                // Targets the store activity explicitly, so no other handler of market links is
                // chosen.
                marketIntent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                IntentBuilder.setFlag(marketIntent, true);
                // Launch bounds come from the clicked view when there is one; a null view passes
                // null bounds.
                Rect launchBounds = view == null ? null : ViewBounds.of(view);
                marketIntent.setSourceBounds(launchBounds);

                // Launch options are taken from the view first, and from the context only when the
                // view yields none.
                Bundle bundle = LaunchOptions.INSTANCE.fromView(view);
                if (bundle == null) {
                    bundle = LaunchOptions.INSTANCE.fromContext(context);
                }
                
                try {
                    context.startActivity(marketIntent, bundle);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.show(context, dralalio.launcher.R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    LauncherUtils.showErrorToast(e, context, null, 2);
                }
                return true;
            }
        }
        return false;
    }

    public final void openUpdatePage(View view) {
        // The web fallback is used only when no Play Store activity handles the market link.
        if (startMarketIntent(view)) return;

        String externalDownloadLink = remoteConfig.getString("external_download_link");
        // A built-in release page is used when remote config supplies no link.
        String uri = externalDownloadLink == null ? "https://releases.example/launcher/releases" : externalDownloadLink;

        PurchaseHelper.openUrl(context, uri);
    }

    public final void requestSetDefaultLauncher() {
        eventBus.register(OnboardingFlag.SET_DEFAULT_LAUNCHER, this);
    }

    @Override
    public boolean shouldShowPrompt(OnboardingFlag flag) {
        // Only two flag ordinals are handled; any other flag throws SwitchCaseException, so the
        // bus may query this checker only for the flags it registered.
        switch (flag.ordinal()) {
            case 5:
                // Resolves which activity answers the HOME intent; the prompt is needed only when
                // none resolves or it belongs to another package.
                ResolveInfo resolveInfo = IntentResolver.resolveActivity("android.intent.action.MAIN", "android.intent.category.HOME", context.getPackageManager(), 0);
                boolean isLauncherSelected;
                try {
                    if (resolveInfo == null || resolveInfo.activityInfo == null) {
                        isLauncherSelected = false;
                    } else {
                        isLauncherSelected = Objects.equals(context.getPackageName(), resolveInfo.activityInfo.packageName);
                    }
                } catch (Exception e) {
                    ErrorLogKt.logError(e, null);
                    // On failure, behave as if already selected so no prompt is shown.
                    isLauncherSelected = true;
                }
                // A stored preference, false by default, can also suppress the prompt.
                boolean hidePrompt = isLauncherSelected || preferences.getBoolean("dralalio.launcher.key.SUPPRESS_SET_LAUNCHER_PROMPT", false);
                return !hidePrompt;
            case 7:
                // Runs the update check again instead of trusting the cached updateAvailable.
                return isUpdateRequired();
            default:
                throw new SwitchCaseException(flag);
        }

    }

    @Override
    public Prompt buildPrompt(final OnboardingFlag flag, final Prompt.PromptParams params) {
        Prompt result;
        switch (flag.ordinal()) {
            case 5:
                final class HomeClickHandler extends Lambda implements Function2 {
                    public HomeClickHandler() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object promptArg, Object viewArg) {
                        Prompt prompt = (Prompt) promptArg;
                        View view = (View) viewArg;

                        Snapshots snapshots = Snapshots.INSTANCE;
                        // A click does nothing when this app is already the default home.
                        // Otherwise it opens the home chooser and starts HomeSelectionWatcher in
                        // the prompt's LauncherContext, passing this checker and the prompt.
                        if (!snapshots.isDefaultHome(context)) {
                            LauncherContext launcherContext = params.context;
                            snapshots.showHomeChooser(context, view);
                            BuildersKt.launch(launcherContext, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSelectionWatcher(UpdateChecker.this, launcherContext, prompt, null));
                        }
                        return Unit.INSTANCE;
                    }
                }
                // Within one day of first start, the first-time text is shown. A missing start time
                // defaults to now, so it also shows the first-time text.
                int textRes = System.currentTimeMillis() - preferences.getLong("dralalio.launcher.key.FIRST_START_TIME", System.currentTimeMillis()) < DateUtils.DAY_IN_MILLIS ? dralalio.launcher.R.string.select_home_first_time : dralalio.launcher.R.string.select_home_again;
                HomeClickHandler homeClickHandler = new HomeClickHandler();
                result = PromptFactory.create(params.context, params, textRes, null, dralalio.launcher.R.string.button_sure, null, dralalio.launcher.R.drawable.ic_home_24dp, null, 0, homeClickHandler, 212);
                break;
            case 7:
                final class UpdateClickHandler extends Lambda implements Function2 {
                    public UpdateClickHandler() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object promptArg, Object viewArg) {
                        View view = (View) viewArg;
                        // The click goes through openUpdatePage, so the store is tried before the
                        // web link.
                        openUpdatePage(view);
                        return Unit.INSTANCE;
                    }
                }
                result = PromptFactory.create(params.context, params, dralalio.launcher.R.string.update_prompt_title, null, dralalio.launcher.R.string.update_prompt_positive, null, dralalio.launcher.R.drawable.ic_get_app_24dp, null, 0, new UpdateClickHandler(), 212);
                break;
            default:
                throw new SwitchCaseException(flag);
        }

        return result;
    }

    /**
     * Shows the update sheet configured by UpdatePromptConfig only when the cached updateAvailable
     * is set, and returns whether it was shown.
     */
    public final boolean showPromptIfNeeded() {
        if (!updateAvailable) {
            return false;
        }
        navigator.showSimpleSheet(false, builder -> { UpdatePromptConfig.INSTANCE.invoke(builder); return Unit.INSTANCE; });
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAppStart() {
        // Unlike onResume, this registers the update flag unconditionally; shouldShowPrompt still
        // runs the check again, so a current build gets no prompt.
        updateAvailable = isUpdateRequired();
        eventBus.register(OnboardingFlag.UPDATE_LAUNCHER, this);
    }
    public static final class Companion {
        public  Companion(ConstructorMarker constructorMarker) {
        }
    }
}
