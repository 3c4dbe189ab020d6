/*
 * Builds a sheet whose slider resizes the home page's favourites widget. The placement sets the
 * slider's range and start value. Each change stores the height on the tile, resizes the hosted
 * widget in the tile's scope and notifies the widget manager. The done button dismisses the sheet.
 */
package app.launcher

import android.content.Context
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch
import dralalio.launcher.R
import dralalio.launcher.widget.WidgetManager
import org.koin.java.KoinJavaComponent

/** The home widget's resize sheet: its slider sets the widget's height, within the provider's limits, and stores it; OK closes it. */
class ResizeWidgetTask : SimpleSheetModel(KoinJavaComponent.get<Context>(Context::class.java), false, Callback<SimpleSheetModel.Builder, kotlin.Unit> { builder ->
    builder.setTitle(R.string.app_options_widget_resize)
    builder.setContentView(R.layout.quick_reply_widget_resize) { controller, content ->
        val view = content!!
        val slot = KoinJavaComponent.get<WidgetSettings>(WidgetSettings::class.java).favoritesSlot
        // With no widget or no config there is no placement, so the slider keeps its layout
        // defaults.
        val placement = slot.widget?.takeIf { it.config != null }?.createPlacement()
        val slider = view.findViewById<Slider>(R.id.action_widget_resize_slider)!!
        if (placement != null) {
            slider.valueFrom = placement.bounds.first.toFloat()
            slider.valueTo = placement.bounds.last.toFloat()
            slider.value = placement.spacing.toFloat()
        }
        slider.addOnChangeListener { _, value, _ ->
            val tile = slot.widget ?: return@addOnChangeListener
            tile.updateHeight(value.toInt())
            val manager = KoinJavaComponent.get<WidgetManager>(WidgetManager::class.java)
            tile.scope.launch { tile.updateWidgetHeight(manager) }
            manager.homeWidgetUpdated(WidgetEvent.UPDATED, true)
        }
        view.findViewById<android.view.View>(R.id.action_widget_resize_done_button)!!.setOnClickListener { controller.dismiss() }
    }
})
