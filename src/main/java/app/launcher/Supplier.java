/*
 * Generic interface that yields a value of type T on each get call.
 */
package app.launcher;

public interface Supplier<T> {
  T get();
}
