package dralalio.launcher.shortcut;

import android.content.ComponentCallbacks;

import app.launcher.ServiceLocator;
import app.launcher.ValueProducer;
import dralalio.launcher.widget.WidgetManager;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.internal.Reflection;

/**
 * Produces the WidgetManager from the service locator tied to the given component; the qualifier
 * and producer arguments are not used.
 */
public final class WidgetManagerResolver extends Lambda implements ValueProducer {
    public final ComponentCallbacks callbacks;

    public WidgetManagerResolver(ComponentCallbacks callbacks, Qualifier qualifier, ValueProducer valueProducer) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke() {
        return ServiceLocator.from(this.callbacks).get(Reflection.getOrCreateKotlinClass(WidgetManager.class), null, null);
    }

}
