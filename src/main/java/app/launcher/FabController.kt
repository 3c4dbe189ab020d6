package app.launcher

import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/** The home screen's floating button: the item it launches, its icon (item, launcher or custom characters) and its haptics. */
class FabController(
    val host: LauncherContext,
    val dialogManager: AsyncTasks,
    val styleSource: FabHolder,
    val scope: CoroutineScope,
    val iconCache: IconCache,
    val launcherApps: LauncherApps,
    val packageManager: PackageManager,
    val preferences: SharedPreferences,
    val stateHolder: StateHolder,
    val slots: ContentService,
    val config: FabHolder,
    val resources: Resources,
    val vibrator: Vibrator,
    val listener: Listener,
    val gestureListener: FabListener,
) {
    /** Springs the button back after a fling launched its item. */
    val springConfig: SpringForce = SpringForce(0f)
        .setStiffness(SpringForce.STIFFNESS_LOW)
        .setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)

    // The running expand after a fling up; a new one starts only once it is done.
    var expandJob: Job? = null
    /**
     * Only the latest icon load runs; each update cancels the one before it.
     */
    private var iconJob: Job? = null

    /** Whether the first-tap setup dialog has been seen. */
    val configured: Boolean
        get() = preferences.getBoolean(FabSetupDialog.KEY_CONFIGURED, false)

    fun getFabItem(): BaseShortcutItem? = slots.getFabSlot().getItem()

    /** The last pick of the swipe-up action page, which an owner of Pro has. */
    fun getSwipeUpItem(): BaseShortcutItem? =
        if (host.deviceInfo.isPro) org.koin.java.KoinJavaComponent.get<ItemRepository>(ItemRepository::class.java).pinned().items.lastOrNull() else null

    /** Loads the button's icon again off the main thread and hands it to the listener. */
    fun updateFab() {
        // These are read before launching, so the load uses the config, item and size of this
        // call.
        val current = config.current()
        val item = getFabItem()
        val size = styleSource.getStyle()
        // The earlier load is cancelled so that it can't finish late and replace a newer icon.
        iconJob?.cancel()
        iconJob = scope.launch {
            // Icon loading goes through the package manager, so it runs off the main thread.
            val drawable = withContext(Dispatchers.IO) { loadIcon(current, item, size) }
            // When no icon is found, the icon already shown is kept.
            if (drawable != null) {
                listener.onFabIconLoaded(drawable)
            }
        }
    }

    private fun loadIcon(current: FabHolder.Config, item: BaseShortcutItem?, size: Int): Drawable? {
        val characters = current.customCharacters
        if (!characters.isNullOrEmpty()) {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.textAlign = Paint.Align.CENTER
            // Text shrinks as characters are added: for size 96 and two characters, 96 / 3 * 1.5 =
            // 48 px.
            paint.textSize = size / (characters.length + 1.0f) * 1.5f
            // Ascent is negative, so this offset moves the baseline down by half the text height,
            // which centres the text vertically.
            Canvas(bitmap).drawText(characters, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
            return BitmapDrawable(resources, bitmap)
        }
        // With iconType 2 or no item, the icon comes from the launcher's own package.
        val packageName = if (current.iconType == 2 || item == null) host.appContext.packageName else item.sessionKey.packageName
        if (item != null && current.iconType != 2) {
            // This is the first launchable activity of the package for the item's user; its badged
            // icon carries the profile badge.
            val activity = launcherApps.getActivityList(packageName, item.sessionKey.user).firstOrNull()
            if (activity != null) {
                return activity.getBadgedIcon(0)
            }
        }
        // A package that is not installed yields no icon rather than an error.
        return try {
            // The launcher's own icon comes from its application info, which needs no package lookup.
            if (packageName == host.appContext.packageName) host.appContext.applicationInfo.loadIcon(packageManager)
            else packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** A short haptic tick, when the device can vibrate. */
    fun vibrate() {
        if (vibrator.hasVibrator()) {
            // A 20 ms pulse at the default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    /** Hears the button's icon, which the home screen keeps to show. */
    interface Listener {
        fun onFabIconLoaded(drawable: Drawable)

        fun currentFabIcon(): Drawable?
    }

    companion object {
        /** The button expands only while the home page shows. */
        @JvmStatic
        fun isEligible(state: Payload?): Boolean = state == Payload.HOME
    }
}

/**
 * The coin flip (action 90) from a fling up: the button rises by its size with the fling's velocity to the start sound,
 * then springs back, landing to the end sound if the home state it started in is still the published one.
 */
suspend fun expandFab(button: FloatingActionButton, state: Any, size: Int, velocity: Float, controller: FabController) {
    // One player serves both sounds.
    val player = MediaPlayer()
    try {
        // coroutineScope waits for both the start sound and the rise to finish before the spring
        // back begins.
        coroutineScope {
            launch { playStartSound(player, button) }
            val rise = SpringAnimation(button, DynamicAnimation.TRANSLATION_Y, -size.toFloat())
            // The fling's velocity starts the rise, so a faster fling moves the button faster at
            // first.
            rise.setStartVelocity(velocity)
            animate(rise)
        }
        // The button returns to rest at 0 using the controller's low-stiffness, bouncy spring.
        val back = SpringAnimation(button, DynamicAnimation.TRANSLATION_Y, 0f)
        back.spring = controller.springConfig
        animate(back)
        // This is an identity check: the end sound plays only if the state object was not replaced
        // during the animation.
        if (controller.stateHolder.state.value === state) {
            playEndSound(player, button)
        }
    } finally {
        // The player is released even when the animation is cancelled.
        player.release()
    }
}

private suspend fun animate(animation: SpringAnimation) = suspendCancellableCoroutine<Unit> { continuation ->
    animation.addEndListener { _, _, _, _ -> if (continuation.isActive) continuation.resume(Unit) }
    // Cancelling the coroutine stops the animation where it is.
    continuation.invokeOnCancellation { animation.cancel() }
    // The animation starts only after both listeners are attached, so an early end is not missed.
    animation.start()
}
