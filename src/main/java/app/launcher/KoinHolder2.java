package app.launcher;

import org.koin.core.component.KoinScopeComponent;
import org.koin.core.scope.Scope;

/**
 * Koin's KoinScopeComponent, under the other name the decompiled code uses; getRoot and scope are
 * its names for getScope.
 */
public interface KoinHolder2 extends KoinHolder, KoinScopeComponent {
    default Scope getRoot() {
        return getScope();
    }

    default Scope scope() {
        return getScope();
    }
}
