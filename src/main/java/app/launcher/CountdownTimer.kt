/*
 * Shows a live countdown to endTimeMillis in an offer's timer label, updating once per second and
 * returning after zero is shown.
 */
package app.launcher

import android.content.Context
import dralalio.launcher.R
import kotlinx.coroutines.delay
import java.text.DecimalFormat

suspend fun countdown(
  endTimeMillis: Long,
  viewHolder: OfferViewHolder,
  appContext: Context
) {
  val decimalFormat = DecimalFormat("00")

  while (true) {
    // Resync with the clock every 100 ticks
    var remainingSeconds =
      ((endTimeMillis - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
    repeat(100) {
      val second = remainingSeconds % 60
      val minute = (remainingSeconds / 60) % 60
      val hour = (remainingSeconds / 3600)
      var hourToShow = hour % 24
      val day = hour / 24

      // More than three days gives DD:HH:MM:SS; otherwise the hours absorb the days, e.g. 90000 s
      // gives day 1, hour 25, shown as 25:00:00.
      val timeToShow = if (day > 3) {
        "${decimalFormat.format(day)}:${decimalFormat.format(hourToShow)}:${
          decimalFormat.format(
            minute
          )
        }:${decimalFormat.format(second)}"
      } else {
        hourToShow += day * 24
        "${decimalFormat.format(hourToShow)}:${decimalFormat.format(minute)}:${
          decimalFormat.format(
            second
          )
        }"
      }
      val labelText = appContext.getString(R.string.purchase_pro_offer_ends_in, timeToShow)
      viewHolder.timerText.text = labelText

      // Checked after the label is set, so 00:00:00 is displayed before returning; a past end time
      // shows zero at once because of coerceAtLeast.
      if (remainingSeconds == 0L) {
        return
      }

      // Suspends, so cancelling the calling coroutine stops the countdown here.
      delay(1000)
      remainingSeconds--
    }
  }
}
