package app.launcher

import android.view.View
import org.koin.core.component.KoinComponent

/** A row of the home list, made by its host; fixed rows are never recycled for other items. */
open class BaseViewHolder(val host: HolderHost, view: View, fixed: Boolean) : ItemHolder(view), KoinComponent {
    init {
        // A fixed row is never put in the recycled pool, so its view stays with its item.
        setIsRecyclable(!fixed)
    }

    open fun isWidget(): Boolean = false
}
