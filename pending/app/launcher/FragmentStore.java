/*
 * Holds four untyped slots whose meaning is set by the constructor used. One form tracks
 * fragments: a list of added fragments and a map from each fragment's mWho to its
 * FragmentStateManager. Another is a scope for named CompletionValues whose added slot holds the
 * parent store, giving a chain that lookups and assignments walk upward. Other forms back Getter
 * and Provider, or record a Throwable with its nested causes. Each method casts the slots to the
 * types it expects, so it only works on an instance built by the matching constructor and throws
 * ClassCastException otherwise.
 */
package app.launcher;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentStore implements Getter, Provider {

    /**
     * Set by the first getInstance call; the context and config of any later call are ignored.
     */
    public static FragmentStore instance;
    // What these fields hold depends on the constructor that created the instance.
    public Object added;
    public Object active;
    public Object definitions;
    public Object reserved;

    public FragmentStore(Object added, Object active, Object definitions, Object reserved) {
        this.added = added;
        this.active = active;
        this.definitions = definitions;
        this.reserved = reserved;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized FragmentStore getInstance(Context context, Config config) {
        if (instance == null) {
            instance = new FragmentStore(context, config);
        }
        return instance;
    }

    /**
     * Mode 2 uses SyncList, SparseArray and an LruMap built with 10, and also fills reserved. Any
     * other mode uses an ArrayList and HashMaps and leaves reserved null. Methods that cast active
     * to HashMap need a mode other than 2.
     */
    public FragmentStore(int mode) {
        if (mode != 2) {
            added = new ArrayList();
            active = new HashMap();
            definitions = new HashMap();
        } else {
            added = new SyncList();
            active = new SparseArray();
            definitions = new LruMap(10);
            reserved = new SyncList();
        }

    }

    public FragmentStore(Context context, Config config) {
        // Passing the application context keeps the providers from holding a shorter-lived context
        // such as an Activity.
        context = context.getApplicationContext();
        added = new FragmentListProvider(context, config);
        active = new FragmentMapProvider(context, config);
        definitions = new DefinitionMapProvider(context, config);
        reserved = new ReservedMapProvider(context, config);
    }

    /**
     * Returns null both when the key is absent and when it maps to the null placeholder that
     * makeInactive leaves.
     */
    public Fragment getActiveFragment(String key) {
        HashMap activeMap = (HashMap) active;

        Fragment fragment = null;

        FragmentStateManager state = (FragmentStateManager) activeMap.get(key);
        if (state != null) {
            fragment = state.mFragment;
        }

        return fragment;
    }

    /**
     * Searches depth-first. A state whose fragment's mWho matches is returned; otherwise the
     * search recurses into that fragment's child manager store, and the first non-null hit wins.
     * Null placeholders are skipped, and HashMap iteration order decides which branch is searched
     * first.
     */
    public Fragment findFragment(String key) {
        HashMap activeMap = (HashMap) active;

        for (FragmentStateManager state : (Collection<FragmentStateManager>) activeMap.values()) {
            if (state != null) {
                Fragment fragment = state.mFragment;
                if (!key.equals(fragment.mWho)) {
                    fragment = fragment.mChildFragmentManager.fragmentStore.findFragment(key);
                }

                if (fragment != null) {
                    return fragment;
                }
            }
        }

        return null;
    }

    /**
     * The child keeps this store as its parent in added, so definitions it lacks are looked up
     * here.
     */
    public FragmentStore createChild() {
        return new FragmentStore(this, (DefinitionWrapper) active);
    }

    /**
     * A retained fragment's non-config state is first cleared from the view model in reserved. The
     * entry is then set to null rather than removed, so the key stays until removeNullActives
     * runs. The verbose branch only calls toString and changes nothing.
     */
    public void makeInactive(FragmentStateManager fragmentState) {
        Fragment fragment = fragmentState.mFragment;

        if (fragment.mRetainInstance) {
            ((FragmentViewModel) reserved).clearNonConfigState(fragment);
        }
        FragmentStateManager previous = (FragmentStateManager) ((HashMap) active).put(fragment.mWho, null);
        if (previous == null) {
            return;
        }

        if (FragmentLog.isLoggable(Log.VERBOSE)) {
            fragment.toString();
        }
    }

    /**
     * An empty list gives the shared immutable empty list. Otherwise a copy is made while holding
     * the list's monitor, the same lock addFragment and removeAdded use.
     */
    public List getAddedFragments() {
        List list;
        if (((ArrayList) added).isEmpty()) {
            list = Collections.emptyList();
        } else {
            synchronized (((ArrayList) added)) {
                list = new ArrayList((ArrayList) added);
            }
        }

        return list;
    }

    /**
     * Leaves out the null placeholders, so the result can be shorter than the map.
     */
    public List getActiveFragments() {
        ArrayList list = new ArrayList();
        HashMap activeMap = (HashMap) active;

        for (FragmentStateManager state : (Collection<FragmentStateManager>) activeMap.values()) {
            if (state != null) {
                list.add(state);
            }
        }

        return list;
    }

    public FragmentStateManager findActiveState(String id) {
        return (FragmentStateManager) ((HashMap) active).get(id);
    }

    /**
     * Checks this scope and then each parent in turn until one has the id or the chain ends.
     */
    public boolean isDefined(String id) {
        Map definitionMap = (Map) definitions;
        if (definitionMap.containsKey(id)) {
            return true;
        } else {
            FragmentStore parent = (FragmentStore) added;
            if (parent != null) {
                return parent.isDefined(id);
            } else {
                return false;
            }
        }
    }

    /**
     * A null factory removes the entry. Either way the previous mapping is returned, or null if
     * there was none.
     */
    public Factory replaceProvider(String id, Factory factory) {
        if (factory != null) {
            return (Factory) ((HashMap) definitions).put(id, factory);
        } else {
            return (Factory) ((HashMap) definitions).remove(id);
        }
    }

    /**
     * Writes to the nearest scope that already defines the id. Example: if the child lacks x and
     * its parent has it, the parent is updated; if neither has x, it is created in the child. A
     * local write is skipped when the id is in this scope's reserved map, and a null value removes
     * the entry.
     */
    public void setDefinition(String id, CompletionValue value) {
        boolean definedHere = ((Map) definitions).containsKey(id);
        boolean definedInParent = !definedHere && added != null && ((FragmentStore) added).isDefined(id);

        if (definedInParent) {
            ((FragmentStore) added).setDefinition(id, value);
        } else {
            boolean isReserved = ((Map) reserved).containsKey(id);

            if (isReserved) {
                // reserved names are left unchanged
                return;
            }
            if (value == null) {
                ((Map) definitions).remove(id);
            } else {
                ((Map) definitions).put(id, value);
            }
        }
    }

    /**
     * Uses containsKey, so an id mapped to null here returns null instead of searching the parent.
     * If no scope up to the root has the id, it throws IllegalArgumentException, e.g. "x is not
     * defined".
     */
    public CompletionValue getDefinition(String id) {
        Map definitionMap = (Map) definitions;
        if (definitionMap.containsKey(id)) {
            return (CompletionValue) definitionMap.get(id);
        }

        FragmentStore parent = (FragmentStore) added;
        if (parent == null) {
            throw new IllegalArgumentException(String.format("%s is not defined", id));
        }
        return parent.getDefinition(id);
    }

    /**
     * Processes entries in index order and stops at the first BreakValue, which is returned.
     * Otherwise it returns the last value, or NORMAL when there are no entries.
     */
    public CompletionValue resolveTypes(TypeList entries) {
        CompletionValue value = CompletionValue.NORMAL;

        Iterator<Integer> iterator = entries.indexIterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            value = wrapDefinition(entries.get(index));
            if (value instanceof BreakValue) {
                break;
            }
        }

        return value;
    }

    public CompletionValue wrapDefinition(CompletionValue value) {
        return ((DefinitionWrapper) active).wrap(this, value);
    }

    /**
     * Unlike setDefinition, this never looks at the parent; it always writes to this scope unless
     * the id is reserved.
     */
    public void setLocalDefinition(String id, CompletionValue value) {
        if (((Map) reserved).containsKey(id)) {
            // reserved names are left unchanged
            return;
        }
        if (value == null) {
            ((Map) definitions).remove(id);
        } else {
            ((Map) definitions).put(id, value);
        }
    }

    /**
     * Adds null for each placeholder, so the list is as long as the map.
     */
    public List listFragmentsOrNull() {
        ArrayList list = new ArrayList();
        HashMap activeMap = (HashMap) active;

        for (FragmentStateManager state : (Collection<FragmentStateManager>) activeMap.values()) {
            if (state != null) {
                list.add(state.mFragment);
            } else {
                list.add(null);
            }
        }

        return list;
    }

    /**
     * Sets mAdded to false even if the fragment was not in the list.
     */
    public void removeAdded(Fragment fragment) {
        synchronized (((ArrayList) added)) {
            ((ArrayList) added).remove(fragment);
        }
        fragment.mAdded = false;
    }

    /**
     * Drops every entry whose value is null, which clears the placeholders left by makeInactive.
     */
    public void removeNullActives() {
        ((HashMap) active).values().removeAll(Collections.singleton(null));
    }

    /**
     * An existing non-null state for the same mWho is kept and the new one is ignored. A null
     * placeholder counts as absent and is replaced.
     */
    public void addActive(FragmentStateManager fragmentState) {
        Fragment fragment = fragmentState.mFragment;
        String id = fragment.mWho;
        FragmentStateManager previous = (FragmentStateManager) ((HashMap) active).get(id);

        if (previous != null) {
            return;
        }

        ((HashMap) active).put(fragment.mWho, fragmentState);

        if (FragmentLog.isLoggable(Log.VERBOSE)) {
            fragment.toString();
        }
    }

    /**
     * A duplicate throws IllegalStateException before anything changes. The add runs under the
     * list's monitor, and mAdded is set only after it.
     */
    public void addFragment(Fragment fragment) {
        if (((ArrayList) added).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (((ArrayList) added)) {
            ((ArrayList) added).add(fragment);
        }

        fragment.mAdded = true;
    }

    public FragmentStore(FragmentStore parent, DefinitionWrapper wrapper) {
        definitions = new HashMap();
        reserved = new HashMap();
        added = parent;
        active = wrapper;
    }

    /**
     * All four slots must be Getters; the first three supply the context, host and executor for
     * the new FragmentComponent.
     */
    @Override
    public Object get() {
        Context context = (Context) ((Getter) added).get();
        FragmentHost host = (FragmentHost) ((Getter) active).get();
        TaskExecutor executor = (TaskExecutor) ((Getter) definitions).get();
        // the registry is requested but not passed on
        Registry registry = (Registry) ((Getter) reserved).get();
        return new FragmentComponent(context, host, executor);
    }

    /**
     * The added and definitions slots are resolved right away through getComposite. Active and
     * reserved are passed through ProviderUtils.lazy instead.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object getComposite() {
        return new CompositeProvider(
                (CompositeSource) ((Provider) added).getComposite(),
                ProviderUtils.lazy((Provider) active),
                (CompositeStore) ((Provider) definitions).getComposite(),
                ProviderUtils.lazy((Provider) reserved)
        );
    }

    /**
     * Stores the message, the class name and the converted stack trace. The cause is converted
     * recursively, so a chain of n causes gives n nested stores, and the innermost one has null in
     * reserved.
     */
    public FragmentStore(Throwable throwable, Serializer serializer) {
        added = throwable.getLocalizedMessage();
        active = throwable.getClass().getName();
        definitions = serializer.convertStack(throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        reserved = cause != null ? new FragmentStore(cause, serializer) : null;
    }
}
