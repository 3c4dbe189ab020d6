package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The content controllers that are open; a controller removes itself when released. */
public class Repository {
    /**
     * Copy-on-write lets the list be iterated while controllers add or remove themselves.
     */
    public final List<BaseContentController> controllers = new CopyOnWriteArrayList<>();

    public void add(BaseContentController controller) {
        // Adding a controller that is already present does nothing.
        if (!controllers.contains(controller)) {
            controllers.add(controller);
        }
    }

    public void remove(BaseContentController controller) {
        controllers.remove(controller);
    }
}
