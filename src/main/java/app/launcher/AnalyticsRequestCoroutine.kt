/*
 * Requests a data takeout from the analytics backend and reports the outcome through an alert
 * dialog launched on the controller's scope. A successful response offers a button that opens the
 * returned URL. Takeout error codes, unreadable responses and connection failures each map to
 * their own message. Where the user can fix the cause, the dialog also offers a button that opens
 * the clock or network settings.
 */
package app.launcher

import android.view.View
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.TakeoutRequestOkResponse
import dralalio.launcher.util.ServerConnectionException
import kotlinx.serialization.SerializationException

suspend fun UsageAnalyticsManager.requestAnalytics(controller: BaseController<*>, view: View) {
    val errorTitle = R.string.analytics_request_data
    try {
        // Exceptions other than the three types caught below are not handled here and propagate to
        // the caller.
        val response: TakeoutRequestOkResponse = requestTakeout()
        val url = response.url
        controller.scope.launchAlertDialog {
            setTitleRes(R.string.analytics_request_data_successful_title)
            setMessageRes(R.string.analytics_request_data_successful_summary)
            // The action captures the URL from this response, so tapping the button opens that
            // link.
            setPositiveButton(R.string.button_open_link, OpenLinkAction(url))
            setNegativeButton(R.string.button_cancel, null)
        }
    } catch (exception: UsageAnalyticsManager.TakeoutRequestException) {
        // Only two error codes get their own message; any other code is logged and shown as an
        // unknown error.
        when (exception.response.code) {
            TakeoutRequestErrors.TAKEOUT_REQUEST_ERROR_CLOCK_NOT_IN_SYNC -> {
                controller.scope.launchAlertDialog {
                    setTitleRes(errorTitle)
                    setMessageRes(R.string.analytics_request_clock_not_in_sync)
                    setPositiveButton(R.string.analytics_request_open_clock_settings, OpenClockSettingsAction())
                    setNegativeButton(R.string.button_cancel, null)
                }
            }
            TakeoutRequestErrors.TAKEOUT_REQUEST_ERROR_NOTHING_PROCESSED -> {
                controller.scope.launchAlertDialog {
                    setTitleRes(errorTitle)
                    setMessageRes(R.string.analytics_request_data_nothing_processed)
                    setPositiveButton(R.string.button_okay)
                }
            }
            else -> {
                controller.scope.launchAlertDialog {
                    setTitleRes(errorTitle)
                    logError(exception)
                    setMessageRes(R.string.error_unknown)
                    setPositiveButton(R.string.button_okay)
                }
            }
        }
    } catch (exception : SerializationException) {
        logError(exception)
        controller.scope.launchAlertDialog {
            setTitleRes(errorTitle)
            setMessageRes(R.string.error_unknown)
            setPositiveButton(R.string.button_okay)
        }
    } catch (exception : ServerConnectionException) {
        logError(exception)
        controller.scope.launchAlertDialog {
            setTitleRes(errorTitle)
            // Network availability is checked before the exception's own flag, so when offline the
            // no-network message wins even if isServerUnavailable is also true.
            val testConnectionNeeded = !httpRetryExecutor.isNetworkAvailable()
            setMessageRes(if (testConnectionNeeded) {
                R.string.error_no_network
            } else if (exception.isServerUnavailable) {
                R.string.error_no_server_connection
            } else {
                R.string.error_unknown
            })

            // Only the no-network case gets a settings shortcut plus cancel; server-unavailable
            // and unknown errors just offer an okay button.
            if (testConnectionNeeded) {
                setPositiveButton(R.string.error_no_network_button, OpenNetworkSettingsAction(this@requestAnalytics))
                setNegativeButton(R.string.button_cancel, null)
            } else {
                setPositiveButton(R.string.button_okay)
            }
        }
    }
}
