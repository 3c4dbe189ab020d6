package app.launcher;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Koin's KoinComponent, under the name the decompiled code uses.
 */
public interface KoinHolder extends KoinComponent {

    /** The default getKoin that kotlinc has a Kotlin class implementing this interface call. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static Koin getKoin(KoinHolder holder) {
            return KoinComponent.DefaultImpls.getKoin(holder);
        }
    }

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
