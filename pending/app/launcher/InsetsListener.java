package app.launcher;

import android.view.View;

/**
 * The returned insets are what the caller continues with.
 */
public interface InsetsListener {

    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);

}
