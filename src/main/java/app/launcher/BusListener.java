package app.launcher;

/**
 * Listener registered on the event bus while a controller is attached.
 */
public interface BusListener {
    void onRefresh();

    /**
     * Attach and detach are each given the bus they concern.
     */
    void onBusAttached(EventBus eventBus);

    void onBusDetached(EventBus eventBus);
}
