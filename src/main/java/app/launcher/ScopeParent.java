package app.launcher;

import org.koin.core.component.KoinScopeComponent;

/** A component whose Koin scope the scopes it opens are linked to. */
public interface ScopeParent extends KoinScopeComponent {
}
