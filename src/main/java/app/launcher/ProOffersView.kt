package app.launcher

import android.widget.Button
import android.widget.LinearLayout
import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/** The Pro screen's offers: while the presenter's state lists plans, a button per offer the store gave, which buys it. */
class ProOffersView(private val container: LinearLayout, activity: BaseActivity) : PurchasePresenter.PurchaseView {
    private val presenter = PurchasePresenter(KoinJavaComponent.get(LauncherContext::class.java), this, activity)

    init {
        presenter.updateViewState()
        presenter.loadSkuDetails()
    }

    override fun showState(state: PurchasePresenter.ViewState) {
        container.removeAllViews()
        if (state !in PLAN_STATES) return
        for (offer in presenter.offers) {
            container.addView(Button(container.context).apply {
                text = context.getString(R.string.concatenation_dot, offer.title, offer.price)
                setOnClickListener { presenter.purchase(offer.sku) }
            })
        }
    }

    override suspend fun awaitReconnect() {}

    companion object {
        private val PLAN_STATES = setOf(
            PurchasePresenter.ViewState.VIEW_SUB_MONTHLY_OR_YEARLY, PurchasePresenter.ViewState.VIEW_SUB_ONLY_YEARLY,
            PurchasePresenter.ViewState.VIEW_BUY_SUB_AND_IAP, PurchasePresenter.ViewState.VIEW_ALL_PLANS
        )
    }
}
