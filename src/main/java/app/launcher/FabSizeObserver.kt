package app.launcher

import androidx.lifecycle.Observer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dralalio.launcher.ui.HomeActivity

/** Applies the floating button's size from the home appearance: 0 hides the button, 1 is the normal size, 2 the mini size. */
class FabSizeObserver(
    val appearance: HomeAppearance,
    val fab: FloatingActionButton,
    val activity: HomeActivity
) : Observer<Int> {
    override fun onChanged(value: Int) {
        // Hiding leaves the size untouched, so the old size returns when the value is nonzero
        // again.
        if (value == 0) {
            fab.hide()
        } else {
            // Every value other than 0 and 2 gives the normal size.
            fab.size = if (value == 2) FloatingActionButton.SIZE_MINI else FloatingActionButton.SIZE_NORMAL
            fab.show()
        }
    }
}
