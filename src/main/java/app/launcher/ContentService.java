package app.launcher;

/** The service content controllers register with while attached. */
public class ContentService {
    // The item the home screen's floating button launches (page 0, kind 10).
    private final ItemSlot fabSlot = new ItemSlot(0, 10);

    public ItemSlot getFabSlot() {
        return fabSlot;
    }
}
