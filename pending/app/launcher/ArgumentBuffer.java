package app.launcher;

public final class ArgumentBuffer {

    public final Object[] values;

    /**
     * Kept parallel to values, one slot per argument, both sized in the constructor.
     */
    public final ContextElement<Object>[] callbacks;

    public final ExecutionContext owner;

    public int index;

    public ArgumentBuffer(ExecutionContext owner, int size) {
        this.owner = owner;
        values = new Object[size];
        callbacks = new ContextElement[size];
    }

}
