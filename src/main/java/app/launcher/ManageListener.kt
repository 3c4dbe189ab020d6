package app.launcher

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** A notice's manage button: opens the store's page of the subscription; code tells the buttons apart. */
class ManageListener(private val item: BaseSubscriptionItem, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Runs in the activity's lifecycle scope, so it is cancelled once the activity is
        // destroyed.
        item.activity.lifecycleScope.launch { SubscriptionLinkOpener(KoinJavaComponent.get(DeviceInfo::class.java), view).open() }
    }
}
