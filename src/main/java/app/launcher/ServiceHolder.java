/*
 * Wrapper that holds one service reference, set once at construction.
 */
package app.launcher;

public final class ServiceHolder {
  public final HeldService service;

  public ServiceHolder(HeldService service) {
    this.service = service;
  }
}
