package app.launcher;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/** The stack of content pages opened over the launcher's pages: a pushed page is attached and shown, a popped one let go. */
public final class ContentNavigator {
    private final List<BaseContentController> stack = new ArrayList<>();
    // The page on top, or null when none is open.
    public final MutableLiveData<BaseContentController> current = new MutableLiveData<>(null);

    /**
     * Pages below the new one stay attached. setValue must run on the main thread.
     */
    public void push(BaseContentController page) {
        stack.add(page);
        page.attachToBus();
        current.setValue(page);
    }

    /** Closes the page on top; nothing happens when none is open. */
    public void pop() {
        if (stack.isEmpty()) {
            return;
        }
        // The popped page leaves the bus; the page below it was never detached, so publishing it
        // as current is all that is needed to show it again.
        stack.remove(stack.size() - 1).detachFromBus();
        current.setValue(stack.isEmpty() ? null : stack.get(stack.size() - 1));
    }
}
