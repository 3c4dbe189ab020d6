package app.launcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A LiveData that always holds a value, starting with the one it is given (null when none is); function observers can be removed again. */
open class ObservableValue<T>(value: T) : MutableLiveData<T>(value) {
    /**
     * Without an initial value the held value is null, cast to T, so only a nullable T should use
     * this constructor.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as T)

    // The observer made for each function, so removeObserver finds it.
    private val wrappers = HashMap<(T) -> kotlin.Unit, Observer<T>>()

    /**
     * Drops the platform nullability; before any set it returns the constructor's value, which may
     * be null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T

    /**
     * Registering the same function twice keeps only the newer wrapper, so one removeObserver
     * leaves the first one observing.
     */
    fun observeForever(observer: (T) -> kotlin.Unit) {
        val wrapper = Observer<T> { observer(it) }
        wrappers[observer] = wrapper
        observeForever(wrapper)
    }

    fun removeObserver(observer: (T) -> kotlin.Unit) {
        // A function that was never registered is ignored.
        wrappers.remove(observer)?.let { removeObserver(it) }
    }
}
