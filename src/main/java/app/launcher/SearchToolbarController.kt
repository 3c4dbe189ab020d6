package app.launcher

import android.view.View

/** The search toolbar above the home list; its box view bounds the list's top padding in icon-pack mode. */
class SearchToolbarController(val toolbarBox: View)
