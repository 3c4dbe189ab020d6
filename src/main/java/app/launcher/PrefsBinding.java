/*
 * Base class for objects tied to a launcher context's shared preferences. The constructor copies
 * the context, preferences, device info and event bus from the owner and registers the new
 * instance as a preference change listener at once. Subclasses supply a tag and a child factory,
 * and may override the empty change and reset hooks and the child list. A PreferenceSpec is
 * fetched from Koin on first use, from the component's own scope if it has one and from the root
 * scope otherwise. unregister detaches this listener and then, recursively, each child's.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public abstract class PrefsBinding
        implements SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {

    public final LauncherContext owner;
    public final String prefsName;
    public final Context context;
    public final SharedPreferences preferences;
    public final DeviceInfo deviceInfo;
    public final EventBus eventBus;

    // Resolves the PreferenceSpec from the dependency container on first access.
    public final Lazy lazyStore;

    public PrefsBinding(LauncherContext launcherContext, String prefsName) {
        this.owner = launcherContext;
        this.prefsName = prefsName;
        this.context = launcherContext.context;
        this.preferences = launcherContext.preferences;
        this.deviceInfo = launcherContext.deviceInfo;
        this.eventBus = launcherContext.getEventBus();
        // In PUBLICATION mode, threads that read the value at the same time may each run the
        // resolver, but all of them get the first value that was stored.
        this.lazyStore = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Resolver(this, null, null));
        // Callbacks keep arriving until unregister is called, so each instance needs a matching
        // unregister call.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public abstract String getTag();

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final PreferenceSpec getStore() {
        return (PreferenceSpec) lazyStore.getValue();
    }

    /**
     * By default there are no children, so unregister removes only this listener.
     */
    public List<PrefsBinding> getChildren() {
        return Collections.emptyList();
    }

    public void unregister() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Each child also unregisters its own children, so the whole tree returned by getChildren
        // is detached.
        for (PrefsBinding child : getChildren()) {
            child.unregister();
        }
    }

    public ScopeLifecycle newScope(ScopeParent scopeParent, ScopeLifecycle.ScopeLifecycleOwner scopeLifecycleOwner) {
        return new ScopeLifecycle(scopeParent, scopeLifecycleOwner, 0, false, 12);
    }

    public abstract ChildFactory createChild(BaseActivity baseActivity, dralalio.launcher.ui.MainDispatcher mainDispatcher);

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    public void onReset() {
    }

    public static final class Resolver extends Lambda implements ValueProducer {
        public final KoinComponent component;

        /**
         * Only the component is kept; the qualifier and parameters are dropped, and invoke passes
         * null for both when it looks up the store.
         */
        public Resolver(KoinComponent component, Qualifier qualifier, ValueProducer parameters) {
            super(0);
            this.component = component;
        }

        @Override
        public final Object invoke() {
            return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope()
                    : component.getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(PreferenceSpec.class), null, null);
        }
    }
}
