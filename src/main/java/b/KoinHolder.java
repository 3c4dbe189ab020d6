package b;

import org.koin.core.component.KoinComponent;

/**
 * Koin's KoinComponent, under the name the decompiled code uses.
 */
public interface KoinHolder extends KoinComponent {
}
