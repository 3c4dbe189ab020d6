package app.launcher;

/** A custom icon that is the app's own icon, drawn without the icon pack. */
public final class DefaultIcon {
    /**
     * The only instance, since the constructor is private.
     */
    public static final DefaultIcon INSTANCE = new DefaultIcon();

    private DefaultIcon() {
    }
}
