/*
 * Calls the EdgeEffect distance APIs on Android S and later through the nested helper, and falls
 * back to plain onPull or a zero distance on older releases.
 */
package app.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import androidx.core.os.BuildCompat;

public final class EdgeEffectCompat {
	public static float getDistance(EdgeEffect edgeEffect) {
	  if (BuildCompat.isAtLeastS()) {
		  return EdgeEffectApi21Impl.getDistance(edgeEffect);
	  }

	  return 0;
	}

	/**
	 * Before S, onPull runs and the whole deltaDistance is reported as consumed.
	 */
	public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
	  if (BuildCompat.isAtLeastS()) {
		  return EdgeEffectApi21Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
	  } else {
		  edgeEffect.onPull(deltaDistance, displacement);
		  return deltaDistance;
	  }
	}

	public static class EdgeEffectApi21Impl {
		/**
		 * If onPullDistance throws, the pull still runs through onPull, but 0 is returned as the
		 * consumed distance.
		 */
		public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
		  try {
			  return edgeEffect.onPullDistance(deltaDistance, displacement);
		  } catch (Throwable ignored) {
			  edgeEffect.onPull(deltaDistance, displacement);
			  return 0;
		  }
		}

	  /**
	   * Prefers the attribute-set constructor; if it throws, builds an EdgeEffect from the context
	   * alone.
	   */
	  public static EdgeEffect newEdgeEffect(Context context, AttributeSet attrs) {
		  try {
			  return new EdgeEffect(context, attrs);
		  } catch (Throwable ignored) {
			  return new EdgeEffect(context);
		  }
	  }

	  public static float getDistance(EdgeEffect edgeEffect) {
		  try {
			  return edgeEffect.getDistance();
		  } catch (Throwable ignored) {
			  return 0;
		  }
	  }
	}
}
