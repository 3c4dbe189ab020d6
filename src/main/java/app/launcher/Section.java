package app.launcher;

/** A list item that stands for a section of the list; its options offer pinning its shortcut. */
public interface Section {
}
