package app.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Sets a view's padding from window insets, given its initial padding and a padding rectangle.
 */
public interface PaddingDelegate {
    /**
     * The view's padding is set from the insets on top of initialPadding.
     */
    void applyPadding(View view, WindowInsetsCompat insets, Rect initialPadding, Rect padding);
}
