/*
 * Thin wrapper that exposes a ReferenceHolder's extras as an ExtrasBundle, casting on every call.
 */
package app.launcher;

public final class ReferenceWrapper {

  public final ReferenceHolder reference;

  public ReferenceWrapper(ReferenceHolder reference) {
    this.reference = reference;
  }

  public final ExtrasBundle getEntry() {
    return (ExtrasBundle) this.reference.getExtras();
  }
}
