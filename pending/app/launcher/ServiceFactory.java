/*
 * Supplies IconLoaderImpl instances, assembling each one from nine injected providers. Each get()
 * call builds a new loader and resolves the context, storage, image cache, icon pack loader,
 * component resolver and app state at that moment. The preference store and both executors are
 * handed over wrapped with LazyProviders.lazy instead of being resolved during construction.
 */
package app.launcher;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory implements Provider<IconLoaderImpl> {
	public final Provider<Context> contextProvider;
	public final Provider<Storage> storageProvider;
	public final Provider<ImageCache> imageCacheProvider;
	public final Provider<PreferenceStore> preferencesProvider;
	public final Provider<IconPackLoader> sessionProvider;
	public final Provider<ComponentResolver> componentResolverProvider;
	public final Provider<AppStateStore> appStateProvider;
	public final Provider<Executor> ioExecutor;
	public final Provider<Executor> mainExecutor;

	public ServiceFactory(
			Provider<Context> contextProvider,
			Provider<Storage> storageProvider,
			Provider<ImageCache> imageCacheProvider,
			Provider<PreferenceStore> preferencesProvider,
			Provider<IconPackLoader> sessionProvider,
			Provider<ComponentResolver> componentResolverProvider,
			Provider<AppStateStore> appStateProvider,
			Provider<Executor> ioExecutor,
			Provider<Executor> mainExecutor) {
		this.contextProvider = contextProvider;
		this.storageProvider = storageProvider;
		this.imageCacheProvider = imageCacheProvider;
		this.preferencesProvider = preferencesProvider;
		this.sessionProvider = sessionProvider;
		this.componentResolverProvider = componentResolverProvider;
		this.appStateProvider = appStateProvider;
		this.ioExecutor = ioExecutor;
		this.mainExecutor = mainExecutor;
	}

	/**
	 * Argument order must match IconLoaderImpl's constructor. The three lazily wrapped providers
	 * are passed as wrappers rather than resolved values, so a caller creating a loader does not
	 * obtain a preference store or executor here.
	 */
	@Override
	public IconLoaderImpl get() {
		return new IconLoaderImpl(
				contextProvider.get(),
				storageProvider.get(),
				imageCacheProvider.get(),
				LazyProviders.lazy(preferencesProvider),
				sessionProvider.get(),
				componentResolverProvider.get(),
				appStateProvider.get(),
				LazyProviders.lazy(ioExecutor),
				LazyProviders.lazy(mainExecutor));
	}
}
