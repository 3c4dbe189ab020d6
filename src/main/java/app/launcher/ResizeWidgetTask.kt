package app.launcher

import android.content.Context
import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/** The sheet that tells how to resize the widget: by its handles on the home page. */
class ResizeWidgetTask : SimpleSheetModel(KoinJavaComponent.get<Context>(Context::class.java), false, Callback<SimpleSheetModel.Builder, kotlin.Unit> { builder ->
    builder.setTitle(R.string.app_options_widget_resize)
    builder.setNegativeButton(android.R.string.ok, null)
})
