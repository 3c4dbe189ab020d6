package app.launcher;

/** The root of the content controllers (the home screen): the parent a page gets when it names none. */
public class RootController {
    /**
     * Null until setRoot is called.
     */
    private BaseContentController root;

    public BaseContentController getRoot() {
        return root;
    }

    public void setRoot(BaseContentController root) {
        this.root = root;
    }
}
