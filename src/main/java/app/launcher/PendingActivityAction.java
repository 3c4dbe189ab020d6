package app.launcher;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** An action that needs an activity; the next started activity runs it once (hasPending marks it as not yet run). */
public class PendingActivityAction extends MutableLiveData<Function1<WeakReference<BaseActivity>, Unit>> {
    /**
     * Marks the action as not yet run; an activity runs it only while this is set.
     */
    public final AtomicBoolean hasPending = new AtomicBoolean();
}
