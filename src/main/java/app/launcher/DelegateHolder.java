/*
 * Holds one Payload reference, set once at construction and never reassigned.
 */
package app.launcher;

public final class DelegateHolder {
    public final Payload delegate;

    public DelegateHolder(Payload delegate) {
        this.delegate = delegate;
    }
}
