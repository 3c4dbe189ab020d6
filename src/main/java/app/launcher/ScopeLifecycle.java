package app.launcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;

/** A Koin scope opened under its parent's scope while its owner lives: closed when the owner is destroyed (or stopped, with closeOnStop). */
public final class ScopeLifecycle implements LifecycleEventObserver {
    /** The lifecycle the scope follows. */
    public interface ScopeLifecycleOwner extends LifecycleOwner {
    }

    public final Scope scope;
    public final boolean closeOnStop;

    public ScopeLifecycle(ScopeParent parent, ScopeLifecycleOwner owner, int index, boolean closeOnStop) {
        this.closeOnStop = closeOnStop;
        // The id joins the parent scope's id, the owner's class, the index and the owner's
        // identity hash, so two owners of one class, or one owner at two indexes, get separate
        // scopes.
        this.scope = parent.getKoin().createScope(
                parent.getScope().getId() + "/" + owner.getClass().getName() + "#" + index + "@" + System.identityHashCode(owner),
                QualifierKt.named(owner.getClass().getName()), owner);
        // Linking lets lookups that this scope cannot satisfy fall back to the parent's scope.
        this.scope.linkTo(parent.getScope());
        owner.getLifecycle().addObserver(this);
    }

    /** Mask bits 4 and 8 leave index (0) and closeOnStop (false) at their defaults. */
    public ScopeLifecycle(ScopeParent parent, ScopeLifecycleOwner owner, int index, boolean closeOnStop, int mask) {
        this(parent, owner, (mask & 4) != 0 ? 0 : index, (mask & 8) != 0 ? false : closeOnStop);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY || (closeOnStop && event == Lifecycle.Event.ON_STOP)) {
            // The observer is removed before closing, so a later event does not close the scope
            // again.
            source.getLifecycle().removeObserver(this);
            scope.close();
        }
    }
}
