package app.launcher

/** Pins the shortcut to the favorites. */
class ToggleSelectionTask(private val adapter: AppOptionsAdapter) : () -> Any? {
    override fun invoke(): Any? {
        // Adds on every call; the favorites collection decides what a repeat does.
        adapter.itemRepository.favorites().add(adapter.target)
        return kotlin.Unit
    }
}
