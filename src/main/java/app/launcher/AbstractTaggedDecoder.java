/*
 * Base for kotlinx.serialization decoders that address every value by a tag instead of a stream
 * position. Element reads compute a tag with getTag and hand it straight to the matching
 * decodeTagged hook. Plain reads instead pop the top of tagStack. decodeSerializableElement and
 * its nullable form bridge the two: they push the element's tag, let the nested deserializer
 * consume it through a plain read, and then tidy the stack, using tagRemoved to learn whether that
 * pop already happened. Subclasses supply getTag, the decodeTagged hooks, decodeNotNullMark and
 * decodeSerializableValue.
 */
package app.launcher;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

public abstract class AbstractTaggedDecoder<Tag> implements Decoder, CompositeDecoder {
    /**
     * The top entry is the tag that the next plain decode consumes.
     */
    public final ArrayList<Tag> tagStack = new ArrayList<>();
    /**
     * Set by popTag and cleared at the end of each serializable element read, so that read knows
     * whether to pop its own tag.
     */
    public boolean tagRemoved;

    public abstract boolean decodeTaggedBoolean(Tag tag);

    public abstract byte decodeTaggedByte(Tag tag);

    public abstract char decodeTaggedChar(Tag tag);

    public abstract double decodeTaggedDouble(Tag tag);

    public abstract int decodeTaggedEnum(Tag tag, SerialDescriptor serialDescriptor);

    public abstract float decodeTaggedFloat(Tag tag);

    public abstract Decoder decodeTaggedInline(Tag tag, SerialDescriptor serialDescriptor);

    public abstract int decodeTaggedInt(Tag tag);

    public abstract long decodeTaggedLong(Tag tag);

    public abstract short decodeTaggedShort(Tag tag);

    public abstract String decodeTaggedString(Tag tag);

    /**
     * Supplies the tag for element index of the descriptor; element reads use it directly without
     * touching the stack.
     */
    public abstract Tag getTag(SerialDescriptor serialDescriptor, int index);

    @Override  // kotlinx.serialization.encoding.Decoder
    public abstract boolean decodeNotNullMark();

    @Override  // kotlinx.serialization.encoding.Decoder
    public final Void decodeNull() {
        return null;
    }

    @Override  // CompositeDecoder
    public final boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedBoolean(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final boolean decodeBoolean() {
        // Plain reads need a tag already on the stack, such as the one decodeSerializableElement
        // pushes before calling the deserializer.
        return decodeTaggedBoolean(popTag());
    }

    @Override  // CompositeDecoder
    public final byte decodeByteElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedByte(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final byte decodeByte() {
        return decodeTaggedByte(popTag());
    }

    @Override  // CompositeDecoder
    public final char decodeCharElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedChar(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final char decodeChar() {
        return decodeTaggedChar(popTag());
    }

    @Override  // CompositeDecoder
    public final double decodeDoubleElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedDouble(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final double decodeDouble() {
        return decodeTaggedDouble(popTag());
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final int decodeEnum(SerialDescriptor serialDescriptor) {
        return decodeTaggedEnum(popTag(), serialDescriptor);
    }

    @Override  // CompositeDecoder
    public final float decodeFloatElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedFloat(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final float decodeFloat() {
        return decodeTaggedFloat(popTag());
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final Decoder decodeInline(SerialDescriptor descriptor) {
        return decodeTaggedInline(popTag(), descriptor);
    }

    @Override  // CompositeDecoder
    public final int decodeIntElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedInt(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final int decodeInt() {
        return decodeTaggedInt(popTag());
    }

    @Override  // CompositeDecoder
    public final long decodeLongElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedLong(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final long decodeLong() {
        return decodeTaggedLong(popTag());
    }

    /**
     * Removes and returns the top tag and sets tagRemoved, so the enclosing element read skips its
     * own pop. For example, the stack [a, b] yields b and leaves [a].
     */
    public final Tag popTag() {
        ArrayList<Tag> stack = this.tagStack;
        // On an empty stack, remove(-1) throws IndexOutOfBoundsException.
        Tag tag = stack.remove(stack.size() - 1);
        this.tagRemoved = true;
        return tag;
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public abstract <T> T decodeSerializableValue(DeserializationStrategy<? extends T> deserializer);

    @Override  // CompositeDecoder
    public final <T> T decodeSerializableElement(SerialDescriptor serialDescriptor, int index, DeserializationStrategy<? extends T> deserializationStrategy, T previousValue) {
        Object taggedValue;
        Tag tag = getTag(serialDescriptor, index);
        // The push lets the deserializer's plain read find this tag. For an int element, decodeInt
        // pops the tag and sets tagRemoved, so the check below does not pop a second time.
        this.tagStack.add(tag);
        taggedValue = decodeSerializableValue(deserializationStrategy);
        // the tag may already have been consumed while decoding the value
        if (!this.tagRemoved) {
            popTag();
        }
        // Without this reset, a later element read would skip its pop and leave a stale tag on the
        // stack.
        this.tagRemoved = false;
        return (T) taggedValue;
    }

    @Override  // CompositeDecoder
    public final <T> T decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int index, DeserializationStrategy<? extends T> deserializationStrategy, T previousValue) {
        Object taggedValue;
        Tag tag = getTag(serialDescriptor, index);
        this.tagStack.add(tag);
        // decodeNotNullMark runs while the tag is on the stack, so a subclass can inspect it with
        // lastTag. A false answer gives null without calling the deserializer, and the pop below
        // then removes the unused tag.
        if (this.decodeNotNullMark()) {
            taggedValue = decodeSerializableValue(deserializationStrategy);
        } else {
            taggedValue = null;
        }
        if (!this.tagRemoved) {
            popTag();
        }
        this.tagRemoved = false;
        return (T) taggedValue;
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final short decodeShort() {
        return decodeTaggedShort(popTag());
    }

    @Override  // CompositeDecoder
    public final short decodeShortElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedShort(getTag(serialDescriptor, index));
    }

    @Override  // kotlinx.serialization.encoding.Decoder
    public final String decodeString() {
        return decodeTaggedString(popTag());
    }

    @Override  // CompositeDecoder
    public final String decodeStringElement(SerialDescriptor serialDescriptor, int index) {
        return decodeTaggedString(getTag(serialDescriptor, index));
    }

    /**
     * Returning -1, the decode-done marker, makes a structure read as having no elements unless a
     * subclass overrides this.
     */
    @Override  // CompositeDecoder
    public int decodeElementIndex(SerialDescriptor serialDescriptor) {
        return -1;
    }

    @Override  // CompositeDecoder
    public boolean decodeSequentially() {
        // False means callers walk elements through decodeElementIndex rather than by sequential
        // indices.
        return false;
    }

    /**
     * Peeks without popping and leaves tagRemoved unchanged. CollectionsKt.last throws
     * NoSuchElementException on an empty stack.
     */
    public final Tag lastTag() {
        return CollectionsKt.last(this.tagStack);
    }
}
