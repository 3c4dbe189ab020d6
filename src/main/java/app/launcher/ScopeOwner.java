package app.launcher;

import org.koin.core.component.KoinScopeComponent;

/**
 * Koin's KoinScopeComponent, under the other name the decompiled code uses.
 */
public interface ScopeOwner extends KoinScopeComponent {
}
