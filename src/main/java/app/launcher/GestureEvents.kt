package app.launcher

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The home screen's gesture states, for views that must not steal a drag in progress. */
class GestureEvents {
    /**
     * tryEmit never suspends. With no collector a state is lost, and when eight are already
     * buffered, further states are dropped.
     */
    private val flow = MutableSharedFlow<GestureState>(extraBufferCapacity = 8)

    val events: SharedFlow<GestureState> get() = flow

    fun emit(state: GestureState) {
        flow.tryEmit(state)
    }
}
