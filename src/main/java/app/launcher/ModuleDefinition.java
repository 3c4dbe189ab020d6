package app.launcher;

import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

/**
 * A Koin module (org.koin.core.module.Module) with the single { } registration ModuleRegistry
 * uses.
 */
public final class ModuleDefinition {
    public final Module module;
    /** The module's createdAtStart flag. */
    public final boolean eager;
    public final Bindings bindings = new Bindings();

    ModuleDefinition(Module module) {
        this.module = module;
        // Read once here; later changes to the module's flag are not seen.
        this.eager = module.getCreatedAtStart();
    }

    /**
     * Koin's single { } registration: a SingleInstanceFactory for spec, saved in the module under
     * mapping (from BeanDefinitionKt.indexKey).
     */
    public static Binding bind(BindingSpec<?> spec, ModuleDefinition module, String mapping,
            boolean allowOverride) {
        Binding binding = new Binding(new SingleInstanceFactory<>(spec.definition));
        // With allowOverride false, saving under a mapping that is already taken fails.
        module.module.saveMapping(mapping, binding.factory, allowOverride);
        return binding;
    }

    /**
     * The module's eager instances (Module.eagerInstances), created when the module is loaded.
     */
    public final class Bindings {
        public void add(Binding binding) {
            // Only bindings added here are created at load; a binding made by bind alone stays
            // lazy.
            module.getEagerInstances().add(binding.factory);
        }
    }
}
