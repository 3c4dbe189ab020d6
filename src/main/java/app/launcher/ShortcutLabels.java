package app.launcher;

/** The labels shown for app shortcuts. */
public final class ShortcutLabels {
    private ShortcutLabels() {
    }

    public static final class Formatter {
        private Formatter() {
        }

        /** The short label, else the long one, as the stored shortcut item takes it. */
        public static CharSequence format(RequestedShortcut shortcut) {
            CharSequence label = shortcut.info.getShortLabel();
            if (label == null) {
                label = shortcut.info.getLongLabel();
            }
            // Never null: with neither label set, the empty string is returned.
            return label != null ? label : "";
        }
    }
}
