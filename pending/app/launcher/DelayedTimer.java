/*
 * Runs subclass work after a delay on one handler bound to the main looper. schedule always
 * cancels any pending post first, then records the post time and posts the instance's runnable,
 * while cancel resets that time and removes the post.
 */
package app.launcher;

import android.os.Handler;

import java.util.Objects;

public abstract class DelayedTimer {
  public final ServiceComponent component;
  public volatile long lastPostTime;
  public final Runnable runnable;
  /**
   * Static, so every timer shares one handler; it is created lazily by getHandler.
   */
  public static volatile Handler handler;

  public DelayedTimer(ServiceComponent component) {
    Objects.requireNonNull(component, "null reference");
    this.component = component;
    this.runnable = new TimerRunnable(this, component, 1, null);
  }

  public abstract void execute();

  public final void cancel() {
    // Zero marks that no post is pending.
    lastPostTime = 0;
    getHandler().removeCallbacks(runnable);
  }

  public final Handler getHandler() {
    if (handler != null) return handler;
    // A second check under the lock keeps two racing threads from each creating a handler.
    synchronized (DelayedTimer.class) {
      if (handler == null)
        handler = new MainLooperHandler(component.getContext().getMainLooper());
      return handler;
    }
  }

  public final void schedule(long time) {
    cancel();
    // A negative delay leaves the timer cancelled and posts nothing.
    if (time >= 0) {
      Objects.requireNonNull((CheckerImpl) component.getChecker());
      lastPostTime = System.currentTimeMillis();
      if (!getHandler().postDelayed(runnable, time))
        component.getLogger().log.warn("Failed to schedule delayed post. time", time);
    }
  }
}
