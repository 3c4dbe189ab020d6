package app.launcher;

import org.koin.core.component.KoinComponent;

/**
 * Koin's KoinComponent, under the other name the decompiled code uses.
 */
public interface KoinOwner extends KoinComponent {
}
