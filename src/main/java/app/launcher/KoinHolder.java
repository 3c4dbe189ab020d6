package app.launcher;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Koin's KoinComponent, under the name the decompiled code uses.
 */
public interface KoinHolder extends KoinComponent {

    /**
     * KoinComponent's default getKoin (the global Koin), for Java implementations.
     */
    final class Companion {
        private Companion() {
        }

        public static Koin getKoin(KoinComponent component) {
            return KoinComponent.DefaultImpls.getKoin(component);
        }

        public static Koin koinOf(KoinComponent component) {
            return getKoin(component);
        }

        public static Koin of(KoinComponent component) {
            return getKoin(component);
        }

        public static Koin defaultKoin(KoinComponent component) {
            return getKoin(component);
        }
    }

    /**
     * The same default getKoin, under the other name the decompiled code uses.
     */
    final class Defaults {
        private Defaults() {
        }

        public static Koin getKoin(KoinComponent component) {
            return Companion.getKoin(component);
        }
    }
}
