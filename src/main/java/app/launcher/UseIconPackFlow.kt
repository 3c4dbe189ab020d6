package app.launcher

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The home list's icon-grid mode (desktop labels hidden) as a flow: the current value, then each change. */
val SharedPreferences.useIconPackFlow: Flow<Boolean>
    get() = callbackFlow {
        val key = "dralalio.launcher.key.HIDE_DESKTOP_LABELS"
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changed ->
            if (changed == key) trySend(prefs.getBoolean(key, false))
        }
        // Registered before the first read, so a change between the two is not lost.
        registerOnSharedPreferenceChangeListener(listener)
        send(getBoolean(key, false))
        // Unregisters when collection stops. distinctUntilChanged drops a change that repeats the
        // last value.
        awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()
