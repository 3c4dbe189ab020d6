/*
 * Kotlin serialization serializer for single byte values, shared through one static instance and
 * described as a primitive byte kind.
 */
package app.launcher;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class ByteSerializer implements KSerializer
{
	public static final SerialDescriptor descriptor
			= new PrimitiveSerialDescriptor("kotlin.Byte", PrimitiveKind.BYTE.INSTANCE);

	public static final ByteSerializer INSTANCE = new ByteSerializer();


	@Override
	public SerialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public Object deserialize(final Decoder decoder) {
		// The decoded byte is boxed to satisfy the untyped interface.
		return decoder.decodeByte();
	}

	@Override
	public void serialize(final Encoder encoder, final Object value) {
		// Any Number is accepted and narrowed with byteValue, so 300 is written as 44 and
		// fractional parts are dropped.
		encoder.encodeByte(((Number) value).byteValue());
	}
}
