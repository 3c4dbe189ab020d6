package app.launcher;

import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.ui.RubberBandLayout;

/**
 * Scrolling logic for rubber band layout.
 */
public final class RubberBandScrollHelper
{
	/**
	 * Scrolling state.
	 */
	public int scrollState;
	/**
	 * Scroll delta that the delegate did not consume when overscroll started.
	 * Otherwise, zero.
	 */
	public int pendingOverscroll;
	/**
	 * Overscroll change callback.
	 */
	public OverscrollListener listener;

	/**
	 * {@link RubberBandLayout} for reference.
	 */
	public final RubberBandLayout rubberBand;


	public RubberBandScrollHelper(final RubberBandLayout rubberBand) {
		this.rubberBand = rubberBand;
	}


	public final void onScrollStateChanged(final int state)
	{
		scrollState = state;

		// When scrolling stops, release the rubber band back to zero position.
		if (state == RecyclerView.SCROLL_STATE_IDLE && pendingOverscroll != 0) {
			pendingOverscroll = 0;
			if (listener != null) listener.onOverscrollReleased();
			rubberBand.animateOverscroll(0.0F);
		}
	}

	public final int scrollBy(final int dx, final RecyclerView.Recycler recycler,
											final RecyclerView.State state,
											final ScrollDelegate delegate)
	{
		// Forward scrolling directly to delegate, when idle. Otherwise, apply rubber band
		// scrolling.
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE) return delegate.scrollBy(dx, recycler, state);

		// Move layout extent using rubber-band algorithm, if there is a pending overscroll and
		// the rubber band is still stretched in its direction.
		int scrolled;
		// The band moves against the delta (RubberBandLayout.setOverscroll), so it is still stretched
		// in the pending overscroll's direction while their signs differ; once it crosses back,
		// normal scrolling resumes.
		if (pendingOverscroll != 0 && rubberBand.getOverscroll() != 0
				&& (pendingOverscroll >= 0 || !(rubberBand.getOverscroll() < 0))
				&& (pendingOverscroll <= 0 || !(rubberBand.getOverscroll() >= 0)))
		{
			// Rubber band scrolling.
			rubberBand.setOverscroll(dx);
			// A zero delta still lets the delegate run its layout pass while the band, not the
			// content, absorbs dx.
			scrolled = delegate.scrollBy(0, recycler, state);
		}
		else
		{
			// Any part of dx the delegate cannot consume becomes the new pending overscroll, so
			// reaching an edge starts stretching.
			scrolled = delegate.scrollBy(dx, recycler, state);

			// Check if there is overscroll.
			if ((pendingOverscroll = (dx - scrolled)) != 0)
			{
				// Set pending overscroll delta and trigger overscroll callback.
				if (listener != null) listener.onOverscrollChanged(pendingOverscroll < 0);
				rubberBand.setOverscroll(dx);
			}
		}

		return scrolled;
	}


	public interface OverscrollListener {
		/**
		 * The flag is true when the unconsumed delta is negative.
		 */
		void onOverscrollChanged(boolean start);

		void onOverscrollReleased();
	}

	/**
	 * Scroll delegate. Usually implemented by layout manager.
	 */
	public interface ScrollDelegate {
		int scrollBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state);
	}
}
