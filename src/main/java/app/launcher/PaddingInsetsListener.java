package app.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener that passes the insets and both padding rectangles to a delegate.
 */
public final class PaddingInsetsListener implements InsetsListener
{
	/**
	 * Update delegate.
	 */
	public final PaddingDelegate delegate;
	/**
	 * First padding rectangle passed to the delegate.
	 */
	public final Rect initialPadding;
	/**
	 * Second padding rectangle passed to the delegate.
	 */
	public final Rect padding;


	/**
	 * Both rectangles are kept by reference and passed to every inset pass, so the delegate always
	 * sees the same two objects.
	 */
	public PaddingInsetsListener(final PaddingDelegate delegate, final Rect initialPadding,
	                             final Rect padding)
	{
		this.delegate = delegate;
		this.initialPadding = initialPadding;
		this.padding = padding;
	}


	/**
	 * Returns the insets unchanged, so the delegate only adjusts padding and consumes nothing.
	 */
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {
		delegate.applyPadding(view, insets, initialPadding, padding);
		return insets;
	}
}
