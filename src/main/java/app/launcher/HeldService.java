package app.launcher;

/** A service a ServiceHolder keeps a reference to. */
public interface HeldService {
}
