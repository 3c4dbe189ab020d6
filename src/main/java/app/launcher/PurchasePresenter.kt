/*
 * Drives a purchase screen by loading store product details into a map keyed by SKU id, deriving
 * one ViewState from billing status, remote flags and local flags, and pushing it to the
 * PurchaseView. loadSkuDetails fills the map and then replays the last purchase request. purchase
 * records that request, checks the id with the server on the IO dispatcher, then opens the billing
 * flow. Billing and prompt callbacks only recompute the state. isInitializing,
 * isWaitingForConnection and isBuying are shared between these coroutines and feed
 * updateViewState.
 */
package app.launcher

import android.widget.Toast
import androidx.lifecycle.lifecycleScope

import dralalio.launcher.R
import dralalio.launcher.backend.model.common.CheckSkuRequest
import dralalio.launcher.util.BRException
import dralalio.launcher.util.ServerConnectionException
import app.launcher.ToastHelper.showToast

import com.android.billingclient.api.SkuDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchasePresenter(
	private val host: LauncherContext,
	private val view: PurchaseView,
	private val activity: BaseActivity
) : DeviceInfo.BillingListener, DeviceInfo.PromptListener {
	
	private val billingManager: DeviceInfo = host.deviceInfo
	private val accountManager: RetryPolicy = host.accountManager
	private val eventBus: EventBus = host.eventBus
	
	private val defaultSkus = billingManager.defaultSkus
	private val selectedSkus = billingManager.skuConfig?.selected
	
	/**
	 * Only loadSkuDetails writes this map; purchase proceeds to billing only when the requested id
	 * is present here.
	 */
	private val skuDetailsById = hashMapOf<String, SkuDetails>()
	
	/**
	 * Starts true and is cleared by the init coroutine; purchase goes ahead only while it is still
	 * true, and without a skuConfig it never clears.
	 */
	private var isInitializing = true
	private var isWaitingForConnection = false
	private var isBuying = false
	
	private var loadSkuJob: Job? = null
	private var skusLoaded = false
	/**
	 * Set by every purchase call and never reset, so each later completed load or retry calls
	 * purchase again with this id.
	 */
	private var pendingSkuId: String? = null
	private var viewAllPlans = false
	
	init {
		val skuConfig = billingManager.skuConfig
		if (skuConfig != null) {
			// Purchasing is no longer possible once the configured period has ended
			activity.lifecycleScope.launch {
				// With the period end 10 s away this delays 10000 ms; once the end has passed, the
				// flag clears at once.
				val remaining = skuConfig.period.endMillis - System.currentTimeMillis()
				if (remaining > 0L) {
					delay(remaining)
				}
				isInitializing = false
			}
		}
	}
	
	/** The offers loaded from the store. */
	val offers: Collection<SkuDetails> get() = skuDetailsById.values
	
	/** The remote config's flags by name, as the Pro screen's rows read them. */
	@JvmField
	val settings = Flags()
	
	inner class Flags {
		fun get(key: String): Boolean? = eventBus.getFlag(key)
	}
	
	/** Whether the store offers the yearly subscription. */
	fun isYearlyEligible(): Boolean = skuDetailsById.containsKey(selectedSkus?.primarySku ?: defaultSkus.primarySku)
	
	fun shouldShowOnlySubPlan(): Boolean {
		return eventBus.getFlag("only_show_sub_plan") ?: false
	}
	
	fun loadSkuDetails() {
		// After one non-empty load, later calls return without querying the store.
		if (skusLoaded) return
		val mainSkus = listOf(
			defaultSkus.primarySku,
			defaultSkus.secondarySku,
			selectedSkus?.primarySku,
			selectedSkus?.secondarySku,
		)
		val fallbackSkus = listOf(
			defaultSkus.tertiarySku,
			selectedSkus?.tertiarySku
		)
		// Cancelling the earlier job keeps two loads from writing into the map at once.
		loadSkuJob?.cancel()
		loadSkuJob = activity.launch {
			Retrier.withRetries {
				DebugLog.log("trying to load sku details")
				try {
					val fallbackDetails = billingManager.queryDetails(fallbackSkus, strict = false)
					val mainDetails = billingManager.queryDetails(mainSkus, strict = true)
					// Main details come after the fallback ones, so an id returned by both queries
					// ends up mapped to the main entry.
					val allSkuDetails = fallbackDetails + mainDetails
					for (skuDetails in allSkuDetails) {
						skuDetailsById[skuDetails.sku] = skuDetails
					}
					DebugLog.log("sku details loaded")
				} catch (e: BRException) {
					// Retryable errors trigger an account retry, and the rethrow lets the failure
					// reach Retrier.withRetries.
					if (e.isRetryable) {
						accountManager.retry()
					}
					throw e
				}
			}
			// An empty result leaves skusLoaded false, so the next loadSkuDetails call queries
			// again.
			if (!skusLoaded && skuDetailsById.isNotEmpty()) skusLoaded = true
			isWaitingForConnection = false
			updateViewState()
			if (pendingSkuId != null && skusLoaded) {
				purchase(pendingSkuId!!)
			}
		}
	}
	
	fun updateViewState() {
		// Branches are tried in order and the first match wins; for example, an unready client
		// yields BILLING_CLIENT_NOT_READY even while isBuying is set, and every such call asks the
		// connector to connect.
		val viewState = when {
			// Billing client not ready
			!billingManager.client.isReady -> {
				billingManager.connector.connect()
				ViewState.BILLING_CLIENT_NOT_READY
			}
			billingManager.status.connecting || isWaitingForConnection -> {
				ViewState.WAITING_FOR_CONNECTION
			}
			billingManager.status.failed -> {
				ViewState.VERIFICATION_FAILED
			}
			billingManager.status.running -> {
				ViewState.VERIFICATION_RUNNING
			}
			viewAllPlans -> {
				ViewState.VIEW_ALL_PLANS
			}
			else -> {
				val subscriptionStatus = getSubscriptionStatus()
				// Subscription checks come before isBuying, and only_show_sub_plan beats
				// show_monthly_sub when both are true.
				when {
					subscriptionStatus.subscribed && !subscriptionStatus.expired && !subscriptionStatus.isPending -> {
						ViewState.SHOW_RESUBSCRIBE
					}
					!subscriptionStatus.trialAvailable && !billingManager.isPro -> {
						ViewState.SHOW_PRO_UNLOCKED
					}
					isBuying -> {
						ViewState.BUYING
					}
					shouldShowOnlySubPlan() -> {
						ViewState.VIEW_SUB_ONLY_YEARLY
					}
					shouldShowMonthlySub() -> {
						ViewState.VIEW_SUB_MONTHLY_OR_YEARLY
					}
					else -> {
						ViewState.VIEW_BUY_SUB_AND_IAP
					}
				}
			}
		}
		view.showState(viewState)
	}
	
	fun purchase(sku: String) {
		if (!isInitializing) {
			val context = host.context
			showToast(context, R.string.error_unknown, context, 0)
			return
		}
		
		pendingSkuId = sku
		host.events.resetState()
		
		// A missing detail or an unfinished load falls through to the toast or retry branches
		// below.
		val skuDetails = skuDetailsById[sku]
		if (skusLoaded && skuDetails != null) {
			isBuying = true
			updateViewState()
			
			activity.launch {
				try {
					// A ServerConnectionException here ends the attempt before the billing flow is
					// opened.
					withContext(Dispatchers.IO) {
						accountManager.post(
							"https://app.example/api/check-sku",
							CheckSkuRequest(sku, "505"),
							CheckSkuRequest.serializer(),
							false
						)
					}
				} catch (e: ServerConnectionException) {
					// When shouldRetry is true the attempt stops with a dialog, shown only while
					// the activity is alive; otherwise it waits on a retry and calls purchase
					// again with the pending id.
					if (accountManager.shouldRetry()) {
						if (!activity.isDestroyed) {
							host.dialogHost.showDialog(false) { builder ->
								builder.title(R.string.purchase_not_completed)
								builder.message(R.string.error_no_server_connection)
								builder.positiveButton(R.string.button_okay)
							}
						}
						isBuying = false
						updateViewState()
						return@launch
					}
					isBuying = false
					isWaitingForConnection = true
					updateViewState()
					accountManager.retry()
					isWaitingForConnection = false
					if (pendingSkuId != null) {
						purchase(pendingSkuId!!)
					}
					updateViewState()
					return@launch
				}
				// Logging and the billing flow wait until the view reports a reconnect.
				view.awaitReconnect()
				host.eventLogger.logEvent("pro_purchase_flow_open")
				try {
					billingManager.launchBilling(activity, skuDetails, null)
				} catch (e: BRException) {
					// Mirrors the server-check split: only a non-retryable error with shouldRetry
					// true ends the attempt without a retry.
					if (!e.isRetryable && accountManager.shouldRetry()) {
						isBuying = false
						updateViewState()
					} else {
						isBuying = false
						isWaitingForConnection = true
						updateViewState()
						accountManager.retry()
						isWaitingForConnection = false
						if (pendingSkuId != null) {
							purchase(pendingSkuId!!)
						}
						updateViewState()
					}
				}
			}
		} else if (accountManager.shouldRetry()) {
			// The reload calls purchase again for the pending id once details arrive.
			Toast.makeText(activity, activity.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
			loadSkuDetails()
		} else {
			activity.launch {
				// This waiting flag is cleared only when a later loadSkuDetails completes or a
				// later attempt runs its retry path.
				isWaitingForConnection = true
				updateViewState()
				accountManager.retry()
			}
		}
	}
	
	fun purchaseFallbackSku() {
		// The selected config's secondary id wins over the default one.
		val sku = selectedSkus?.secondarySku ?: defaultSkus.secondarySku
		purchase(sku)
	}
	
	override fun onPromptChanged(prompt: PromptVisitor) {
		// Only a finished purchase clears isBuying; any other prompt change just refreshes the
		// state.
		if (prompt.purchaseFinished) isBuying = false
		updateViewState()
	}
	
	fun shouldShowMonthlySub(): Boolean {
		return eventBus.getFlag("show_monthly_sub") ?: false
	}
	
	override fun onBillingUpdated() {
		updateViewState()
	}
	
	fun purchaseDefaultSku() {
		// The selected config's tertiary id wins over the default one.
		val sku = selectedSkus?.tertiarySku ?: defaultSkus.tertiarySku
		purchase(sku)
	}
	
	fun getSubscriptionStatus(): PromptVisitor {
		return billingManager.promptStatus
	}
	
	companion object
	
	interface PurchaseView {
		fun showState(state: ViewState)
		suspend fun awaitReconnect()
	}
	
	enum class ViewState {
		NONE,
		BUYING,
		SHOW_RESUBSCRIBE,
		VIEW_SUB_MONTHLY_OR_YEARLY,
		VIEW_SUB_ONLY_YEARLY,
		VIEW_BUY_SUB_AND_IAP,
		VIEW_ALL_PLANS,
		SHOW_PRO_UNLOCKED,
		WAITING_FOR_CONNECTION,
		VERIFICATION_RUNNING,
		VERIFICATION_FAILED,
		BILLING_CLIENT_NOT_READY
	}
}
