/*
 * Single-method callback that receives one value of type T.
 */
package app.launcher;

public interface Callback2<T> {
    void accept(T value);
}
