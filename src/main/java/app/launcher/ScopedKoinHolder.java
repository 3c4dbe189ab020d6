package app.launcher;

import org.koin.core.component.KoinScopeComponent;

/**
 * Koin's KoinScopeComponent, under the name the decompiled code uses.
 */
public interface ScopedKoinHolder extends KoinScopeComponent {
}
