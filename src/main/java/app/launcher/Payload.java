package app.launcher;

/**
 * Key of a launcher page or content controller; also the current launcher mode.
 */
public enum Payload {
    /**
     * Declaration order sets each ordinal; reordering changes what ordinal() returns.
     */
    HOME,
    ALL,
    SEARCH,
    EDIT_FEED,
    BLACKLIST,
    SHORTCUT_PREVIEW
}
