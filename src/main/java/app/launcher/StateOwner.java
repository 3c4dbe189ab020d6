package app.launcher;

/**
 * A pool of StateSlots, one for each collector of a state value.
 */
public class StateOwner extends ObjectPool<StateSlot> {
    @Override
    public StateSlot[] newArray(int size) {
        return new StateSlot[size];
    }

    @Override
    public StateSlot createItem() {
        // Each call makes a fresh, empty slot for the pool.
        return new StateSlot();
    }
}
