/*
 * Generic interface that computes one value of type V on demand.
 */
package app.launcher;

public interface ResultProvider<V> {
  V compute();
}
