package dralalio.launcher.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ProgressView;
import dralalio.launcher.ui.RubberBandLayout;

/** Rubber-band frame around the home list that owns the list's scrollbar state. */
public class ScrollbarView extends RubberBandLayout {
    public ProgressView scrollbar;
    public boolean scrollbarEnabled = true;

    public ScrollbarView(Context context) {
        super(context);
    }

    public ScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollbar(ProgressView scrollbar) {
        this.scrollbar = scrollbar;
        setScrollbarEnabled(scrollbarEnabled);
    }

    /** Shows or hides the scrollbar handle. */
    public void setScrollbarEnabled(boolean enabled) {
        scrollbarEnabled = enabled;
        if (scrollbar != null) {
            scrollbar.view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Edge effects of the list: the rubber band stretches the list at its edges, so no glow is drawn. */
    public class ScrollbarEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
        @Override
        protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
            return new EdgeEffect(view.getContext()) {
                @Override
                public boolean draw(Canvas canvas) {
                    return false;
                }
            };
        }
    }
}
