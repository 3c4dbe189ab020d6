/*
 * Locks the device on request, either by running a shell key event or by asking the accessibility
 * service for a global lock action, and shows dialogs when neither route works. Two flags,
 * lockScreenActionEnabled and useLockScreenWorkaround, are read from shared preferences in init
 * and kept current by the change listener that init registers on those same preferences.
 * toggleWorkaround never sets its field directly; it writes the inverted value and relies on that
 * listener to update the field. updateWorkaroundState is a suspend method that may change the
 * workaround flag in memory only, querying the database on the IO dispatcher.
 */
package app.launcher

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import dralalio.launcher.R
import dralalio.launcher.lock_screen.LockScreenService
import app.launcher.AsyncTasks.CoroutineLaunchers.launch
import dralalio.launcher.savesystem.Database
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockScreenActionHandler(
  private val scope: CoroutineScope,
  private val context: Context,
  private val preferences: SharedPreferences,
  private val database: Database,
  private val deviceInfo: DeviceInfo,
  private val launcherModeProvider: LauncherModeProvider,
  private val dialogHost: AsyncTasks
) : SharedPreferences.OnSharedPreferenceChangeListener,
  LockScreenActionTarget {
  /**
   * Set once in init to the same value as isBuildSupported, and returned by isLockScreenAvailable.
   */
  private val workaroundSupported: Boolean
  private var lockScreenActionEnabled: Boolean
  private var useLockScreenWorkaround: Boolean

  override fun isLockScreenAvailable(): Boolean {
    return workaroundSupported
  }

  /**
   * Returns true whenever a lock route was attempted, even though the shell route finishes later.
   * Returns false when the action is disabled, the device lacks the capability, the launcher mode
   * is neither HOME nor ALL, or no route applies.
   */
  override fun performLockAction(): Boolean {
    if (lockScreenActionEnabled && deviceInfo.features.lockScreenCapable
      && launcherModeProvider.launcherMode.let { it == Payload.HOME || it == Payload.ALL }
    ) {
      if (useLockScreenWorkaround) {
        // Returns true before the shell job completes, so a failure is reported only through the
        // dialogs shown afterwards.
        scope.launch {
          // Suspends until ToggleCallback resumes it, giving true only when the shell command
          // exited with code 0.
          val grantedByShell: Boolean = suspendCoroutine { continuation ->
            val commands = arrayOf<String>("input keyevent 26")
            val job = ShellJob(true)
            job.sources.add(ShellCommand(commands))
            job.submit(UiThread.executor, ToggleCallback(continuation))
          }

          if (!grantedByShell) {
            // On Pie or later the accessibility route is offered instead; on older builds only the
            // failure dialog remains.
            if (isBuildSupported) {
              showAccessibilityDialog()
            } else {
              dialogHost.launch { builder ->
                builder.setTitle(R.string.lock_screen_root_failed)
                builder.setContentView(R.layout.dialog_content_enable_setting, null)
                builder.setNegativeButton(android.R.string.ok, null)
              }
            }
          }
        }
        return true
      } else if (isBuildSupported && Versions.atLeastPie) {
        // A null here means no running service instance is reachable, and the secure setting then
        // separates an enabled but broken service from a disabled one.
        val service = LockScreenService.instanceRef?.get()
        if (service != null) {
          if (!service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN)) {
            ToastHelper.showToast(context, R.string.error_unknown, context, 0)
          }
        } else if (isAccessibilityServiceEnabled) {
          DialogHelper.show(context, dialogHost,
            R.string.accessibility_service_broken_title,
            R.string.accessibility_service_broken_text_explanation,
            ButtonStyle.DEFAULT)
        } else {
          showAccessibilityDialog()
        }
        return true
      } else {
        return false
      }
    } else {
      return false
    }
  }

  /**
   * True on Pie or later, or when the workaround is on, even if the lock action itself is
   * disabled.
   */
  override fun canLockScreen(): Boolean {
    return isBuildSupported || useLockScreenWorkaround
  }

  val isAccessibilityServiceEnabled: Boolean
    get() {
      // The setting holds enabled services as one string, so both the full and the short flattened
      // component names are searched for.
      val enabledAccessibilityServices = Settings.Secure.getString(context.contentResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
      if (enabledAccessibilityServices != null) {
        val lockScreenServiceName = ComponentName(context, LockScreenService::class.java)
        return (enabledAccessibilityServices.contains(lockScreenServiceName.flattenToString())
          || enabledAccessibilityServices.contains(lockScreenServiceName.flattenToShortString()))
      }
      return false
    }

  override fun isLockScreenActionEnabled(): Boolean {
    return preferences.getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false)
  }

  /**
   * Rules are applied in order: on Pie or later the workaround is cleared; otherwise it is set
   * when the lock action is enabled; otherwise it is set when at least one listed package is
   * counted. Preferences are never written here.
   */
  override suspend fun updateWorkaroundState() {
    if (isBuildSupported) {
      if (useLockScreenWorkaround) {
        useLockScreenWorkaround = false
        return
      }
      return
    }

    if (lockScreenActionEnabled) {
      if (!useLockScreenWorkaround) {
        useLockScreenWorkaround = true
        return
      }
      return
    }

    val rootPackages = listOf(
      "com.topjohnwu.magisk",
      "eu.chainfire.supersu",
      "com.keramidas.TitaniumBackup",
      "me.twrp.twrpapp",
      "dev.ukanth.ufirewall",
      "com.oasisfeng.greenify",
      "org.adaway")

    // The package count is queried off the main thread. The workaround is turned on when at
    // least one listed package is present.
    useLockScreenWorkaround = withContext(Dispatchers.IO) {
      database.dao.countPackages(rootPackages) >= 1
    }
  }

  /**
   * Changes to other keys, including a null key, are ignored.
   */
  override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
    if ("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED" == key) {
      lockScreenActionEnabled = this.isLockScreenActionEnabled()
    } else if ("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND" == key) {
      useLockScreenWorkaround = preferences.getBoolean(key, false)
    }
  }

  override fun toggleWorkaround() {
    val editor = preferences.edit()
    editor.putBoolean(
      "dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND",
      !useLockScreenWorkaround
    )
    editor.apply()
  }

  override fun showAccessibilityDialog() {
    dialogHost.launch { builder ->
      builder.setTitle(R.string.pref_lock_screen_implementation)
      builder.setContentView(R.layout.dialog_content_enable_setting, ContentStyle.DEFAULT)
      builder.setMessage(builder.context.buildText(
        R.string.concatenation_double_newline,
        R.string.accessibility_service_disabled_v2,
        R.string.accessibility_service_summary_v2),
        false)
      SimpleSheetModel.Builder.setPositiveButtonDefault(builder,
        R.string.button_i_understand, 0, 0, false, false,
        ButtonAction(this, null), 30)
      // The negative button receives the current enabled preference value together with its
      // action.
      builder.setNegativeButton(this.isLockScreenActionEnabled(), NegativeAction(this, null))
    }
  }

  companion object {
    val isBuildSupported = Versions.atLeastPie
  }

  /**
   * All three fields are assigned before the listener is registered, so no callback can run
   * against uninitialised state.
   */
  init {
    this.workaroundSupported = isBuildSupported
    this.lockScreenActionEnabled = this.isLockScreenActionEnabled()
    this.useLockScreenWorkaround =
      preferences.getBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", false)
    preferences.registerOnSharedPreferenceChangeListener(this)
  }
}
