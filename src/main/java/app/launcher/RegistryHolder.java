package app.launcher;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

/**
 * Koin's root scope qualifier (ScopeRegistry.rootScopeQualifier), under the name the decompiled
 * code uses.
 */
public final class RegistryHolder {
    public static final Qualifier DEFAULT = ScopeRegistry.Companion.getRootScopeQualifier();

    private RegistryHolder() {
    }
}
