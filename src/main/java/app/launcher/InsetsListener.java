/*
 * Restates the single inherited method, so it stays a functional interface for lambdas.
 */
package app.launcher;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener extends OnApplyWindowInsetsListener {

    @Override
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);

}
