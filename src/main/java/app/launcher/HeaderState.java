package app.launcher;

/** The header above the launcher's pages as last laid out: its height in pixels. */
public final class HeaderState {
    /**
     * HeaderManager compares states by this value, so two states of equal height count as
     * unchanged.
     */
    public final int header;

    public HeaderState(int header) {
        this.header = header;
    }
}
