package app.launcher;

/** The extras a ReferenceHolder carries, as ReferenceWrapper reads them. */
public final class ExtrasBundle {
}
