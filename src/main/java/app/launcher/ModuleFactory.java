package app.launcher;

import org.koin.core.module.Module;

/**
 * Koin's module(createdAtStart) { } DSL, with the declaration receiving a ModuleDefinition.
 */
public final class ModuleFactory {
    private ModuleFactory() {
    }

    /**
     * Bit 0 of defaults set means createdAtStart was left at its default, false.
     */
    public static ModuleDefinition create(boolean createdAtStart,
            Callback<ModuleDefinition, ?> declaration, int defaults) {
        // Example: defaults 1 gives false even with createdAtStart true; defaults 0 keeps
        // createdAtStart as passed.
        boolean eager = (defaults & 1) == 0 && createdAtStart;
        ModuleDefinition definition = new ModuleDefinition(new Module(eager));
        // Runs before returning, so every binding is in place when the caller gets the definition.
        declaration.invoke(definition);
        return definition;
    }
}
