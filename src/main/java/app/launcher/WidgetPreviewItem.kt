/*
 * Binds a widget list entry to a WidgetPreviewHolder, filling in the title, an optional
 * description and a preview frame whose height comes from the provider's minimum size. A live host
 * view is used when the feature is on and the provider declares a preview layout. Otherwise the
 * holder draws a static preview. Clicks pass the item to the optional handler.
 */
package app.launcher

import android.view.View
import androidx.core.view.updateLayoutParams
import dralalio.launcher.R
import kotlin.math.max
import org.koin.core.component.inject

class WidgetPreviewItem(
  launcherContext: LauncherContext,
  private val widgetInfo: WidgetItem,
  private val clickHandler: Callback<WidgetPreviewItem, Unit>?,
  override val layout: HeaderItem,
) : BaseItem(
  launcherContext,
  16,
  WidgetKeys.compute(widgetInfo),
), ListItem {

  companion object
  private val density by inject<DisplayDensity>()

  override fun bindViewHolder(holder: ItemHolder) {
    require(holder is WidgetPreviewHolder)

    with(holder.context) {
      holder.titleView.text = widgetInfo.label

      val description = widgetInfo.description
      val hasDescription = !description.isNullOrEmpty()
      holder.descriptionView.visibility = if (hasDescription) View.VISIBLE else View.GONE

      if (hasDescription) {
        holder.descriptionView.text = description
      }

      val providerInfo = widgetInfo.providerInfo
      // The provider's minimum height scaled by display density is the base for both height
      // calculations.
      val originalHeight = providerInfo.minHeight * density.scale

      // Cleared on every bind so a recycled holder does not keep a host view from an earlier item.
      holder.previewContainer.removeAllViews()

      // Check if we should use live preview or static preview
      val useLivePreview = Features.livePreviewSupported &&
        providerInfo.previewLayout != -1 &&
        providerInfo.previewLayout != 0

      // A clone gets previewLayout as its initial layout, so the provider info itself is left
      // unchanged; a failed addView is only logged.
      if (useLivePreview) {
        val hostView = WidgetPreviewHostView(this)
        val info = providerInfo.clone()
        info.initialLayout = providerInfo.previewLayout
        hostView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        hostView.setAppWidget(-1, info)
        hostView.updateAppWidget(null)
        hostView.visibility = View.VISIBLE
        hostView.setFocusable(false)
        hostView.setPadding(0, 0, 0, 0)
        try {
          holder.previewContainer.addView(hostView)
        } catch (e: RuntimeException) {
          logError(e, null)
        }
      }

      // For example, a min height of 100 at scale 2 gives 200 px, which is then clamped to the
      // live min/max dimensions.
      val height = if (useLivePreview) {
        val ratio = originalHeight
        val minHeight = getPixelOffset(R.dimen.widget_live_preview_min_height)
        val maxHeight = getPixelOffset(R.dimen.widget_live_preview_max_height)
        ratio.toInt().coerceIn(minHeight, maxHeight)
      } else {
        // The width is floored at 1 so the division below cannot be by zero.
        val originalWidth = max(providerInfo.minWidth * density.scale, 1.0f)

        val minHeight = getPixelOffset(R.dimen.widget_static_preview_min_height)
        val maxHeight = getPixelOffset(R.dimen.widget_static_preview_max_height)

        val widgetRatio = if (Features.livePreviewSupported) {
          val targetCellWidth = providerInfo.targetCellWidth
          val targetCellHeight = providerInfo.targetCellHeight
          if (targetCellWidth != 0 && targetCellHeight != 0) {
            targetCellHeight.toFloat() / targetCellWidth.toFloat()
          } else {
            0f
          }
        } else {
          0f
        }

        val currentRatio = originalHeight / originalWidth
        // The target-cell ratio is used when both cells are nonzero, and the ratio never drops
        // below 1. For example, height 200 and width 400 give 0.5, raised to 1, so the height is
        // 200 × 0.66 = 132 before clamping.
        val ratio = max(1f, if (widgetRatio != 0f) widgetRatio else currentRatio)

        (originalHeight * .66f * ratio).toInt().coerceIn(minHeight, maxHeight)
      }

      holder.previewFrame.updateLayoutParams {
        this@updateLayoutParams.height = height
      }

      // Clearing the image keeps a recycled holder from showing a stale static preview behind the
      // live one.
      if (useLivePreview) {
        holder.previewImage.setImageDrawable(null)
      } else {
        holder.bindStaticPreview(widgetInfo)
      }
    }
  }

  override fun onClick(holder: ItemHolder, view: View) {
    clickHandler?.invoke(this)
  }
}
