package app.launcher;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.IntArrayBuilder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PrimitiveArraySerializer;

public final class IntArraySerializer extends PrimitiveArraySerializer<Integer, int[], IntArrayBuilder> {
    public static final IntArraySerializer instance = new IntArraySerializer();

    public IntArraySerializer() {
        super(IntSerializer.INSTANCE);
    }

    @Override
    public int collectionSize(int[] obj) {
        return ((int[]) obj).length;
    }

    @Override
    public IntArrayBuilder toBuilder(int[] buffer) {
        return new IntArrayBuilder((int[]) buffer);
    }

    @Override
    public void readElement(CompositeDecoder compositeDecoder, int i, IntArrayBuilder obj, boolean z) {
        IntArrayBuilder builder = (IntArrayBuilder) obj;
        int i2 = compositeDecoder.decodeIntElement(getDescriptor(), i);
        // Grows the buffer to hold one more element before it is written at the current position.
        builder.ensureCapacity$kotlinx_serialization_core(builder.getPosition$kotlinx_serialization_core() + 1);
        // The buffer and position are private to the library builder: its append writes the value
        // at the current position and advances it, so elements are appended in decode order.
        builder.append$kotlinx_serialization_core(i2);
    }

    @Override
    public int[] empty() {
        // Returns a new empty array each time.
        return new int[0];
    }
    @Override
    public void writeContent(CompositeEncoder compositeEncoder, int[] obj, int i) {
        int[] iArr = (int[]) obj;
        // Only the first i elements are encoded, so i must not be greater than the array length.
        for (int index = 0; index < i; index++) {
            compositeEncoder.encodeIntElement(getDescriptor(), index, iArr[index]);
        }
    }
}
