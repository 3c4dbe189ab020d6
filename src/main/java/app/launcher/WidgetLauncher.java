package app.launcher;

/** Opens the pop-up of a container item where its widget is placed. */
public final class WidgetLauncher {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class Builder {
        private Builder() {
        }

        /** Closes the sheets (all unless clear is false; bit 4 of mask leaves it true) and opens the widget's pop-up. */
        public static void launch$default(Companion companion, LauncherContext context, PendingWidget widget, boolean clear, int mask) {
            // (mask & 4) != 0 forces true; otherwise clear is passed on as given.
            context.getDialogHost().dismissAll((mask & 4) != 0 || clear);
            widget.owner.launch(context, null, null, null);
        }
    }
}
