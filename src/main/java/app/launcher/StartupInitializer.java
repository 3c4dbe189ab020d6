package app.launcher;

import androidx.startup.Initializer;

/**
 * A start-up component that AppInitializer creates once, after the components it depends on.
 */
public interface StartupInitializer<T> extends Initializer<T> {
}
