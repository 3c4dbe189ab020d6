/*
 * Holds the process-wide app component and builds it lazily. onCreate only records a pending
 * AppStartup; the first get call turns that startup into the component under the companion's lock,
 * stores it, and drops the pending startup. onTerminate resets all of this static state and closes
 * the global Koin app under its own lock, so a later get starts over. WorkManager gets a default
 * configuration from this class.
 */
package dralalio.launcher.core;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import app.launcher.AppComponent;
import app.launcher.AppStartup;
import app.launcher.ConstructorMarker;
import app.launcher.GlobalKoin;
import app.launcher.KoinApp;

public final class LauncherApplication extends Application implements Configuration.Provider {

	/* companion object */
	public static final Companion Companion = new Companion(null);

	public static boolean enabled;

	/**
	 * Volatile so the unlocked first read in getInstance sees a fully built component once it is
	 * published.
	 */
	public static volatile AppComponent instance;

	public static AppStartup pendingStartup;
	public static boolean initialized;

	@Override
	public void onCreate() {
		super.onCreate();
		Companion.initialize(this);
	}

	/** The app component, built by the pending startup on first use (the activities' way in). */
	public static AppComponent get(Context context) {
		return Companion.getInstance(context);
	}

	// WorkManager starts from here, as library manifests (and their initializer) are not merged.
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		instance = null;
		initialized = false;
		pendingStartup = null;
		synchronized (GlobalKoin.lock) {
			KoinApp koin = GlobalKoin.koinApp;
			if (koin != null) {
				koin.close();
			}
			GlobalKoin.koinApp = null;
		}
	}

	public static final class Companion {

		public Companion(ConstructorMarker constructor_marker) {
		}

		public final synchronized void initialize(Context context) {
			// Repeated calls are no-ops, whether they come from onCreate or from getInstance.
			if (initialized) {
				return;
			}
			// A pending startup without the initialized flag would mean inconsistent state, so
			// this fails fast.
			if (pendingStartup != null) {
				throw new IllegalArgumentException("Failed requirement.");
			}
			pendingStartup = new AppStartup(context);
			initialized = true;
		}

		// Creates the app component once, with double-checked locking.
		public final AppComponent getInstance(Context context) {
			AppComponent result = instance;
			if (result == null) {
				synchronized (this) {
					AppComponent it = instance;
					if (it == null) {
						Context appContext;
						// AppStartup is always built from the application context, never from an
						// activity that is passed in.
						if (!(context instanceof Application)) {
							appContext = context.getApplicationContext();
						} else {
							appContext = context;
						}
						// Covers get being called before onCreate, or after onTerminate has
						// cleared the flags.
						LauncherApplication.Companion.initialize(appContext);
						result = pendingStartup.startup();
						instance = result;
						// Once the component exists, the startup is no longer needed; initialized
						// stays true, so it is not recreated.
						pendingStartup = null;
					} else {
						return it;
					}
				}
			}
			return result;
		}
	}
}
