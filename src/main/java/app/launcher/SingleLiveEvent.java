package app.launcher;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/** A live value told to observers once: only while pending is set, which the first observer to see it clears. */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            // Nothing here sets pending: a sender must set it before each value. With several
            // observers, only the first to see a value gets it.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }
}
