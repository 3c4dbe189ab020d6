/*
 * Provides the shared setup and lifecycle plumbing for the launcher's activities. onCreate reads
 * the shared services from the application component, applies any forced locale and installs the
 * view factory. It then attaches the navigation controller and observes activity events. Activity
 * and permission results are forwarded to listeners held by the component. Back and Escape go
 * first to the navigation controller, then to the subclass hook, and only then to the default
 * dispatcher.
 */
package app.launcher

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import dralalio.launcher.R
import androidx.appcompat.app.AppCompatActivity
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import java.util.Locale

/**
 * Base class for the launcher's activities.
 */
abstract class BaseActivity : AppCompatActivity(), ControllerContext, LauncherModeProvider.Listener {

  /**
   * This and the other lateinit fields are assigned at the start of onCreate, so reading them
   * before onCreate throws UninitializedPropertyAccessException.
   */
  lateinit var activityTracker: LauncherModeProvider
  override lateinit var appComponent: AppComponent
  override var presenter: BaseController<out SheetModel>? = null

  lateinit var wallpaperChangeHandler: WallpaperChangeHandler
  lateinit var navigationController: AsyncTasks
  /**
   * When true, the activity joins activityTracker's listeners from onResume until onPause, and
   * launchHomeScreen may run; subclasses that return false must not call launchHomeScreen.
   */
  open val isSharedStackEnabled = true
  /**
   * Lazy, so the service is looked up on first use, after the activity has a context.
   */
  override val inputMethodManager: InputMethodManager by lazy {
    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  }

  override val activity: BaseActivity get() = this

  /**
   * Calls [finish] and opens this activity again with a fade transition.
   */
  fun restartActivity() {
    // Uses the runtime class, so a subclass restarts as itself rather than as BaseActivity.
    val intent = Intent(this, javaClass)
    val bundle = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in_delayed, R.anim.fade_out_from_top).toBundle()
    finish()
    startActivity(intent, bundle)
  }

  final override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    val listeners = appComponent.activityCallbacks.listeners
    // Listeners are notified from the last registered to the first.
    for (index in listeners.lastIndex downTo 0) {
      listeners[index].onActivityResult(this, requestCode, resultCode, data)
    }
  }

  final override fun onBackPressed() {
    // Returns early if the navigation controller consumed the press, so neither the subclass hook
    // nor the default handling runs.
    if (navigationController.dismiss(this, false)) return
    if (interceptBackPress()) return
    onBackPressedDispatcher.onBackPressed()
  }

  /** Allows subclasses to override the back press action.  */
  open fun interceptBackPress(): Boolean {
    return false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    appComponent = LauncherApplication.get(this)
    wallpaperChangeHandler = appComponent.wallpaperChangeHandler
    activityTracker = appComponent.activityTracker
    navigationController = appComponent.navigationController
    // The forced locale is applied only when the preference is set, and before super.onCreate so
    // that resources already use it.
    appComponent.preferences.getString("dralalio.launcher.key.FORCED_LOCALE", null)?.let {
      LauncherUtils.applyLocale(resources,
        Locale.forLanguageTag(it)
      )
    }
    // Installs the app's view factory unless the inflater already has another one.
    val inflater = layoutInflater
    // LayoutInflater accepts a factory only once and throws if another is set, which is why it is
    // checked here and installed before super.onCreate.
    if (inflater.factory == null) {
      inflater.factory2 = ViewInflaterFactory(this)
    } else if (inflater.factory2 !is ViewInflaterFactory) {
      AppLog.warn("The Activity's LayoutInflater already has a Factory installed so we can not install Niagara's")
    }
    super.onCreate(savedInstanceState)
    if (this !is HomeActivity) {
      // Other activities close themselves while the boot state is still 0.
      if (appComponent.preferences.getInt("dralalio.launcher.key.BOOT_STATE", 0) == 0) {
        finish()
        return
      }
    }
    navigationController.attach(this)
    // The two observers share this activity's lifecycle and differ only by the 0 or 1 passed to
    // them.
    appComponent.activityCallbacks.events.observe(this, ActivityEventObserver(this, 0))
    appComponent.activityCallbacks.activityEvent.observe(this, ActivityEventObserver(this, 1))
  }

  override fun onDestroy() {
    super.onDestroy()
    // The presenter is torn down only after the framework's own destroy handling has run.
    presenter?.onDestroy()
  }

  override fun onKeyDown(
    keyCode: Int,
    event: KeyEvent?
  ): Boolean =
    if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
      onBackPressed()
      true
    } else {
      super.onKeyDown(keyCode, event)
    }

  override fun onPause() {
    if (isSharedStackEnabled) {
      activityTracker.listeners.remove(this)
    }
    super.onPause()
  }

  final override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // An empty permissions array means the request produced no results, so listeners are not
    // notified.
    if (permissions.isEmpty()) return
    require(permissions.size == grantResults.size) {
      "permissions size (${permissions.size} != grantResults size (${grantResults.size}"
    }
    for (listener in appComponent.permissionResults.listeners) {
      // Each listener gets its own new array, for example CAMERA with PERMISSION_GRANTED gives
      // PermissionResult(CAMERA, true).
      val results = Array(permissions.size) { i ->
        PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED)
      }
      listener.onPermissionsResult(this, requestCode, results)
    }
  }

  override fun onResume() {
    super.onResume()
    if (isSharedStackEnabled) {
      activityTracker.listeners.add(this)
    }
  }

  override fun onStart() {
    super.onStart()
    val currentModel = navigationController.currentSheet()
    val lastKey = currentModel?.backStackGroupTag
    // The current sheet is re-set only when its group tag is non-null and differs from
    // maybeBlankModel.
    if (lastKey != null && lastKey != maybeBlankModel) {
      navigationController.setSheet(currentModel, null)
    }
  }

  override fun launchHomeScreen() {
    // Throws IllegalStateException when shared stack support is turned off.
    check(isSharedStackEnabled)
    val intent = Intent(Intent.ACTION_MAIN).apply {
      addCategory(Intent.CATEGORY_HOME)
      setPackage("dralalio.launcher")
      flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
      // The extra tells the receiving home activity that the launcher started it.
      putExtra("dralalio.launcher.launchedItself", true)
      sourceBounds = null
    }
    // Falls back to the default options when forView(null) returns none.
    val bounds = LaunchOptions.forView(null) ?: LaunchOptions.defaultOptions(this)
    try {
      startActivity(intent, bounds)
    } catch (_: ActivityNotFoundException) {
      Toast.makeText(this, getString(R.string.error_app_not_available), Toast.LENGTH_SHORT)
        .show()
    } catch (t: Exception) {
      val message = getString(R.string.error_unknown)
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
      logError(t, null)
    }
  }
}
