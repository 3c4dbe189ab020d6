package app.launcher;

/** A list item that heads the list; its options offer pinning its shortcut. */
public interface Header {
}
