/*
 * Wraps a thumbnail load for one view position as a one-argument Kotlin lambda; each invocation
 * launches a LoadThumbnailAction coroutine in the device scope's coroutine scope.
 */
package app.launcher;

import android.view.View;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Lambda;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ThumbnailLoadAction extends Lambda implements Callback {
	public final DeviceInfo scope;
	public final WeakReference<View> viewReference;
	public final int position;

	public ThumbnailLoadAction(
			DeviceInfo scope,
			WeakReference<View> viewReference,
			int position) {
		// Arity 1 matches invoke taking a single argument.
		super(1);

		this.scope = scope;
		this.viewReference = viewReference;
		this.position = position;
	}

	@Override
	public Object invoke(Object reference) {
		// The argument is cast to WeakReference, so any other type throws ClassCastException
		// before launching.
		BuildersKt.launch(this.scope.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadThumbnailAction(this.scope, (WeakReference) reference, this.viewReference, this.position, null));
		return Unit.INSTANCE;
	}
}
