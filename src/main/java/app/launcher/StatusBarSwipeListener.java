/*
 * Turns vertical drags on the rubber-band layout into status bar and search gestures. The
 * overscroll helper calls onOverscrollChanged, which starts velocity tracking and picks the
 * gesture direction. While the finger moves, onTouch peeks or hides the status bar. On release it
 * uses the fling speed to open search, expand the notification shade or go home. The touching
 * flag, the tracker and gestureState are shared by both callbacks and are reset at the end of each
 * touch.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import dralalio.launcher.R;
import dralalio.launcher.ui.RubberBandLayout;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class StatusBarSwipeListener implements View.OnTouchListener, RubberBandScrollHelper.OverscrollListener, KoinComponent {
    public static final Companion Companion = new Companion(null);
    public final Context context;
    public final LauncherModeProvider modeProvider;
    public final EventBus2 eventBus;
    public final SharedPreferences prefs;
    public float minFlingVelocity;
    public boolean awaitingFirstMove;
    public boolean peekingStatusBar;
    public float peekThreshold;
    public float touchStartY;
    public final RubberBandLayout layout;
    /**
     * 2 when idle, and 1 or 3 once an overscroll starts, depending on the flag passed to
     * onOverscrollChanged; it returns to 2 on every release or cancel.
     */
    public int gestureState;
    public VelocityTracker velocityTracker;
    public boolean touching;

    public StatusBarSwipeListener(Context context, RubberBandLayout layout) {
        this.context = context;
        this.layout = layout;
        // Each dependency below is resolved from this component's own scope when it is a scope
        // component, and otherwise from the Koin root scope.
        boolean scoped = (Object) this instanceof KoinScopeComponent;
        this.eventBus = (EventBus2) (scoped
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(EventBus2.class), null, null);
        this.modeProvider = (LauncherModeProvider) (scoped
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(LauncherModeProvider.class), null, null);
        this.prefs = (SharedPreferences) (scoped
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
        this.gestureState = 2;
        final ViewConfiguration value = ViewConfiguration.get(context);
        value.getScaledMinimumFlingVelocity();
        // Fling threshold in pixels per second: a scaled system minimum of 50 gives 1500.
        this.minFlingVelocity = 30.0f * value.getScaledMinimumFlingVelocity();
        this.peekThreshold = LauncherUtils.getDimensionSize(context, R.dimen.gesture_peek_status_bar_threshold);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public void onOverscrollChanged(final boolean awaitingFirstMove) {
        // Tracking starts at most once per touch, and only after a move event has set touching.
        if (this.velocityTracker == null) {
            if (this.touching) {
                this.velocityTracker = VelocityTracker.obtain();
                // Makes the next move event set a fresh peek reference point.
                this.awaitingFirstMove = true;
                if (awaitingFirstMove) {
                    this.gestureState = 1;
                    this.peekingStatusBar = false;
                }
                else {
                    this.gestureState = 3;
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Raw action codes: 1 is up, 3 is cancel and 2 is move, while down and the rest fall to
        // the default. Every branch returns false, so the event is never consumed here.
        switch (motionEvent.getAction()) {
            default: {
                return false;
            }
            case 1:
            case 3: {
                this.layout.setOffset(0.0f);
                this.touching = false;
                this.awaitingFirstMove = false;
                final VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    // 1000 gives pixels per second, the same unit as minFlingVelocity; a positive
                    // Y velocity is a downward fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float yVelocity = velocityTracker.getYVelocity(motionEvent.getPointerId(motionEvent.getActionIndex()));
                    if (Math.abs(yVelocity) > this.minFlingVelocity) {
                        if (yVelocity > 0.0f && this.gestureState == 1) {
                            // A downward fling in state 1 opens search when the payload is SEARCH
                            // and the HOME_SEARCH preference (default true) is on; otherwise it
                            // expands the notification shade.
                            if (this.modeProvider.getPayload() == Payload.SEARCH && this.prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {
                                this.modeProvider.openSearch();
                            }
                            else {
                                final Context context = this.context;
                                try {
                                    // Expands the notification shade through the hidden StatusBarManager API
                                    Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(context.getSystemService("statusbar"));
                                }
                                catch (Exception ex) {
                                    // A failed reflective call is logged, not thrown, so the
                                    // tracker cleanup below still runs.
                                    LauncherUtils.logException(ex, null, 1);
                                }
                            }
                        }
                        else if (yVelocity < 0.0f && this.gestureState == 3 && this.modeProvider.getPayload() == Payload.HOME && this.prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {
                            // An upward fling in state 3 goes home only from the HOME payload with
                            // HOME_SEARCH enabled.
                            this.modeProvider.goHome();
                        }
                    }
                    // Nulling the tracker lets the next touch obtain a new one in
                    // onOverscrollChanged.
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.gestureState = 2;
                return false;
            }
            case 2: {
                this.touching = true;
                if (this.gestureState == 1) {
                    if (this.awaitingFirstMove) {
                        // The reference is offset by peekThreshold to give hysteresis. With a
                        // threshold of 40 and a first Y of 100, the reference is 140. Reaching Y
                        // 150 peeks and moves the reference to 110, and dropping below 110 hides
                        // the status bar and sets the reference to that Y plus 40.
                        this.touchStartY = this.peekThreshold + motionEvent.getY();
                        this.awaitingFirstMove = false;
                    }
                    else if (!this.peekingStatusBar) {
                        if (motionEvent.getY() > this.touchStartY) {
                            if (this.modeProvider.getPayload() != Payload.SEARCH) {
                                // In search mode the peek flag still flips, but no peek event is
                                // sent.
                                this.eventBus.bus.dispatch(StatusBarEvent.PEEK_STATUS_BAR);
                            }
                            this.touchStartY = motionEvent.getY() - this.peekThreshold;
                            this.peekingStatusBar = true;
                        }
                    }
                    else if (motionEvent.getY() < this.touchStartY) {
                        this.eventBus.bus.dispatch(StatusBarEvent.HIDE_STATUS_BAR);
                        this.touchStartY = motionEvent.getY() + this.peekThreshold;
                        this.peekingStatusBar = false;
                    }
                }
                final VelocityTracker tracker = this.velocityTracker;
                if (tracker == null) {
                    return false;
                }
                // The tracker receives only move events.
                tracker.addMovement(motionEvent);
                return false;
            }
        }
    }

    /**
     * Overscroll release does nothing here; the up or cancel touch event does the cleanup.
     */
    @Override
    public void onOverscrollReleased() {
    }

    public static final class Companion
    {
        public Companion(ConstructorMarker marker) {
        }
    }
}
