package app.launcher;

/** Maps a sheet row's view type (1 switch, 2 plain, 3 divider, 4 secondary text) to its 0-based layout case. */
public final class ItemViewTypes {
    private ItemViewTypes() {
    }

    public static int viewTypeOf(int viewType) {
        // For example, 1 (switch) gives case 0 and 4 (secondary text) gives case 3.
        return viewType - 1;
    }
}
