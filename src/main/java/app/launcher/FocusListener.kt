package app.launcher

import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens the keyboard for a reply field when it takes focus and closes it when focus leaves. */
object FocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Without an input method service there is nothing to do.
        val imm = view.context.getSystemService(InputMethodManager::class.java) ?: return
        // Hiding goes by the view's window token.
        if (hasFocus) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) else imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
