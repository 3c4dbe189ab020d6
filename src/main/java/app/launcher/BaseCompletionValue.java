package app.launcher;

/**
 * Base of the script completion values; it declares nothing of its own.
 */
public abstract class BaseCompletionValue {
}
