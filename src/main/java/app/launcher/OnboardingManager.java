/*
 * Decides which onboarding prompts the launcher may show and builds them, keeping a bit mask of
 * handled prompts in SharedPreferences. The constructor loads the mask, works out which bits apply
 * to this device, and hands that mask to FlagObserver with a FlagChangeHandler while any of its
 * bits is still unset. shouldShowPrompt maps a prompt to its bit through flagPrompts and asks
 * isFlagEligible. buildPrompt creates each prompt with its click action, and the actions defined
 * here, except the Xiaomi one, call setFlag, which saves the mask and passes the prompt to the
 * event bus. onPromptChanged re-sends the pro-only prompts to the bus.
 */
package app.launcher;

import android.content.SharedPreferences;
import android.os.Build;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class OnboardingManager implements PromptProvider, DeviceInfo.PromptListener, KoinComponent {
    /**
     * Bit mask of handled prompts, in which a set bit makes isFlagEligible false for that prompt.
     * Within this class it is read once in the constructor and changed only through setFlag, which
     * writes it back.
     */
    public long onboardingFlags;
    public final SharedPreferences preferences;
    public final DeviceInfo deviceState;
    public final PromptEventBus eventBus;
    public final OnboardingConfig config;
    public final AsyncTasks dispatcher;
    public final Analytics analytics;
    public final EventBus settings;
    // Bit in the stored onboarding flags for each prompt.
    public final List<Pair<Long, OnboardingFlag>> flagPrompts = CollectionsKt.listOf(
            new Pair<>(1L, OnboardingFlag.PRO_ONBOARDING_CALENDAR),
            new Pair<>(4L, OnboardingFlag.PRO_PROMOTION),
            new Pair<>(8L, OnboardingFlag.HIDE_APPS_ONBOARDING),
            new Pair<>(16L, OnboardingFlag.NOTIFICATION_ONBOARDING),
            new Pair<>(32L, OnboardingFlag.LEFT_ALPHABET_ONBOARDING),
            new Pair<>(64L, OnboardingFlag.ONBOARDING_BUNDLE),
            new Pair<>(128L, OnboardingFlag.SEARCH_GESTURE_CHANGED),
            new Pair<>(256L, OnboardingFlag.FAMILIARIZE_ONBOARDING),
            new Pair<>(512L, OnboardingFlag.SETTINGS_ONBOARDING),
            new Pair<>(1024L, OnboardingFlag.PRO_ONBOARDING_WEATHER),
            new Pair<>(2048L, OnboardingFlag.WELLBEING_ANALYTICS_OPT_IN),
            new Pair<>(4096L, OnboardingFlag.XIAOMI_FULL_SCREEN_GESTURES_MIUI_12),
            new Pair<>(8192L, OnboardingFlag.ENABLE_MEDIA_SECTION)

    );

    public OnboardingManager(final OnboardingConfig config, final EventBus settings, final SharedPreferences preferences, final DeviceInfo deviceInfo, final PromptEventBus eventBus, final AsyncTasks dispatcher, final Analytics analytics) {
        this.config = config;
        this.settings = settings;
        this.preferences = preferences;
        this.deviceState = deviceInfo;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
        this.analytics = analytics;

        // Without a stored value the mask starts at 3000, which sets bits 8, 16, 32, 128, 256, 512
        // and 2048. That leaves the calendar (1), promotion (4), bundle (64), weather (1024),
        // Xiaomi (4096) and media (8192) bits clear.
        onboardingFlags = preferences.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L);
        // the pro-only prompts (0x2401) count only once the device state is ready
        long supportedFlags;
        // Non-pro devices support 3064, which is bits 8 through 512 plus 2048. Pro adds 1, 1024
        // and 8192 to reach 12281. Bit 4 is in neither mask.
        if (!deviceInfo.isPro()) {
            supportedFlags = 3064L;
        } else {
            supportedFlags = 12281L;
        }
        // Clearing 0x800 removes the wellbeing opt-in bit from the supported set, so an unset
        // opt-in bit alone no longer triggers the observer registration below.
        if (Objects.equals(settings.getValue("disable_wellbeing_opt_in_prompt"), Boolean.TRUE)) {
            supportedFlags &= ~0x800L;
        }
        // full screen gestures prompt for Xiaomi devices on MIUI 12
        if (StringsKt.equals(Build.MANUFACTURER, "xiaomi", true)
                && PlatformChecks.featureSupported
                && StringsKt.startsWith(Build.VERSION.INCREMENTAL, "V12.", false)) {
            // 0x1000 is the XIAOMI_FULL_SCREEN_GESTURES_MIUI_12 bit. It is added only when the
            // manufacturer matches case-insensitively, PlatformChecks.featureSupported holds, and
            // the incremental build string starts with "V12.".
            supportedFlags |= 0x1000L;
        }
        // On a fresh non-pro install, 3000 & 3064 = 3000, which is not 3064 because bit 64 is
        // clear, so the observer is registered. Once every supported bit is stored, this step is
        // skipped.
        if ((onboardingFlags & supportedFlags) != supportedFlags) {
            FlagObserver.observe(supportedFlags, new FlagChangeHandler(this));
        }
        // Registers this object, as a DeviceInfo.PromptListener, with the device state it was
        // given.
        DeviceInfo.registerListener(deviceInfo, this, false, 2);
    }

    @Override
    public Prompt buildPrompt(OnboardingFlag flag, Prompt.PromptParams params) {
        // Each case pairs a message string, a button label and an icon with the action the prompt
        // runs. Flags without a case here fall through to the throw at the end.
        switch (flag) {
            case PRO_ONBOARDING_CALENDAR:
                return PromptFactory.create(params.context, params, R.string.pref_calendar_home_events_explanation, null, R.string.button_more, null, R.drawable.ic_event_24dp, null, 0, CalendarAction.INSTANCE, 212);
            case PRO_ONBOARDING_WEATHER:
                return PromptFactory.create(params.context, params, R.string.weather_enable_prompt, null, R.string.button_show_me_how, null, R.drawable.ic_sun_24dp, null, 0, WeatherPromptAction.INSTANCE, 212);
            case HIDE_APPS_ONBOARDING:
                return PromptFactory.create(params.context, params, R.string.hide_apps_optimize_app_list, null, R.string.button_sure, null, R.drawable.ic_clean_up_24dp, null, 0, HideAppsAction.INSTANCE, 212);
            case NOTIFICATION_ONBOARDING:
                return PromptFactory.create(params.context, params, R.string.notification_onboarding_title, null, R.string.button_enable, null, R.drawable.ic_message_24dp, null, 0, NotificationOnboardingAction.INSTANCE, 212);
            case LEFT_ALPHABET_ONBOARDING:
                // Queues navigation to SettingsDestination on the dispatcher, then stores bit 32
                // so the left alphabet prompt is no longer eligible.
                final class LeftAlphabetAction extends Lambda implements Function2 {
                    public LeftAlphabetAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        AsyncTasks.CoroutineLaunchers.launchDefault(OnboardingManager.this.dispatcher, new NavigateCommand(SettingsDestination.INSTANCE), null, 2, null);
                        OnboardingManager.this.setFlag(32L, true);
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.left_alphabet_onboarding_message, null, R.string.button_okay, null, R.drawable.ic_arrow_back_24dp, null, 0, new LeftAlphabetAction(), 212);
            case ONBOARDING_BUNDLE:
                final class BundleAction extends Lambda implements Function2 {
                    public BundleAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        // Bit 64 is stored first, so the bundle prompt stops being eligible before
                        // the event is logged and the observer is set up.
                        OnboardingManager.this.setFlag(64L, true);
                        Analytics.logEvent(OnboardingManager.this.analytics, "onboarding_open_bundle", null, 2);
                        // The bundle contents come from the onboarding_bundle_flags setting, with
                        // 56 used when it is absent. For example, 56 & 0x338 = 56 covers the hide
                        // apps (8), notification (16) and left alphabet (32) bits, while a setting
                        // of 0xFFF would be cut down to 0x338.
                        final Long bundleFlags = OnboardingManager.this.settings.getLong("onboarding_bundle_flags");
                        // the bundle may only contain the prompts of mask 0x338
                        FlagObserver.observe((bundleFlags == null ? 56L : bundleFlags.longValue()) & 0x338L, new BundleFlagHandler(OnboardingManager.this));
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.onboarding_bundle, null, R.string.button_show_me_how, null, R.drawable.ic_light_bulb_24dp, null, 0, new BundleAction(), 212);
            case SEARCH_GESTURE_CHANGED:
                final class SearchGestureAction extends Lambda implements Function2 {
                    public SearchGestureAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        // The only effect is storing bit 128, which makes shouldShowPrompt false
                        // for this prompt from then on.
                        OnboardingManager.this.setFlag(128L, true);
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.pref_search_gesture_change_message, null, R.string.button_great, null, R.drawable.ic_gesture_swipe_up, null, 0, new SearchGestureAction(), 212);
            case FAMILIARIZE_ONBOARDING:
                final class FamiliarizeAction extends Lambda implements Function2 {
                    public FamiliarizeAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        // Follows the same pattern as the search gesture action, for bit 256.
                        OnboardingManager.this.setFlag(256L, true);
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.familiarize_onboarding_message, null, R.string.button_alright, null, R.drawable.ic_trending_up_24dp, null, 0, new FamiliarizeAction(), 212);
            case SETTINGS_ONBOARDING:
                final class SettingsAction extends Lambda implements Function2 {
                    public SettingsAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        // Works like the left alphabet action: navigation to settings is queued
                        // first, then bit 512 is stored.
                        AsyncTasks.CoroutineLaunchers.launchDefault(OnboardingManager.this.dispatcher, new NavigateCommand(SettingsDestination.INSTANCE), null, 2, null);
                        OnboardingManager.this.setFlag(512L, true);
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.settings_onboarding_message, null, R.string.button_great, null, R.drawable.settings_gear, null, 0, new SettingsAction(), 212);
            case WELLBEING_ANALYTICS_OPT_IN:
                return PromptFactory.create(params.context, params, R.string.wellbeing_research_opt_in, null, R.string.button_more, null, R.drawable.ic_volunteer_activism, null, 0, WellbeingOptInAction.INSTANCE, 212);
            case ENABLE_MEDIA_SECTION:
                return PromptFactory.create(params.context, params, R.string.music_apps_introduction, null, R.string.button_more, null, R.drawable.ic_music_note_24dp, null, 0, MusicAppsAction.INSTANCE, 212);
            case XIAOMI_FULL_SCREEN_GESTURES_MIUI_12:
                final class XiaomiGesturesAction extends Lambda implements Function2 {
                    public XiaomiGesturesAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object prompt, Object view) {
                        // Unlike the other actions defined in this method, this one stores no bit.
                        // It only launches a dialog through the dispatcher with a
                        // GestureDialogAction bound to this manager.
                        AsyncTasks.CoroutineLaunchers.launchDialogDefault(OnboardingManager.this.dispatcher, false, null, new GestureDialogAction(OnboardingManager.this), 3, null);
                        return Unit.INSTANCE;
                    }
                }
                return PromptFactory.create(params.context, params, R.string.dialog_xiaomi_gesture_navigation_summary, null, R.string.button_more, null, R.drawable.ic_gesture_swipe_up, null, 0, new XiaomiGesturesAction(), 212);
        }
        // Reached for any flag without a case above, such as PRO_PROMOTION, since every listed
        // case returns.
        throw new SwitchCaseException(flag);
    }

    @Override
    public boolean shouldShowPrompt(OnboardingFlag flag) {
        // Performs a linear search of flagPrompts for the pair whose prompt equals flag; each of
        // the 13 entries has its own single bit.
        Iterator<Pair<Long, OnboardingFlag>> it = flagPrompts.iterator();
        Long bit = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Pair<Long, OnboardingFlag> next = it.next();
            if (next.getSecond() == flag) {
                bit = next.getFirst();
                break;
            }
        }
        // A prompt missing from flagPrompts raises an exception instead of returning false.
        if (bit == null) {
            throw new SwitchCaseException(flag);
        }
        // Eligibility is then judged on the single bit that was found.
        return isFlagEligible(bit);
    }

    @Override
    public void onPromptChanged(PromptVisitor promptVisitor) {
        // refresh the pro-only prompts (calendar, weather, media section)
        for (int i = 0; i < 64; i++) {
            final long bit = (1L << i);
            // 9217 is the 0x2401 mask itself, so once bit exceeds it no higher bit can match. The
            // loop checks bits 1 through 8192 and stops at i = 14, where bit is 16384.
            if (bit > 9217L) {
                break;
            }
            if ((0x2401L & bit) == bit) {
                // Each matching bit is mapped back to its prompt and passed to eventBus.register
                // with this provider, whether or not the device is pro.
                this.eventBus.register(promptForFlag(bit), this);
            }
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Reverse lookup of flagPrompts by bit. Only exact single-bit values match, so a combined mask
     * such as 3, or any unknown bit, throws SwitchCaseException carrying the number as text.
     */
    public final OnboardingFlag promptForFlag(long bit) {
        Iterator<Pair<Long, OnboardingFlag>> it = flagPrompts.iterator();
        OnboardingFlag onboardingFlag = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Pair<Long, OnboardingFlag> next = it.next();
            if (next.getFirst() == bit) {
                onboardingFlag = next.getSecond();
                break;
            }
        }
        if (onboardingFlag != null) {
            return onboardingFlag;
        }
        throw new SwitchCaseException(String.valueOf(bit));
    }

    public final void setFlag(long flag, boolean value) {
        // Returns early when the state already matches, testing ((mask & flag) == flag) == value,
        // so a multi-bit flag counts as set only when all its bits are set. This keeps repeated
        // calls from rewriting preferences or notifying the bus.
        if ((onboardingFlags & flag) == flag == value) {
            return;
        }
        if (value) {
            onboardingFlags |= flag;
        } else {
            onboardingFlags &= ~flag;
        }
        // Uses the same preference key the constructor reads. apply() updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("dralalio.launcher.key.ONBOARDING_FLAGS", onboardingFlags);
        editor.apply();
        // Notifying the bus goes through promptForFlag, so a value with no single matching prompt
        // throws. That exception is caught after the mask has already been saved.
        try {
            eventBus.register(promptForFlag(flag), this);
        } catch (SwitchCaseException e) {
            // the flag has no prompt
        }
    }

    public final boolean isFlagEligible(long flag) {
        // Three conditions apply: at least one bit of flag is still clear; bits inside the pro
        // mask 0x2401 need a pro device; and bit 16 also needs config.enabled. For example, flag
        // 1024 on a non-pro device with the bit clear fails the second test, so the result is
        // false.
        return (onboardingFlags & flag) != flag && ((0x2401L & flag) != flag || deviceState.isPro()) && (flag != 16L || config.enabled);
    }
}
