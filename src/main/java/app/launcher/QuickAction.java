/*
 * Launcher quick actions are identified by an integer id. The companion maps each id to an icon
 * and a label resource, and the constructor resolves these into the base action. performAction
 * switches on the same id to open search, refresh the calendar, launch outside activities, toggle
 * work-profile quiet mode, open settings, or recreate the activity. All three switches list the
 * same thirteen ids, and any other id raises SwitchCaseException, already while constructing
 * because label and icon are resolved there. Every outside launch follows one sequence: prepare
 * the intent, attach the view's bounds and launch options, start it, and turn a failure into a
 * toast or an error report.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.savesystem.Database;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.util.SwitchCaseException;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;

public final class QuickAction extends LauncherAction {
    public static final QuickActionCompanion Companion = new QuickActionCompanion(null);

    /**
     * Id chosen by the caller; performAction, getIcon and getLabel all dispatch on it.
     */
    public final int actionId;
    /**
     * False only for id 24, the same id for which the constructor passes true as the seventh
     * argument to super; isClearable returns it.
     */
    public final boolean clearable;

    public QuickAction(
            int actionId,
            Context context,
            Analytics analytics,
            IconRepository iconRepository,
            Database database,
            AdaptiveIconSettings iconSettings,
            CoroutineScope scope,
            Logger logger
    ) {
        // The label string and icon are looked up before the base constructor runs, so an unknown
        // id fails here. For example, id 6 yields the google_news_feed string and the ic_google
        // drawable sized by ColorResolver. Every instance shares the single
        // QuickActionClickHandler.
        super(
                context,
                context.getResources().getString(Companion.getLabel(actionId)),
                ColorResolver.Companion.getDefaultIconSize(context, Companion.getIcon(actionId)),
                QuickActionClickHandler.INSTANCE,
                actionId,
                true,
                actionId == 24,
                analytics,
                iconRepository,
                database,
                iconSettings,
                scope,
                logger
        );
        this.actionId = actionId;
        this.clearable = actionId != 24;
    }

    /**
     * Reports the value fixed at construction, so id 24 is the only action that is not clearable.
     */
    @Override
    public boolean isClearable() {
        return this.clearable;
    }

    @Override
    public void performAction(LauncherContext launcherContext, View view, ActionItem actionItem, Bundle bundle) {
        // searchIntent and launched are used only in the id 6 branch; the other branches end with
        // break or return without touching them.
        Intent searchIntent;
        int launched;
        switch (this.actionId) {
            case 1:
                launcherContext.activityTracker.openSearch();
                break;
            case 2:
                launcherContext.calendarViewModel.refresh();
                break;
            case 3:
                Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                ThemeUtils.prepareIntent(intent);
                // Source bounds come from the tapped view when there is one, else null; if
                // makeBundle yields no options, a default bundle built from the context is used.
                intent.setSourceBounds(view == null ? null : ViewBounds.of(view));
                Bundle voiceOptions = LaunchOptions.makeBundle(view);
                if (voiceOptions == null) {
                    voiceOptions = LaunchOptions.defaultBundle(context);
                }
                // ActivityNotFoundException means nothing handles the voice command and gives a
                // short toast; any other exception goes to ErrorReporter together with the
                // exception.
                try {
                    context.startActivity(intent, voiceOptions);
                } catch (ActivityNotFoundException ignored) {
                    ToastHelper.show(context, R.string.error_app_not_available, context, 0);
                } catch (Exception e) {
                    ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null);
                }
                return;
            case 4:
            case 6:
                // Ids 4 and 6 share this case and the inner check splits them: 4 sends the
                // text-assist action to the Google app package, while 6 opens its search activity
                // by explicit component as a launcher entry.
                if (this.actionId == 4) {
                    Intent textAssistIntent = new Intent("com.google.android.googlequicksearchbox.TEXT_ASSIST").setPackage("com.google.android.googlequicksearchbox");
                    ThemeUtils.prepareIntent(textAssistIntent);
                    textAssistIntent.setSourceBounds(view == null ? null : ViewBounds.of(view));
                    Bundle textAssistOptions = LaunchOptions.makeBundle(view);
                    if (textAssistOptions == null) {
                        textAssistOptions = LaunchOptions.defaultBundle(context);
                    }
                    try {
                        context.startActivity(textAssistIntent, textAssistOptions);
                    } catch (ActivityNotFoundException ignored) {
                        ToastHelper.show(context, R.string.error_app_not_available, context, 0);
                    } catch (Exception e) {
                        ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null);
                    }
                } else {
                    ComponentName componentName = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
                    searchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName);
                    ThemeUtils.prepareIntent(searchIntent);
                    searchIntent.setSourceBounds(view == null ? null : ViewBounds.of(view));
                    Bundle searchOptions = LaunchOptions.makeBundle(view);
                    if (searchOptions == null) {
                        searchOptions = LaunchOptions.defaultBundle(context);
                    }
                    try {
                        context.startActivity(searchIntent, searchOptions);
                        // launched records whether the launch of id 6 succeeded, where 1 means it
                        // started. Both failure branches set it to 0 after already showing a toast
                        // or report, so the store fallback runs only after the user has seen an
                        // error.
                        launched = 1;
                    } catch (ActivityNotFoundException ignored) {
                        ToastHelper.show(context, R.string.error_app_not_available, context, 0);
                        launched = 0;
                    } catch (Exception e) {
                        ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null);
                        launched = 0;
                    }
                    // Fall back to the store page of the Google app.
                    if (launched == 0) {
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                        storeIntent.setData(new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", "com.google.android.googlequicksearchbox").build());
                        storeIntent.putExtra(Intent.EXTRA_REFERRER, new Uri.Builder().scheme("android-app").authority(context.getPackageName()).build());
                        ThemeUtils.prepareIntent(storeIntent);
                        storeIntent.setSourceBounds(view == null ? null : ViewBounds.of(view));
                        Bundle storeOptions = LaunchOptions.makeBundle(view);
                        if (storeOptions == null) {
                            storeOptions = LaunchOptions.defaultBundle(context);
                        }
                        // Every outcome of the store launch returns straight away, so the break
                        // below is reached only when the search activity started.
                        try {
                            context.startActivity(storeIntent, storeOptions);
                            return;
                        }
                        catch (ActivityNotFoundException ignored) {
                            ToastHelper.show(context, R.string.error_app_not_available, context, 0);
                            return;
                        }
                        catch (Exception e) {
                            ErrorReporter.report(context, R.string.error_unknown, context, 0, e, null);
                            return;
                        }
                    }
                }
                break;
            case 16:
                // Id 16 turns the work apps off (quiet mode on); id 17 turns them on.
                launcherContext.getProfiles().setQuietModeEnabled(true);
                break;
            case 17:
                // Both work-profile ids act through the same profiles object and differ only in
                // the flag passed.
                launcherContext.getProfiles().setQuietModeEnabled(false);
                break;
            case 18:
                // Always fails.
                launcherContext.headerManager.getClass();
                throw new IllegalArgumentException("Failed requirement.");
            case 20:
                // Opens a page through the activity tracker and calls the returned callback with
                // the tapped view, which may be null here.
                launcherContext.activityTracker.openPage(true, 2).callback.invoke(view);
                break;
            case 21:
                SettingsActivity.Companion.start(launcherContext.context, view);
                break;
            case 24:
                // With a view, this action and its item are handed to the launcher's action
                // handler. Without one, the handler is never called and a generic error toast is
                // shown using the action's own context rather than launcherContext.
                if (view != null) {
                    launcherContext.actionHandler.handle(this, actionItem, view);
                    return;
                }
                ToastHelper.show(this.context, R.string.error_unknown, this.context, 0);
                return;
            case 90:
                // No action.
                break;
            case 100:
                // The pending flag is set before WeakActivityClearer is stored as the event's
                // value. When that callback is later run with a weak reference to the activity, it
                // recreates the activity.
                PendingEvent colorsState = launcherContext.activityCallbacks.activityEvent;
                colorsState.pending.set(true);
                colorsState.setValue(WeakActivityClearer.INSTANCE);
                break;
            default:
                // Unreachable for any instance that was constructed, because the constructor
                // already rejected unknown ids through getLabel and getIcon.
                throw new SwitchCaseException(this.actionId);
        }
    }

    public static final class QuickActionCompanion {
        /**
         * Takes only a marker argument; the single instance is the static Companion field.
         */
        public QuickActionCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Returns a drawable resource id. Ids 4 and 6 share ic_google and differ only in label,
         * while 16 and 17 use the switch-on and switch-off icons respectively.
         */
        public final int getIcon(int actionId) {
            switch (actionId) {
                case 1:
                    return R.drawable.ic_search_24dp;
                case 2:
                    return R.drawable.ic_calendar_24dp;
                case 3:
                    return R.drawable.ic_microphone;
                case 4:
                case 6:
                    return R.drawable.ic_google;
                case 16:
                    return R.drawable.ic_switch_on_24dp;
                case 17:
                    return R.drawable.ic_switch_off_24dp;
                case 18:
                    return R.drawable.ic_sun_24dp;
                case 20:
                    return R.drawable.ic_niagara_outlined_with_spark;
                case 21:
                    return R.drawable.ic_settings_24dp;
                case 24:
                    return R.drawable.ic_history_rounded_24;
                case 90:
                    return R.drawable.ic_coin;
                case 100:
                    return R.drawable.ic_replay_24dp;
                default:
                    throw new SwitchCaseException(actionId);
            }
        }

        /**
         * Returns a string resource id resolved by the constructor. An id added here must also
         * appear in getIcon and performAction, or constructing or performing that action throws
         * SwitchCaseException.
         */
        public final int getLabel(int actionId) {
            switch (actionId) {
                case 1:
                    return R.string.pref_category_search;
                case 2:
                    return R.string.calendar_dialog_title;
                case 3:
                    return R.string.voice_assistant;
                case 4:
                    return R.string.pref_google_button;
                case 6:
                    return R.string.google_news_feed;
                case 16:
                    return R.string.turn_off_work_apps;
                case 17:
                    return R.string.turn_on_work_apps;
                case 18:
                    return R.string.toggle_leisure_feed;
                case 20:
                    return R.string.purchase_pro_title;
                case 21:
                    return R.string.pref_title;
                case 24:
                    return R.string.recently_installed_apps_popup_title;
                case 90:
                    return R.string.coin_flip;
                case 100:
                    return R.string.recreate_activity;
                default:
                    throw new SwitchCaseException(actionId);
            }
        }
    }

    /**
     * Kotlin function object of arity four that every QuickAction hands to its base class as the
     * click handler; the work for each id lives in performAction instead.
     */
    public static final class QuickActionClickHandler extends Lambda implements Function4 {
        public static final QuickActionClickHandler INSTANCE = new QuickActionClickHandler();

        public QuickActionClickHandler() {
            // The arity passed to Lambda must match the four parameters of Function4.
            super(4);
        }

        @Override
        public Object invoke(Object action, Object view, Object item, Object options) {
            // Casts the four untyped arguments to their launcher types and returns Unit, since a
            // Kotlin Function4 must return a value.
            invoke((LauncherAction) action, (View) view, (ActionItem) item, (Bundle) options);
            return Unit.INSTANCE;
        }

        public void invoke(LauncherAction launcherAction, View view, ActionItem actionItem, Bundle bundle) {
            // No-op.
        }
    }

    /**
     * Single shared callback of arity one, stored as the activity event's value by id 100.
     */
    public static final class WeakActivityClearer extends Lambda implements Callback {
        public static final WeakActivityClearer INSTANCE = new WeakActivityClearer();

        public WeakActivityClearer() {
            super(1);
        }

        @Override
        public Object invoke(Object activityReference) {
            // Unchecked cast: the argument is assumed to be a weak reference to a BaseActivity,
            // and anything else fails at the call below.
            invoke((WeakReference<BaseActivity>) activityReference);
            return Unit.INSTANCE;
        }

        public void invoke(WeakReference<BaseActivity> weakReference) {
            // If the activity has already been collected, get returns null and nothing happens;
            // otherwise recreate rebuilds that activity.
            BaseActivity baseActivity = weakReference.get();
            if (baseActivity != null) {
                baseActivity.recreate();
            }
        }
    }
}
