/*
 * An androidx.startup initializer with no dependencies that creates and starts the single global
 * Koin app, then queues a log entry giving milliseconds since startup. It returns the app handle
 * as its result.
 */
package dralalio.launcher.core.startup;

import android.content.Context;

import app.launcher.AppInitializer;
import app.launcher.ConstructorMarker;
import app.launcher.GlobalKoin;
import app.launcher.KoinAppHandle;
import app.launcher.StartupLogger;
import app.launcher.StartupMetrics;
import app.launcher.StartupStats;
import app.launcher.ModuleRegistrar;
import app.launcher.StartupInitializer;
import app.launcher.StartupLog;

import androidx.startup.StartupException;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.koin.core.error.KoinAppAlreadyStartedException;

public final class KoinInitializer implements StartupInitializer {

	public static final Companion Companion = new Companion(null);

	@Override
	public List<Class<StartupInitializer<?>>> dependencies() {
		return Collections.emptyList();
	}

	@Override
	public Object create(Context context) {
		ModuleRegistrar registrar = new ModuleRegistrar(context);
		KoinAppHandle handle = null;
		// The check and the publication happen under one lock, so two concurrent creates cannot
		// both register an app; the second one throws a StartupException wrapping
		// KoinAppAlreadyStartedException.
		synchronized (GlobalKoin.lock) {
			handle = new KoinAppHandle(null);
			if (GlobalKoin.koinApp != null) {
				throw new StartupException(new KoinAppAlreadyStartedException("A Koin Application has already been started"));
			}

			// The app is published before modules are registered and started, all still inside the
			// lock.
			GlobalKoin.koinApp = handle.koin;
			registrar.register(handle);
			handle.start();
		}
		StartupStats stats = StartupMetrics.get().stats;
		Objects.requireNonNull(stats);
		// Elapsed time in milliseconds, measured from the recorded startTime.
		long elapsed = System.currentTimeMillis() - stats.startTime;
		StartupLogger logging = stats.logging;
		// The log entry is posted to the logger's queue rather than written here.
		logging.queue.post(new StartupLog(logging, elapsed, "Koin initialized"));
		return handle;
	}

	public static final class Companion {

		public Companion(ConstructorMarker constructor_marker) {
		}

		public static void initialize(Context context) {
			// AppInitializer runs create only if this initializer has not already run, and returns
			// its result.
			AppInitializer.getInstance(context).get((Class) KoinInitializer.class);
		}
	}
}
