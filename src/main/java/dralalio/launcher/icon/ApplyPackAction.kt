package dralalio.launcher.icon

import android.content.pm.PackageInfo
import android.view.View
import androidx.core.content.pm.PackageInfoCompat
import app.launcher.AdaptiveIconSettings
import app.launcher.ServiceLocator
import app.launcher.SimpleSheetController
import app.launcher.TextRun
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** The apply button: selects the icon pack, then brings the home screen forward and closes the activity. */
class ApplyPackAction(
    private val finishOnDismiss: Ref.BooleanRef,
    private val packageName: String,
    private val label: CharSequence,
    private val packageInfo: PackageInfo,
    private val activity: ApplyIconPackActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
    override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
        // The activity is finished here, so the close callback must not finish it a second time.
        finishOnDismiss.element = false
        // Stores the pack with its version code, which PackageInfoCompat reads on every API level.
        ServiceLocator.from(activity).get<AdaptiveIconSettings>(AdaptiveIconSettings::class)
            .setIconPack(TextRun(packageName, label.toString(), PackageInfoCompat.getLongVersionCode(packageInfo)))
        // The home screen is launched first, then the activity finishes.
        activity.launchHomeScreen()
        activity.finish()
        // The action never suspends, so it returns Unit directly.
        return Unit
    }
}
