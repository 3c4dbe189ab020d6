/*
 * Keeps the system gesture-exclusion rectangles of this view in step with a Koin-injected
 * GestureExcludeManager. While the view is attached, it observes the manager's LiveData list, and
 * every change reapplies the list. Layout and draw reapply it too, so the rectangles stay current
 * after size changes. The manager is resolved lazily on first use.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class GestureExcludeView extends View implements KoinComponent {
    /**
     * PUBLICATION mode may run the injector more than once under contention, and the first value
     * stored wins.
     */
    public final Lazy gestureExcludeManager = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            new InjectInitializer(this, null, null));
    public final Observer<List<Rect>> excludesObserver = excludes -> getAndApplyExcludes();

    public GestureExcludeView(Context context) {
        super(context, null, 0);
    }

    /**
     * Reads the manager's current list, applies it and returns it; the observer ignores its
     * argument and rereads through here.
     */
    private final List<Rect> getAndApplyExcludes() {
        List<Rect> excludes = getGestureExcludeManager().excludes.getValue();
        // A LiveData with no value yet counts as no exclusions, which clears any rectangles set
        // earlier.
        if (excludes == null) {
            excludes = Collections.emptyList();
        }
        // Gesture exclusion exists only from Android Q; below that the list is still returned but
        // nothing is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setSystemGestureExclusionRects(this, excludes);
        }
        return excludes;
    }

    private final GestureExcludeManager getGestureExcludeManager() {
        return (GestureExcludeManager) gestureExcludeManager.getValue();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so it must be paired with the removal on
        // detach, or the manager keeps holding this view.
        getGestureExcludeManager().excludes.observeForever(this.excludesObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the same observer instance added on attach, so the pair matches.
        getGestureExcludeManager().excludes.removeObserver(this.excludesObserver);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing; reapplies the rectangles on each draw pass.
        getAndApplyExcludes();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The rectangles are in view coordinates, so they are reapplied whenever layout runs.
        getAndApplyExcludes();
    }
}
