package app.launcher;

/**
 * Koin's Qualifier, under the name the decompiled code uses.
 */
public interface Qualifier extends org.koin.core.qualifier.Qualifier {
}
