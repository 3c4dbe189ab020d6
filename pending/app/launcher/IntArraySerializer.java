package app.launcher;

public final class IntArraySerializer extends PrimitiveArraySerializer {
    public static final IntArraySerializer instance = new IntArraySerializer();

    public IntArraySerializer() {
        super(IntSerializerDescriptor.instance);
    }

    @Override
    public int size(Object obj) {
        return ((int[]) obj).length;
    }

    @Override
    public Object wrap(Object buffer) {
        return new IntArrayBuilder((int[]) buffer);
    }

    @Override
    public void writeElement(CompositeDecoder compositeDecoder, int i, Object obj, boolean z) {
        IntArrayBuilder builder = (IntArrayBuilder) obj;
        int i2 = compositeDecoder.decodeIntElement(this.descriptor, i);
        // Grows the buffer to hold one more element before it is written at the current position.
        ArrayBuilders.ensureCapacity(builder, 0, 1, null);
        int[] iArr = builder.buffer;
        int i3 = builder.position;
        // Position is advanced after the old value is read, so elements are appended in decode
        // order.
        builder.position = i3 + 1;
        iArr[i3] = i2;
    }

    @Override
    public Object empty() {
        // Returns a new empty array each time.
        return new int[0];
    }
    @Override
    public void writeValues(CompositeEncoder compositeEncoder, Object obj, int i) {
        int[] iArr = (int[]) obj;
        // Only the first i elements are encoded, so i must not be greater than the array length.
        for (int index = 0; index < i; index++) {
            compositeEncoder.encodeIntElement(this.descriptor, index, iArr[index]);
        }
    }
}
