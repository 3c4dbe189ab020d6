/*
 * Serializes int arrays one element at a time, using IntSerializerDescriptor.instance as the
 * descriptor. writeValues encodes the first size entries. Decoding goes through an IntArrayBuilder
 * made by wrap, and writeElement appends each decoded value to it. empty returns a zero-length
 * array, and size reports the array's length.
 */
package app.launcher;

public final class IntArraySerializer extends PrimitiveArraySerializer {
    public static final IntArraySerializer instance = new IntArraySerializer();

    public IntArraySerializer() {
        super(IntSerializerDescriptor.instance);
    }

    @Override
    public int size(Object array) {
        return ((int[]) array).length;
    }

    @Override
    public Object wrap(Object buffer) {
        return new IntArrayBuilder((int[]) buffer);
    }

    @Override
    public void writeElement(CompositeDecoder decoder, int index, Object target, boolean checkIndex) {
        IntArrayBuilder builder = (IntArrayBuilder) target;
        int value = decoder.decodeIntElement(this.descriptor, index);
        ArrayBuilders.ensureCapacity(builder, 0, 1, null);
        // The value goes at the builder's current position, which then advances by one. The index
        // argument is only passed to the decoder and does not choose the slot, and checkIndex is
        // not read.
        int position = builder.position;
        builder.position = position + 1;
        builder.buffer[position] = value;
    }

    @Override
    public Object empty() {
        return new int[0];
    }
    @Override
    public void writeValues(CompositeEncoder encoder, Object content, int size) {
        int[] array = (int[]) content;
        // Only the first size elements are encoded, so size must not be greater than the array length.
        for (int index = 0; index < size; index++) {
            encoder.encodeIntElement(this.descriptor, index, array[index]);
        }
    }
}
