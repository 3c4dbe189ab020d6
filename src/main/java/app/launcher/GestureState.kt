package app.launcher

/** What the pointer is doing over the home screen: nothing, or dragging. */
enum class GestureState { Idle, PointerDrag }
