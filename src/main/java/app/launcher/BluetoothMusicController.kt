/*
 * Shows a music section of shortcut tiles on the home screen while the section is enabled (music
 * apps exist and deviceInfo.isPro is true) and wired or Bluetooth A2DP headphones are connected.
 * updateEnabled works out the enabled state and registers or unregisters a broadcast receiver. The
 * receiver, together with a scan of the audio outputs done when it is registered, keeps
 * headsetConnected and a2dpConnected current. Every change passes through updateSectionVisibility,
 * which asks homeScreen to redraw the music items, and createItem and getEntries yield tiles only
 * while sectionVisible is true. onResume and onPause tie the receiver to the home activity, and
 * the prompt methods supply the nearby devices permission prompt to the onboarding bus.
 */
package app.launcher

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import app.launcher.AsyncTasks.CoroutineLaunchers.launch
import dralalio.launcher.R
import dralalio.launcher.model.HomeActivityLifecycleCallbacks
import dralalio.launcher.util.SwitchCaseException

const val ITEM_POSITION = 9

/**
 * Controller for the music section.
 *
 * The section is shown while wired or Bluetooth A2DP headphones are connected, and a
 * prompt asks for the nearby devices permission while it is still missing.
 */
class BluetoothMusicController(
    val launcherContext: LauncherContext,
    val homeScreen: app.launcher.HomeScreen,
    musicStateHolder: MusicStateHolder,
    val context: Context,
    val dialogHost: AsyncTasks,
    val deviceInfo: DeviceInfo,
    val permissionChecker: PermissionManager,
    homeActivityHost: EventBus2,
    val appsRepository: app.launcher.LauncherModeProvider,
    val eventBus: PromptEventBus,
    val featureFlags: OnboardingManager,
    val promptHost: MusicAppsSettings
) : ItemProvider, DeviceInfo.PromptListener, HomeActivityLifecycleListener, PromptProvider {

    val musicState = musicStateHolder.musicState
    /**
     * True only when musicState has items and deviceInfo.isPro is true; updateEnabled is the only
     * method that assigns it.
     */
    var enabled = false
    /**
     * getDevices, used by the scan, needs Android 6, so on older releases the manager is null and
     * the scan never sets either connection flag.
     */
    val audioManager: AudioManager? = if(AndroidVersion.android6) context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager else null

    var sectionVisible = false
    var headsetConnected = false
    var a2dpConnected = false

    /**
     * Every unregister call checks this flag first, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    var receiverRegistered = false
    val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra defaults to STATE_ON, so only an explicit STATE_OFF clears
                    // the A2DP flag; a wired headset is left as it is.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
                    if(state == BluetoothAdapter.STATE_OFF && a2dpConnected) {
                        a2dpConnected = false
                        updateSectionVisibility()
                    }
                }

                BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                    // Only STATE_CONNECTED counts as connected, so CONNECTING and DISCONNECTING
                    // both read as disconnected.
                    val state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED)
                    val connected = state == BluetoothA2dp.STATE_CONNECTED
                    if(connected != a2dpConnected) {
                        a2dpConnected = connected
                        updateSectionVisibility()
                    }
                }

                Intent.ACTION_HEADSET_PLUG -> {
                    // The extra is 0 when unplugged and 1 when plugged; a missing extra reads as
                    // -1, which is logged, and the early return leaves headsetConnected unchanged.
                    val newState = intent.getIntExtra("state", -1)
                    val newHeadsetConnected = when(newState) {
                        0 -> false
                        1 -> true
                        else -> {
                            val e = SwitchCaseException(newState)
                            logError(e, null)
                            return
                        }
                    }
                    if(newHeadsetConnected != headsetConnected) {
                        headsetConnected = newHeadsetConnected
                        updateSectionVisibility()
                    }
                }

                else -> {
                    // The filter built in registerHeadsetReceiver holds only the three actions
                    // above, so this branch only logs an unexpected action.
                    val e = SwitchCaseException(intent.action)
                    logError(e, null)
                }
            }
        }
    }

    // The media switch's apps are the section's: a change turns it on or off and shows or takes their tiles.
    private val mediaListener = object : SplitListener {
        override fun saveFeed(section: SplitUpdate, items: List<BaseShortcutItem>, hiddenItems: List<BaseShortcutItem>,
                added: Collection<BaseShortcutItem>, removed: Collection<BaseShortcutItem>, reset: Boolean) {
            // Updates for any section value other than 0 are ignored.
            if (section.value != 0) return
            updateEnabled()
            // Both added and removed tiles are redrawn so that new tiles appear and dropped ones
            // disappear.
            homeScreen.updateItems(added + removed)
        }

        override fun notifyFeedChanged(deleted: List<BaseShortcutItem>, updated: List<BaseShortcutItem>, changed: List<BaseShortcutItem>) {}
    }

    init {
        deviceInfo.registerPromptListener(this)
        org.koin.java.KoinJavaComponent.get<ItemRepository>(ItemRepository::class.java).registerListener(mediaListener)
        // Follow the home activity lifecycle to register and unregister the receiver
        val lifecycleCallbacks: HomeActivityLifecycleCallbacks = homeActivityHost.lifecycleCallbacks
        // The check keeps a single entry for this controller, so onResume and onPause run once per
        // lifecycle event.
        if(!lifecycleCallbacks.listeners.contains(this)) {
            lifecycleCallbacks.listeners.add(this)
        }
    }

    /**
     * Returns null while the section is hidden or when the item is not in musicState.items;
     * otherwise the item's index is its position, e.g. the third music app gets position 2.
     */
    override fun createItem(item: app.launcher.BaseShortcutItem): app.launcher.HomeItem? {
        if(!sectionVisible) {
            return null
        }

        val position = musicState.items.indexOf(item)
        return if(position >= 0) {
            MusicItem(launcherContext, ITEM_POSITION, position, R.drawable.ic_music_note_on_wallpaper_24dp, item)
        } else {
            null
        }
    }

    override fun shouldShowPrompt(type: OnboardingFlag): Boolean {
        return when(type) {
            OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT -> {
                // True only when the section is enabled, BLUETOOTH_CONNECT is still ungranted on
                // Android 12 or later, and flag 8192L is not eligible.
                enabled && hasBluetoothConnectPermission() && !featureFlags.isFlagEligible(8192L)
            }
            else -> throw SwitchCaseException(type)
        }
    }

    override fun buildPrompt(type: OnboardingFlag, args: Prompt.PromptParams): Prompt {
        return when(type) {
            OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT -> {
                // The prompt's button opens showPermissionDialog with fromNotifyCallback set to
                // false.
                args.context.buildPrompt(
                    args,
                    R.string.dialog_permission_required_nearby_devices_music,
                    button1Text = R.string.button_more,
                    iconId = R.drawable.ic_music_note_24dp
                ) { _: Prompt, _: View ->
                    showPermissionDialog(false)
                }
            }

            else -> throw SwitchCaseException(type)
        }
    }

    override fun onPromptChanged(visitor: PromptVisitor) {
        updateEnabled()
    }

    override fun getEntries(): List<app.launcher.BaseShortcutItem> {
        return if(sectionVisible) {
            musicState.items
        } else {
            emptyList()
        }
    }

    /**
     * Shows the nearby devices permission dialog when music apps are available and the
     * permission is missing, otherwise the dialog introducing the music apps.
     */
    fun showPermissionDialog(fromNotifyCallback: Boolean) {
        // isPro gates both branches: the grant sheet appears only when isPro is true, apps are
        // available and the permission is missing; otherwise MusicAppsPrompt receives isPro as its
        // isReady flag.
        val ready = deviceInfo.isPro
        if(ready && musicState.isAvailable && hasBluetoothConnectPermission()) {
            dialogHost.launch { builder: SimpleSheetModel.Builder ->
                builder.message(R.string.dialog_permission_required_nearby_devices_music)
                builder.details(R.string.permission_details_nearby_devices)
                builder.positiveButton(R.string.button_grant_permission, onClick = GrantPermissionListener(this, fromNotifyCallback, null))
                builder.negativeButton(R.string.button_disable, DisableListener(this, null))
            }
        } else {
            dialogHost.launch(block = MusicAppsPrompt(ready, this, fromNotifyCallback))
        }
    }

    /**
     * registerHeadsetReceiver does nothing while the section is disabled or the receiver is
     * already registered.
     */
    override fun onResume() {
        registerHeadsetReceiver()
    }

    /**
     * Acts only when enabled flips. Enabling registers the receiver and scans the outputs,
     * disabling unregisters it, and visibility is then recomputed so the tiles hide at once.
     */
    fun updateEnabled() {
        val hasApps = musicState.items.isNotEmpty()
        val enabled = hasApps && deviceInfo.isPro
        if(this.enabled != enabled) {
            this.enabled = enabled

            if(enabled) {
                registerHeadsetReceiver()
            } else if(receiverRegistered) {
                context.unregisterReceiver(headsetReceiver)
                receiverRegistered = false
            }
            updateSectionVisibility()

            eventBus.register(OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT, this)
        }
    }

    /**
     * Returns true only on Android 12 or later while BLUETOOTH_CONNECT is not granted; earlier
     * releases have no such runtime permission, so it returns false.
     */
    fun hasBluetoothConnectPermission(): Boolean {
        return if(AndroidVersion.android12) {
            !permissionChecker.isPermissionGranted(android.Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            false
        }
    }

    /**
     * Below Android 12 there is nothing to request, so this reports success at once.
     */
    suspend fun requestBluetoothConnectPermission(): Boolean {
        if(!AndroidVersion.android12) {
            return true
        }

        val granted = permissionChecker.requestPermission(android.Manifest.permission.BLUETOOTH_CONNECT, null)
        // The prompt is registered with the bus again whatever the outcome of the request.
        eventBus.register(OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT, this)
        return granted
    }

    /**
     * The scan seeds both flags before any broadcast arrives, since the receiver only reports
     * changes made after registration.
     */
    fun registerHeadsetReceiver() {
        if(!receiverRegistered && enabled) {
            var newHeadsetConnected = false
            var newA2dpConnected = false
            if(AndroidVersion.android6) {
                val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                if(devices != null) {
                    // Any matching output sets its flag; e.g. a speaker plus an A2DP headset sets
                    // only a2dpConnected.
                    for(device in devices) {
                        when(device.type) {
                            AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> {
                                newHeadsetConnected = true
                            }

                            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                                newA2dpConnected = true
                            }
                        }
                    }
                }
            }

            // Each flag is compared and stored separately; updateSectionVisibility redraws only
            // when the combined result flips.
            if(newHeadsetConnected != headsetConnected) {
                headsetConnected = newHeadsetConnected
                updateSectionVisibility()
            }

            if(newA2dpConnected != a2dpConnected) {
                a2dpConnected = newA2dpConnected
                updateSectionVisibility()
            }

            val filter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(Intent.ACTION_HEADSET_PLUG)
            }

            context.registerReceiver(headsetReceiver, filter)
            receiverRegistered = true
        }
    }

    fun updateSectionVisibility() {
        // For example, when the section is enabled and only wired headphones are connected it
        // shows; unplugging them with no A2DP device hides it.
        val visible = enabled && (a2dpConnected || headsetConnected)
        if(sectionVisible != visible) {
            sectionVisible = visible

            // All music items are redrawn so that createItem can build their tiles or drop them.
            homeScreen.updateItems(musicState.items)
        }
    }

    /**
     * The flags are kept while paused; the scan refreshes them when the receiver is next
     * registered.
     */
    override fun onPause() {
        if(receiverRegistered) {
            context.unregisterReceiver(headsetReceiver)
            receiverRegistered = false
        }
    }

    companion object {
        @JvmStatic
        fun notifySectionUpdate(controller: BluetoothMusicController, success: Boolean, flags: Int) {
            // Flag 8192L is set when bit 0 of flags is set or when success is true; the prompt is
            // registered again in every case.
            if((flags and 1 != 0) || success) {
                controller.featureFlags.setFlag(8192L, true)
            }
            controller.eventBus.register(OnboardingFlag.MEDIA_SECTION_PERMISSION_PROMPT, controller)
        }
    }

    /**
     * Used as the builder block for dialogHost.launch: when not ready it offers deviceInfo's
     * enable action instead of app selection, and it always adds a cancel button.
     */
    class MusicAppsPrompt(private val isReady: Boolean, private val controller: BluetoothMusicController, private val fromNotifyCallback: Boolean) : (SimpleSheetModel.Builder) -> Unit {
        override fun invoke(builder: SimpleSheetModel.Builder) {
            builder.showIntroHtml = true
            builder.message(R.string.music_apps_introduction)
            builder.details(R.string.music_apps_explanation)
            if(!isReady) {
                builder.enableAction(controller.deviceInfo)
            } else {
                builder.positiveButton(R.string.select_apps, onClick = SelectAppsListener(controller, fromNotifyCallback, null))
            }
            builder.negativeButton(R.string.button_cancel, CancelListener(controller, null))
        }
    }
}
