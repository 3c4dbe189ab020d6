package app.launcher;

/** An item icon given by a URI (null when the item has none). */
public final class IconSpec {
    public final String uri;

    public IconSpec(String uri) {
        this.uri = uri;
    }
}
