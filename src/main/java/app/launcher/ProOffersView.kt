/*
 * The page rebuilds the container's children from the presenter's view state, and each showState
 * call replaces everything shown before. The presenter is built with this view as its target, and
 * on creation it is asked for the current state and then for the store's offers. The device info
 * holds the presenter as a prompt listener only while the container is attached to a window, so
 * Pro changes reach the page only while it is visible.
 */
package app.launcher

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import dralalio.launcher.R
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * The Pro screen: while the presenter's state lists plans, a button per offer the store gave, which buys it; an owner's
 * state in its place (a subscription with its manage button, a one-time purchase), and for an expired subscription the
 * cancelled notice.
 */
class ProOffersView(private val container: LinearLayout, private val activity: BaseActivity) : PurchasePresenter.PurchaseView, ItemHost {
    private val deviceInfo: DeviceInfo = KoinJavaComponent.get(DeviceInfo::class.java)
    /**
     * The presenter gets this view, so the states it reports arrive in showState.
     */
    private val presenter = PurchasePresenter(KoinJavaComponent.get(LauncherContext::class.java), this, activity)

    init {
        // The page follows the Pro state while it shows.
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = deviceInfo.registerPromptListener(presenter)

            override fun onViewDetachedFromWindow(view: View) = deviceInfo.unregisterPromptListener(presenter)
        })
        presenter.updateViewState()
        presenter.loadSkuDetails()
    }

    override fun getActivity(): BaseActivity = activity

    override fun getPresenter(): PurchasePresenter = presenter

    override fun showState(state: PurchasePresenter.ViewState) {
        // Every state starts from an empty container, so repeated calls never stack rows.
        container.removeAllViews()
        when {
            state == PurchasePresenter.ViewState.SHOW_RESUBSCRIBE -> {
                showOwned(R.string.purchase_pro_owned_subscription)
                container.addView(Button(activity).apply {
                    setText(R.string.sub_button_manage)
                    // The link opens in a coroutine tied to the activity's lifecycle, so the work
                    // is cancelled when the activity is destroyed.
                    setOnClickListener { view -> activity.lifecycleScope.launch { SubscriptionLinkOpener(deviceInfo, view).open() } }
                })
            }
            state == PurchasePresenter.ViewState.SHOW_PRO_UNLOCKED -> {
                val notice = SubscriptionNoticeItem(this, 0)
                notice.bindTexts(activity.getText(R.string.sub_button_manage), null, null)
                container.addView(notice.itemView)
            }
            // A state that is neither handled above nor a plan state leaves the container empty,
            // because it was already cleared.
            state !in PLAN_STATES -> return
            // Even in a plan state, an owner of Pro sees the lifetime notice instead of the
            // offers.
            deviceInfo.isPro -> showOwned(R.string.purchase_pro_owned_lifetime)
            else -> for (offer in presenter.offers) {
                container.addView(Button(container.context).apply {
                    text = context.getString(R.string.concatenation_dot, offer.title, offer.price)
                    // Pressing a button buys that offer's sku through the presenter.
                    setOnClickListener { presenter.purchase(offer.sku) }
                })
            }
        }
    }

    private fun showOwned(text: Int) {
        container.addView(TextView(activity).apply { setText(text) })
    }

    /**
     * The body is empty, so a caller awaiting a reconnect here resumes at once.
     */
    override suspend fun awaitReconnect() {}

    companion object {
        /**
         * These states are checked only after the two subscription states handled first.
         */
        private val PLAN_STATES = setOf(
            PurchasePresenter.ViewState.VIEW_SUB_MONTHLY_OR_YEARLY, PurchasePresenter.ViewState.VIEW_SUB_ONLY_YEARLY,
            PurchasePresenter.ViewState.VIEW_BUY_SUB_AND_IAP, PurchasePresenter.ViewState.VIEW_ALL_PLANS
        )
    }
}
