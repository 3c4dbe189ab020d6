/*
 * The launcher's home screen activity. onCreate builds the views, the search toolbar, the recycler
 * controller, gesture exclusion and the widget host, and registers the listeners that onDestroy
 * later removes. Window insets flow from onApplyWindowInsets into the shared layoutMetrics, and
 * updateLayoutMetrics turns them into guideline positions, scrim sizes, scroll view and workspace
 * padding, then notifies the metric listeners. onNewIntent handles deep links, the gesture
 * navigation close animation contract and home button presses. Timestamps that onStart, onStop and
 * onNewIntent write on launcherModeProvider decide when the screen returns home or opens search.
 */
package dralalio.launcher.ui

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.UserHandle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.launcher.ActionClickListener
import app.launcher.AppLog
import app.launcher.CloseAnimationContract
import app.launcher.ComponentKey
import app.launcher.DeviceInfo
import androidx.core.graphics.Insets
import app.launcher.FabGestureListener
import app.launcher.FabLongClickListener
import app.launcher.FabSizeObserver
import app.launcher.Features
import app.launcher.FlagsHolder
import app.launcher.ForwardingTouchListener
import app.launcher.GestureComponents
import androidx.core.view.GestureDetectorCompat
import app.launcher.GestureExcludeView
import app.launcher.GestureExclusionController
import app.launcher.GridMetrics
import app.launcher.HomeCollectJob
import app.launcher.collectHomeToggles
import app.launcher.HomeObserver
import app.launcher.HomeRecyclerController
import app.launcher.HomeRefreshJob
import app.launcher.HomeReturnJob
import app.launcher.HomeSession
import app.launcher.HomeStartedJob
import app.launcher.InsetsAnimationSupport
import app.launcher.InsetsListener
import app.launcher.LauncherModeProvider
import app.launcher.LayoutMetrics
import app.launcher.DialogPosition
import app.launcher.Navigator
import app.launcher.Payload
import app.launcher.PromptVisitor
import app.launcher.ScrimDrawables
import app.launcher.SearchDependencies
import app.launcher.SearchToolbarController
import androidx.core.view.ViewCompat
import app.launcher.ViewObserver
import app.launcher.ViewPool
import app.launcher.WidgetHostManager
import androidx.core.view.WindowInsetsCompat
import app.launcher.WorkspaceTask
import app.launcher.SubscriptionSource
import app.launcher.SubscriptionViewModel
import androidx.core.content.ContextCompat
import app.launcher.dimension
import app.launcher.dimensionFloat
import app.launcher.dimensionPixelOffset
import app.launcher.dimensionPixelSize
import app.launcher.resolveBooleanAttr
import app.launcher.windowState
import dralalio.launcher.R
import dralalio.launcher.scrollbar.ScrollbarHandle
import dralalio.launcher.scrollbar.ScrollbarView
import dralalio.launcher.settings.SettingsActivity
import dralalio.launcher.theming.BackgroundTintView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Acts as its own global layout, insets, prompt, preference and layout change listener. Every
 * lateinit view and controller must be assigned in onCreate before the first layout or insets
 * callback, because updateLayoutMetrics reads all of them.
 */
class HomeActivity : MainDispatcher(),
    ViewTreeObserver.OnGlobalLayoutListener,
    InsetsListener,
    DeviceInfo.PromptListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnLayoutChangeListener {

    /**
     * Created in onCreate and passed to the workspace. updateLayoutMetrics, updateScrollClip and
     * startSearch read it afterwards.
     */
    lateinit var searchController: SearchToolbarController
    lateinit var topGuideline: Guideline
    lateinit var fab: FloatingActionButton
    lateinit var bottomScrim: View
    lateinit var bottomGuideline: Guideline

    // Set once the first global layout has happened.
    var layoutReady = false
    /**
     * Assigned from activityTracker at the start of onCreate. It holds the start, stop and home
     * press timestamps, the started flag and the current page, which onStart, onStop and
     * onNewIntent read and write.
     */
    lateinit var launcherModeProvider: LauncherModeProvider
    lateinit var backgroundTintView: BackgroundTintView
    lateinit var widgetHostController: WidgetHostManager
    lateinit var gridMetrics: GridMetrics
    lateinit var topScrim: View
    lateinit var homeSession: HomeSession
    lateinit var scrollView: ScrollbarView
    lateinit var rootView: ViewGroup
    /**
     * Written only by onWindowFocusChanged. onNewIntent reads it so that a home press only
     * auto-opens search or returns home while the window has focus.
     */
    var windowFocused = false
    lateinit var endGuideline: Guideline

    // When set, the status bar is hidden and the navigation bar is hidden as well.
    var immersiveMode = false
    /**
     * Receives the paddings and margins computed in updateLayoutMetrics. onDestroy detaches its
     * adapter and touch helper.
     */
    lateinit var workspace: HomeRecyclerController
    lateinit var scrollbarHandle: ScrollbarHandle

    /**
     * Shared metrics object. onApplyWindowInsets writes insets into it; updateLayoutMetrics reads
     * them, writes derived heights and paddings back and then calls its listeners.
     */
    val layoutMetrics: LayoutMetrics by inject()
    val injectedService: Any by inject()
    val searchDependencies: SearchDependencies by inject()
    val gestureComponents: GestureComponents by inject()

    /**
     * onNewIntent hands this the destination taken from launcher scheme links and qualifying https
     * links.
     */
    @JvmField
    val deepLinkHandler = Navigator()

    // Caches inflated close-app animation views by layout id.
    @JvmField
    val viewPool = ViewPool()

    /**
     * Hides the status bar when the setting is on and the status bar state allows it,
     * or always while in immersive mode.
     */
    fun updateStatusBarVisibility() {
        // Because && binds tighter than ||, immersiveMode alone hides the bar, while otherwise
        // both the setting and promptStatus.hasAny must be true. Example: setting on, hasAny
        // false, immersive off gives false.
        val hide = getSettings().preferences.getBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", false)
                && getSettings().deviceInfo.promptStatus.hasAny
                || immersiveMode

        // Acts only when the state flips, so repeated calls from prompt or preference changes do
        // not reapply fullscreen.
        if (hideStatusBar != hide) {
            hideStatusBar = hide
            if (!hide) {
                // The system bars are shown explicitly when hiding turns off; setFullscreen then
                // applies the new state either way.
                showSystemBars()
            }
            setFullscreen(hide)
        }
    }

    fun hideKeyboard() {
        // peekDecorView gives null before the decor view exists. Without a view or window token
        // there is nothing to hide, so the method returns.
        val view: View? = window.peekDecorView()
        val token = view?.windowToken ?: return
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Resets every close-app animation view attached to the root view.
     */
    fun hideCloseAnimations() {
        val parent = rootView
        // Only direct children of the root view are checked. Nested views of this type are not
        // reached.
        for (i in parent.childCount - 1 downTo 0) {
            val view = parent.getChildAt(i)
            if (view is CloseAppAnimationView) view.reset()
        }
    }

    /**
     * Dialogs shown from this activity use the HOME position.
     */
    override val position: DialogPosition
        get() = DialogPosition.HOME

    /**
     * Prompt changes can change promptStatus.hasAny, which is part of the status bar hide
     * condition.
     */
    override fun onPromptChanged(status: PromptVisitor) {
        updateStatusBarVisibility()
    }

    /**
     * Always returns true, so back never reaches the default handling. With no content page open,
     * it asks the mode provider to return home instead.
     */
    override fun interceptBackPress(): Boolean {
        // Back closes the content page on top (such as the hide list) first.
        if (getSettings().contentNavigator.current.value != null) return true.also { getSettings().contentNavigator.pop() }
        launcherModeProvider.returnHome(false)
        return true
    }

    fun updateOrientation() {
        // Rotation follows the sensor when the landscape setting is on or the device is a tablet;
        // otherwise NOSENSOR ignores the sensor. This runs in onCreate before setContentView and
        // again when that preference changes.
        requestedOrientation = if (getSettings().preferences.getBoolean(
                "dralalio.launcher.key.ALWAYS_ALLOW_LANDSCAPE_MODE", false
            ) || resources.getBoolean(R.bool.is_tablet)
        ) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    /**
     * Clips the scroll view below the middle of the toolbar box while the toolbar is shown.
     */
    fun updateScrollClip() {
        // The clip starts at the vertical midpoint of the toolbar box. Example: box y 40 and
        // height 56 give a top of 68, so the scroll view draws only from 68 down to its bottom.
        // null removes the clip when the toolbar is disabled or hidden.
        val rect: Rect? = if (searchController.isToolbarEnabled
            && !searchController.isToolbarHidden
        ) {
            val box = searchController.toolbarBox
            val y = box.y + box.height / 2.0f
            Rect(
                0, y.toInt(),
                scrollView.width,
                scrollView.height
            )
        } else {
            null
        }
        scrollView.clipBounds = rect
    }

    override val rootGroup: ViewGroup
        get() = rootView

    /**
     * Hides the keyboard as soon as the window attaches; onGlobalLayout repeats this once layout
     * is done.
     */
    override fun onAttachedToWindow() {
        hideKeyboard()
    }

    /**
     * A configuration delivered here recomputes insets-derived layout at once, without waiting for
     * a layout change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutMetrics()
    }

    /** The launcher's font when the activity was built: a font applied since needs it built again. */
    private var appliedTypeface: android.graphics.Typeface? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first because later steps in onCreate and every lifecycle callback use the
        // provider.
        launcherModeProvider = activityTracker
        // Kept so that onResume can compare it by identity with the current typeface and restart
        // the activity if the font changed.
        appliedTypeface = getSettings().fontManager.typeface
        // The returned HomeScreen is discarded; the call only makes Koin create the instance now.
        org.koin.java.KoinJavaComponent.get<app.launcher.HomeScreen>(app.launcher.HomeScreen::class.java)

        // updateLayoutMetrics reads this flag to swap left and right insets into start and end.
        FlagsHolder.isRtl =
            resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Re-apply the icon size when the density or the icon scale changed.
        val metrics = layoutMetrics
        val density = metrics.context.resources.displayMetrics.density
        // sizeChanged becomes false only when the density is unchanged and the stored default icon
        // size equals the computed one. Example: density 2.75 both times, stored 48 and computed
        // 52: 52 is stored and the percentage is still reapplied.
        var sizeChanged = true
        if (density == metrics.density) {
            val iconSettings = metrics.iconSettings
            val scale = iconSettings.getDefaultIconSize()
            if (iconSettings.defaultIconSize == scale) {
                sizeChanged = false
            } else {
                iconSettings.defaultIconSize = scale
            }
        }
        if (sizeChanged) {
            AppLog.d("dp pixel size changed from ${metrics.density} to $density")
            metrics.density = density
            val iconSettings = metrics.iconSettings
            // The percentage defaults to 100 when the preference was never set.
            iconSettings.setIconSizePercentage(
                metrics.prefs.getInt("dralalio.launcher.key.ICON_SIZE_PERCENTAGE", 100)
            )
        }

        updateOrientation()
        // The theme must be set before setContentView so inflated views, and resolveBooleanAttr
        // below, resolve the home theme's attributes.
        setTheme(wallpaperChangeHandler.homeThemeRes)
        setContentView(R.layout.home_activity)
        // The !! calls fail at once if the layout lacks one of these ids.
        rootView = findViewById<ViewGroup>(R.id.root_view)!!
        scrollView = rootView.findViewById<ScrollbarView>(R.id.scroll_view)!!
        scrollbarHandle = rootView.findViewById<ScrollbarHandle>(R.id.scrollbar_handle)!!
        val recyclerView = scrollView.findViewById<RecyclerView>(R.id.recycler_view)!!
        fab = rootView.findViewById<FloatingActionButton>(R.id.large_fab)!!
        topGuideline = rootView.findViewById<Guideline>(R.id.guideline_top)!!
        bottomGuideline = rootView.findViewById<Guideline>(R.id.guideline_bottom)!!
        endGuideline = rootView.findViewById<Guideline>(R.id.guideline_end)!!
        backgroundTintView = rootView.findViewById<BackgroundTintView>(R.id.background_tint_view)!!

        // The FAB gets a click listener, a long click listener and a touch listener that feeds a
        // gesture detector with long press enabled.
        val gestureDetector = GestureDetectorCompat(this, FabGestureListener(this))
        gestureDetector.setIsLongpressEnabled(true)
        fab.setOnClickListener(ActionClickListener(this, 13))
        fab.setOnLongClickListener(FabLongClickListener(this))
        fab.setOnTouchListener(ForwardingTouchListener(gestureDetector, 1))
        // A double tap on the home screen's empty space is the lock action.
        val lockGesture = GestureDetectorCompat(this, object : android.view.GestureDetector.SimpleOnGestureListener() {
            // Counts only when the double tap lands where no list child is. && short-circuits, so
            // the lock target is looked up only then, and its result is returned.
            override fun onDoubleTap(e: android.view.MotionEvent): Boolean = recyclerView.findChildViewUnder(e.x, e.y) == null &&
                org.koin.java.KoinJavaComponent.get<app.launcher.LockScreenActionTarget>(app.launcher.LockScreenActionTarget::class.java).performLockAction()
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // The detector only watches: the list keeps every touch.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean {
                lockGesture.onTouchEvent(e)
                return false
            }
        })

        bottomScrim = rootView.findViewById<View>(R.id.scrim_view_bottom)!!
        topScrim = rootView.findViewById<View>(R.id.scrim_view_top)!!
        // The inherited scrimView is pointed at the top scrim.
        scrimView = topScrim

        val lightBarsSupported = Features.lightStatusBarSupported
        // Light bars need both platform support and a theme that reports a dark wallpaper. The
        // result is stored in lightSystemBars for the scrim choice below.
        val lightBars = lightBarsSupported && resolveBooleanAttr(R.attr.isOnWallpaperDark)
        lightSystemBars = lightBars
        if (lightBarsSupported) {
            val decorView = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // Each light flag is OR-ed in when light bars are wanted and masked out with its
            // inverse otherwise. Other systemUiVisibility bits are kept. The navigation bar flag
            // is touched only where the platform supports it.
            val withStatusBar = if (lightBars) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = if (Features.lightNavigationBarSupported) {
                if (lightBars) withStatusBar or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                else withStatusBar and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                withStatusBar
            }
        }
        // Gradient scrim backgrounds are set only when the bars are not light; with light bars the
        // scrims keep their layout backgrounds.
        if (!lightSystemBars) {
            // Scrim background
            val scrimColor = ContextCompat.getColor(this, R.color.scrim)
            topScrim.background = ScrimDrawables.create(scrimColor, 8, Gravity.TOP)
            bottomScrim.background = ScrimDrawables.create(scrimColor, 8, Gravity.BOTTOM)
        }
        // Both scrims start visible. updateLayoutMetrics later hides the bottom one when the
        // bottom inset is small.
        topScrim.visibility = View.VISIBLE
        bottomScrim.visibility = View.VISIBLE

        // The toolbar controller must exist before the workspace, which takes it as an argument.
        val controller = SearchToolbarController(
            this, getSettings(), recyclerView, searchDependencies.provider
        )
        searchController = controller

        workspace = HomeRecyclerController(
            this, recyclerView, scrollView, scrollbarHandle, controller
        )
        // The same gridMetrics is registered with layoutMetrics below and removed from its
        // listeners in onDestroy.
        gridMetrics = workspace.gridMetrics

        if (Features.gestureInsetsSupported) {
            // A 0 by 0 size constrained to all four parent edges makes the exclusion view fill the
            // root. Adding it at index 0 puts it under every other child. The controller built
            // next is not stored here.
            val params = ConstraintLayout.LayoutParams(0, 0)
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rootView.addView(GestureExcludeView(rootView.context), 0, params)
            GestureExclusionController(
                this,
                gridMetrics,
                gestureComponents.preferences,
                gestureComponents.excludeManager,
                gestureComponents.modeProvider
            )
        }
        homeSession = HomeSession(getSettings(), this)
        layoutMetrics.addListener(gridMetrics, false)
        // Insets for the root now arrive in onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this)

        val insetsRoot: View = rootView
        val animationCallback = layoutMetrics.insetsAnimationCallback
        // On API 30 and later the platform insets animation callback is set through a proxy, or
        // cleared when layoutMetrics has no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insetsRoot.setWindowInsetsAnimationCallback(
                if (animationCallback != null) {
                    InsetsAnimationSupport.Api30.ProxyCallback(animationCallback)
                } else {
                    null
                }
            )
        } else {
            // Below API 30 a tag-stored listener proxy stands in for the animation callback. The
            // view's apply-insets listener is replaced only when no listener is recorded under
            // tag_on_apply_window_listener.
            val listenerTag = insetsRoot.getTag(R.id.tag_on_apply_window_listener)
            if (animationCallback == null) {
                insetsRoot.setTag(R.id.tag_window_insets_animation_callback, null)
                if (listenerTag == null) {
                    insetsRoot.setOnApplyWindowInsetsListener(null)
                }
            } else {
                val proxy = InsetsAnimationSupport.Api21.ListenerProxy(insetsRoot, animationCallback)
                insetsRoot.setTag(R.id.tag_window_insets_animation_callback, proxy)
                if (listenerTag == null) {
                    insetsRoot.setOnApplyWindowInsetsListener(proxy)
                }
            }
        }
        // The layout change listener handles height changes after the first layout. The global
        // layout listener fires once and then removes itself.
        rootView.addOnLayoutChangeListener(this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)

        val homeEvents = getSettings().homeEvents
        // These observers are tied to this activity's lifecycle, so LiveData drops them when it is
        // destroyed.
        homeEvents.listEvents.observe(this, HomeObserver(this, 1))
        homeEvents.modeEvents.observe(this, ViewObserver(this, 6))
        val appearance = getSettings().appearance
        appearance.fabSize.observe(this, FabSizeObserver(appearance, fab, this))
        // The icon is an app's or the typed characters, shown in its own colours.
        appearance.fabIcon.observe(this) {
            fab.imageTintList = null
            fab.setImageDrawable(it)
        }
        appearance.backgroundTint.observe(this, ViewObserver(backgroundTintView, 3))
        wallpaperChangeHandler.getWallpaperColors().observe(this, HomeObserver(this, 2))

        // Coroutines in lifecycleScope are cancelled on destroy. The launchWhenStarted block is
        // suspended whenever the activity drops below STARTED.
        lifecycleScope.launch(block = HomeCollectJob(this))
        lifecycleScope.launch { collectHomeToggles() }
        lifecycleScope.launch(block = HomeRefreshJob(this))
        lifecycleScope.launchWhenStarted(HomeStartedJob(this))

        // Registered here and unregistered in onDestroy, together with the prompt listener on the
        // next line.
        getSettings().preferences.registerOnSharedPreferenceChangeListener(this)
        getSettings().deviceInfo.registerPromptListener(this)

        val iconSettings = getSettings().iconSettings
        if (iconSettings.iconShapeType == 1) {
            iconSettings.applyShapePath(getSettings(), getSettings().preferences, false)
        }
        val lifecycleCallbacks = getSettings().activityCallbacks.lifecycleCallbacks
        lifecycleDispatcher.register(lifecycleCallbacks)

        // Sets the initial status bar state now that the prompt listener is registered.
        updateStatusBarVisibility()

        AppLog.d("onCreate")

        // Drop the activity from items that still point at a previous one.
        val boundItems = getSettings().boundItems
        // Items whose reference has been cleared are skipped. Every live item has its host
        // cleared, then the reference list is emptied.
        val iterator = boundItems.references.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next().get() ?: continue
            item.host = null
        }
        boundItems.references.clear()

        getSettings().foregroundTracker.attach(this)
        getLayoutController().events.observe(this, HomeObserver(this, 0))
        getSettings().contentNavigator.current.observe(this, HomeObserver(this, 3))
        // Typed keys that nothing handles start a local search, which calls the startSearch
        // override below with the typed text.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL)

        val freshStart = savedInstanceState == null
        // && binds first: the keyboard shows either always, when that feature is on, or when the
        // activity is restored from saved state and restore display is enabled.
        if (Features.alwaysShowKeyboard || !freshStart && Features.showKeyboardOnRestore) {
            showKeyboard(false, true)
        }
        window.setSoftInputMode(windowState())

        // The host listens from creation. Host and tile manager register with each other, the host
        // through a weak reference, and onDestroy undoes both links.
        widgetHostController = WidgetHostManager(
            this, getSettings().tiles.listenerCounter
        )
        widgetHostController.setListening(true)
        val widgetManager = getSettings().tiles
        widgetHostController.providersListeners.add(widgetManager)
        widgetManager.hostRefs.add(WeakReference(widgetHostController))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter and detaching the item touch helper makes the recycler view drop
        // them when the activity goes away.
        workspace.recyclerView.adapter = null
        workspace.itemTouchHelper.attachToRecyclerView(null)

        val widgetManager = getSettings().tiles
        val host = widgetHostController
        host.setListening(false)
        // Removes, by identity, every weak reference that points to this activity's host.
        widgetManager.hostRefs.removeAll { it.get() === host }
        host.providersListeners.remove(widgetManager)
        getSettings().preferences.unregisterOnSharedPreferenceChangeListener(this)
        getSettings().deviceInfo.unregisterPromptListener(this)
        layoutMetrics.listeners.remove(gridMetrics)
    }

    /**
     * Once the enter animation ends, leftover close animation views are reset. This happens only
     * where the gesture navigation contract is supported.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (Features.gestureNavContractSupported) {
            hideCloseAnimations()
        }
    }

    override fun onGlobalLayout() {
        // Removed first so the body runs only once. layoutReady is set before the destroyed check,
        // which unblocks onLayoutChange either way.
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        layoutReady = true
        if (isDestroyed) return

        updateLayoutMetrics()
        hideKeyboard()
    }

    /**
     * Ctrl combinations are shortcuts; other keys switch layouts or launch by position. Anything
     * unhandled, and any call with a null event, goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            var handled = false
            if (event.isCtrlPressed) {
                when (keyCode) {
                    KeyEvent.KEYCODE_A -> {
                        getSettings().actionHandler.perform()
                        handled = true
                    }
                    KeyEvent.KEYCODE_B -> {
                        getLayoutController().showAllApps(false)
                        handled = true
                    }
                    KeyEvent.KEYCODE_P -> {
                        SubscriptionViewModel(getSettings(), getSettings().deviceInfo.isPro, SubscriptionSource("keyboard_shortcut"))
                        handled = true
                    }
                    KeyEvent.KEYCODE_S -> {
                        SettingsActivity.start(this, null)
                        handled = true
                    }
                }
            } else {
                when (keyCode) {
                    KeyEvent.KEYCODE_TAB,
                    KeyEvent.KEYCODE_BUTTON_X,
                    KeyEvent.KEYCODE_BUTTON_Y,
                    KeyEvent.KEYCODE_BUTTON_L1,
                    KeyEvent.KEYCODE_BUTTON_R1,
                    KeyEvent.KEYCODE_BUTTON_L2,
                    KeyEvent.KEYCODE_BUTTON_R2 -> {
                        val layoutController = getLayoutController()
                        layoutController.switchTo(layoutController.next())
                        handled = true
                    }
                    in KeyEvent.KEYCODE_1..KeyEvent.KEYCODE_9 -> {
                        // Digits 1 to 9 pick the matching position.
                        getLayoutController().launchAt(workspace, keyCode - KeyEvent.KEYCODE_1 + 1)
                        handled = true
                    }
                }
            }
            if (handled) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Adds nothing and passes every call straight to super.
     */
    override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Ignored until the first global layout. After that, only a change of top or bottom
        // triggers a recompute; width-only changes do not.
        if (!layoutReady) return
        if (oldTop != top || oldBottom != bottom) {
            updateLayoutMetrics()
        }
    }

    @Suppress("DEPRECATION")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Deep links and app links.
        val data = intent.data
        if (data != null) {
            // "launcher" links pass their host as the destination. https links qualify only for the
            // exact host and the "/app-link/" path prefix, and the prefix is stripped first. For
            // example, "/app-link/search" navigates to "search".
            if (data.scheme == "launcher") {
                // The link's host is passed as is, even when it is null.
                deepLinkHandler.navigate(data.host)
            } else {
                val isAppLink = if (data.scheme == "https" && data.host == "links.example") {
                    val path = data.path
                    path != null && path.startsWith("/app-link/")
                } else {
                    false
                }
                if (isAppLink) {
                    val path = data.path
                    deepLinkHandler.navigate(path?.removePrefix("/app-link/"))
                }
            }
        }
        if (intent.action == Intent.ACTION_MAIN) {
            // Intents marked as launched by the launcher itself skip the contract and home button
            // handling entirely.
            if (intent.getBooleanExtra("dralalio.launcher.launchedItself", false)) return

            if (Features.gestureNavContractSupported) {
                var contract: CloseAnimationContract? = null
                // A contract is built only when component, user and callback are all present and
                // the callback has a replyTo messenger.
                val extras = intent.getBundleExtra("gesture_nav_contract_v1")
                if (extras != null) {
                    // Consume the contract so it is handled only once.
                    intent.removeExtra("gesture_nav_contract_v1")
                    val component: ComponentName? =
                        extras.getParcelable("android.intent.extra.COMPONENT_NAME")
                    val user: UserHandle? = extras.getParcelable("android.intent.extra.USER")
                    val callback: Message? =
                        extras.getParcelable("android.intent.extra.REMOTE_CALLBACK")
                    if (component != null && user != null && callback != null
                        && callback.replyTo != null
                    ) {
                        contract = CloseAnimationContract(ComponentKey(component, user), callback)
                    }
                }
                if (contract != null) {
                    hideCloseAnimations()
                    // The pool is keyed by layout id and created with capacity 1 on first use. A
                    // cached view is popped from the end: the count drops and the slot is nulled
                    // so the pool no longer holds it. With an empty pool the layout is inflated
                    // without attaching, and it is added to the root below.
                    var cache = viewPool.pools.get(R.layout.close_app_animation_view)
                    if (cache == null) {
                        cache = ViewPool.Pool(1)
                        viewPool.pools.put(R.layout.close_app_animation_view, cache)
                    }
                    var size = cache.size
                    val out: View?
                    if (size > 0) {
                        size--
                        cache.size = size
                        val views = cache.views
                        out = views[size]
                        views[size] = null
                    } else {
                        out = LayoutInflater.from(this)
                            .inflate(R.layout.close_app_animation_view, rootView, false)
                    }

                    // The cast fails if the inflated layout root is not a CloseAppAnimationView.
                    val view = out as CloseAppAnimationView
                    view.homeActivity = this
                    view.contract = contract
                    view.start()

                    rootView.addView(view)
                }
            }
            val categories = intent.categories
            if (categories != null) {
                if (categories.contains(Intent.CATEGORY_HOME)) {
                    // Auto-show needs window focus and no FLAG_ACTIVITY_BROUGHT_TO_FRONT. A home
                    // press that only brings the task forward does not open search or return home.
                    val autoShow = windowFocused &&
                            (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    val provider = launcherModeProvider
                    AppLog.d("onHomeButtonPressed")
                    val now = System.currentTimeMillis()
                    // A press within 300 ms of the last accepted one is ignored, and the timestamp
                    // stays unchanged. Acting also needs 300 ms since the last onStart. Example:
                    // onStart at t and a press at t+100 only records the press.
                    if (now > provider.lastHomePressTime + 300L) {
                        provider.lastHomePressTime = now
                        if (autoShow && now > provider.lastStartTime + 300L) {
                            // Search opens only on the HOME page, with the home search setting on,
                            // nothing selected and no dialog shown; otherwise the provider returns
                            // home.
                            if (provider.payload == Payload.HOME
                                && getSettings().preferences.getBoolean("dralalio.launcher.key.HOME_SEARCH", false)
                                && provider.selectedItem == null
                                && !navigationController.hasDialog()
                            ) {
                                provider.openSearch()
                            } else {
                                provider.returnHome(true)
                            }
                        }
                    }
                } else if (categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    launcherModeProvider.onLauncherIntent()
                }
            }
        }
    }

    override fun onPause() {
        // The tracker's current value is cleared before super.onPause and set again in onResume.
        getSettings().foregroundTracker.setCurrent(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Compared by identity: any new typeface object since onCreate restarts the activity.
        if (appliedTypeface !== getSettings().fontManager.typeface) restartActivity()
        val foregroundTracker = getSettings().foregroundTracker
        foregroundTracker.setCurrent(foregroundTracker.source.current())
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // Only three keys are handled; any other key, including null, does nothing.
        when (key) {
            "dralalio.launcher.key.SHIFT_WALLPAPER" -> {
                lifecycleScope.launch(block = WallpaperShiftJob(this))
            }
            "dralalio.launcher.key.HIDE_STATUS_BAR" -> {
                updateStatusBarVisibility()
            }
            "dralalio.launcher.key.ALWAYS_ALLOW_LANDSCAPE_MODE" -> {
                updateOrientation()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The pull offset is minus the material72 dimension, and its animator restarts from 0 to
        // that offset on every start.
        val offset = -scrollView.context.dimension(R.dimen.material72)
        scrollView.pullOffset = offset
        val animator = scrollView.offsetAnimator
        animator.startValue = 0.0f
        animator.endValue = offset
        animator.running = true
        animator.restart()
        scrollView.invalidate()

        val provider = launcherModeProvider
        // The start time is recorded before the checks below. onNewIntent also uses it for its 300
        // ms window.
        provider.lastStartTime = System.currentTimeMillis()
        if (!provider.started) {
            provider.started = true
            val stopTime = provider.lastStopTime
            // lastStopTime is cleared once used, so each stop is checked only once.
            if (stopTime != null) {
                provider.lastStopTime = null
                // Back to home after being away for more than three seconds.
                if (provider.lastStartTime > stopTime + 3000L) {
                    val page = provider.payload
                    if (page == Payload.HOME || page == Payload.ALL || page == Payload.SEARCH) {
                        provider.returnHome(true)
                        if (page != Payload.HOME) {
                            getSettings().launch(block = HomeReturnJob(provider))
                            workspace.recyclerView.post(WorkspaceTask(workspace, 4))
                        }
                    }
                }
            }
        }

        // Without this feature, widget listening stays on from onCreate until onDestroy.
        if (Features.toggleWidgetListening) {
            widgetHostController.setListening(true)
        }
    }

    override fun onStop() {
        super.onStop()
        val provider = launcherModeProvider
        provider.lastStopTime = System.currentTimeMillis()
        if (provider.started) {
            provider.started = false
        }
        if (Features.toggleWidgetListening) {
            widgetHostController.setListening(false)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowFocused = hasFocus
    }

    override fun startSearch(
        initialQuery: String?,
        selectInitialQuery: Boolean,
        appSearchData: Bundle?,
        globalSearch: Boolean
    ) {
        // Search opens first; a given query is then placed in the field with the cursor at its
        // end, or fully selected when selectInitialQuery is true.
        getLayoutController().openSearch()
        if (initialQuery != null) {
            searchController.searchField.setText(initialQuery)
            searchController.searchField.setSelection(initialQuery.length)
            if (selectInitialQuery) searchController.searchField.selectAll()
        }
    }

    @Suppress("DEPRECATION")
    override fun getSystemUiFlags(): Int {
        // Layout always extends under the navigation bar area; immersive mode also hides the bar
        // itself.
        return if (immersiveMode) {
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * Applies the current insets to the guidelines, scrims, scroll view and workspace.
     */
    fun updateLayoutMetrics() {
        val topInset = layoutMetrics.systemInsets.top
        val bottomInset = layoutMetrics.systemInsets.bottom
        val insets = layoutMetrics.systemInsets
        // Insets are mapped to start and end, swapping left and right in RTL.
        val insetStart = if (FlagsHolder.isRtl) insets.right else insets.left
        val insetEnd = if (FlagsHolder.isRtl) insets.left else insets.right

        val topParams = topGuideline.layoutParams as ConstraintLayout.LayoutParams
        // Each guideline is reassigned only when its value changes, which avoids layout requests
        // that change nothing.
        if (topParams.guideBegin != topInset) {
            topParams.guideBegin = topInset
            topGuideline.layoutParams = topParams
        }
        val bottomParams = bottomGuideline.layoutParams as ConstraintLayout.LayoutParams
        if (bottomParams.guideEnd != bottomInset) {
            bottomParams.guideEnd = bottomInset
            bottomGuideline.layoutParams = bottomParams
        }
        val endParams = endGuideline.layoutParams as ConstraintLayout.LayoutParams
        // The end guideline sits one scrollbar width plus the end inset from the edge.
        val endMargin = dimensionPixelSize(R.dimen.scrollbar_width) + insetEnd
        if (endParams.guideEnd != endMargin) {
            endParams.guideEnd = endMargin
            endGuideline.layoutParams = endParams
        }

        // Bottom padding is the larger of the system and keyboard insets plus a minimum, and never
        // less than the gesture inset. Example: 48 and 0 plus 16 gives 64; a gesture inset of 60
        // leaves 64.
        var bottomPadding = Math.max(
            layoutMetrics.systemInsets.bottom,
            layoutMetrics.imeBottom
        ) + dimensionPixelSize(R.dimen.home_activity_min_bottom_padding)
        val gestureBottom = layoutMetrics.gestureInsets.bottom
        if (bottomPadding < gestureBottom) {
            bottomPadding = gestureBottom
        }
        // The top scrim is 2.5 times the top inset, and at least the top gesture inset. Example:
        // inset 24 gives 60.
        var topScrimHeight = (topInset * 2.5).toInt()
        val gestureTop = layoutMetrics.gestureInsets.top
        if (topScrimHeight < gestureTop) {
            topScrimHeight = gestureTop
        }

        val firstVisible = workspace.getFirstVisibleItemPosition()
        // Whether the list is at its top is read before the padding changes. It is scrolled back
        // to position 0 afterwards unless an overscroll is pending.
        val atTop = firstVisible != null && firstVisible == 0
        workspace.topPadding = topInset
        workspace.bottomPadding = bottomPadding
        workspace.minStartMargin = insetStart
        workspace.endMarginOffset = insetEnd
        workspace.applyMargins()
        if (atTop && workspace.scrollState.pendingOverscroll == 0) {
            workspace.recyclerView.scrollToPosition(0)
        }

        val topScrimParams = topScrim.layoutParams
        topScrimParams.height = topScrimHeight
        topScrim.layoutParams = topScrimParams

        // The bottom scrim is shown only when the bottom inset exceeds max_gesture_nav_bar_size,
        // and then it is as tall as the bottom padding.
        val showBottomScrim = bottomInset > dimension(R.dimen.max_gesture_nav_bar_size)
        bottomScrim.visibility = if (showBottomScrim) View.VISIBLE else View.GONE
        if (showBottomScrim) {
            val bottomScrimParams = bottomScrim.layoutParams
            bottomScrimParams.height = bottomPadding
            bottomScrim.layoutParams = bottomScrimParams
        }

        // The scroll view's top padding is 1.5 times the top inset. Its bottom padding is zeroed
        // when the bottom scrim is hidden.
        val scrollViewTopPadding = (topInset * 1.5f).toInt()
        if (!showBottomScrim) {
            bottomPadding = 0
        }
        if (scrollView.topPadding != scrollViewTopPadding) {
            scrollView.topPadding = scrollViewTopPadding
            scrollView.hasTopPadding = scrollViewTopPadding != 0
            // Bits 1 and 2 mark the top and bottom padding changes; the scroll view is invalidated
            // only when some bit is set.
            scrollView.dirtyFlags = scrollView.dirtyFlags or 1
        }
        if (scrollView.bottomPadding != bottomPadding) {
            scrollView.bottomPadding = bottomPadding
            scrollView.hasBottomPadding = bottomPadding != 0
            scrollView.dirtyFlags = scrollView.dirtyFlags or 2
        }
        if (scrollView.dirtyFlags != 0) {
            scrollView.invalidate()
        }

        val height = rootView.height
        AppLog.d("onActivityHeightChanged: old: %s, new:  %s", layoutMetrics.activityHeight, height)
        layoutMetrics.activityHeight = height
        layoutMetrics.toolbarBoxMargin =
            layoutMetrics.context.dimensionFloat(R.dimen.toolbar_box_margin_vertical).toInt()
        layoutMetrics.toolbarHeight = layoutMetrics.computeToolbarHeight()
        // Home top padding is half of the height below the top inset, minus 150 dp. It is raised
        // to at least the top inset and the minimum, and the maximum is applied last, so the
        // maximum wins. Example: height 2400, inset 96, density 3 gives 1152 - 450 = 702 before
        // clamping.
        val centeredTop = (layoutMetrics.activityHeight - layoutMetrics.systemInsets.top) * 0.5f
        var homeTopPadding = (-150 * layoutMetrics.density + centeredTop).roundToInt()
        val minTop = layoutMetrics.systemInsets.top
        if (homeTopPadding < minTop) {
            homeTopPadding = minTop
        }
        val minPadding = layoutMetrics.context.dimensionPixelOffset(R.dimen.home_screen_top_padding_min)
        if (homeTopPadding < minPadding) {
            homeTopPadding = minPadding
        }
        val maxPadding = layoutMetrics.context.dimensionPixelOffset(R.dimen.home_screen_top_padding_max)
        layoutMetrics.homeTopPadding = if (homeTopPadding > maxPadding) maxPadding else homeTopPadding
        // The fraction defaults to 1.0. It scales the available top space, and the rounded result
        // is clamped by layoutMetrics.
        val paddingFraction = layoutMetrics.prefs.getFloat(
            "dralalio.launcher.key.FAVORITES_TOP_PADDING_PERCENTAGE", 1.0f
        )
        layoutMetrics.favoritesTopPadding = layoutMetrics.clampFavoritesPadding(
            (layoutMetrics.availableTopSpace() * paddingFraction).roundToInt()
        )
        // Listeners run only after every field above has been updated, so they see a consistent
        // set of values.
        val listeners = layoutMetrics.listeners.iterator()
        while (listeners.hasNext()) {
            listeners.next().onHeightChanged(layoutMetrics)
        }

        // The toolbar is laid out before updateScrollClip, which reads the toolbar box.
        searchController.updateLayout()
        updateScrollClip()

        rootView.requestLayout()
        rootView.invalidate()
    }

    override fun onApplyWindowInsets(
        v: View,
        insetsCompat: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Ignored once destroyed. Before the first layout the values are only stored;
        // onGlobalLayout applies them later.
        if (!isDestroyed) {
            val old = layoutMetrics.lastInsets
            layoutMetrics.lastInsets = insetsCompat
            // Insets are taken ignoring visibility, so system bars hidden in fullscreen still
            // count for padding.
            layoutMetrics.systemInsets = insetsCompat.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            )
            val imeBottom = insetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Keyboard listeners are notified only when the IME bottom inset actually changes.
            if (layoutMetrics.imeBottom != imeBottom) {
                layoutMetrics.imeBottom = imeBottom
                val listeners = layoutMetrics.listeners.iterator()
                while (listeners.hasNext()) {
                    listeners.next().onImeInsetChanged(layoutMetrics)
                }
            }
            // Gesture insets are Insets.NONE where the platform lacks them, so the gesture
            // minimums in updateLayoutMetrics have no effect.
            layoutMetrics.gestureInsets = if (Features.gestureInsetsSupported) {
                insetsCompat.getInsets(WindowInsetsCompat.Type.systemGestures())
            } else {
                Insets.NONE
            }
            // A full relayout runs only when the insets differ from the previous ones and the
            // first layout has happened.
            if (old != insetsCompat && layoutReady) {
                updateLayoutMetrics()
            }
        }
        // The insets are returned unchanged, so child views still receive them.
        return insetsCompat
    }

    /**
     * Always false: the home screen never counts as a floating window.
     */
    override fun isFloating(): Boolean {
        return false
    }

    companion object
}
