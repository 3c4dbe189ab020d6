package app.launcher;

/**
 * Property reference to BaseShortcutItem.label through its getter.
 */
public final class LabelProperty extends PropertyBase {
    public static final LabelProperty INSTANCE = new LabelProperty();

    public LabelProperty() {
        super(BaseShortcutItem.class, "label", "getLabel()Ljava/lang/String;", 0);
    }
}
