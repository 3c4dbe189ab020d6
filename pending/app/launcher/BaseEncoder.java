/*
 * Gives encoders a shared base that also resolves components. Each per-element encode method first
 * calls shouldEncodeElement with the descriptor and index, then passes the value to the matching
 * primitive encoder that a subclass provides. The boolean result of that call is never read, so it
 * cannot skip an element here; any effect must come from the call itself. Component lookup goes
 * through suppliers, and resolve gives null when none exists. A static helper rejects classes that
 * reflection cannot instantiate.
 */
package app.launcher;

import android.graphics.Path;
import android.graphics.Typeface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public abstract class BaseEncoder implements ComponentResolver, Encoder, StructureEncoder {
    /**
     * Nothing in this class assigns it, so it stays null until other code sets a shared instance.
     */
    public static BaseEncoder defaultInstance;

    public BaseEncoder() {
    }

    public BaseEncoder(String name) {
    }

    /**
     * The interface test must come first, because an interface's modifiers also carry the abstract
     * flag; if the tests were swapped, interfaces would get the abstract-class message. Concrete
     * classes return without any effect.
     */
    public static void ensureInstantiable(Class clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + clazz.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + clazz.getName());
        }
    }

    public abstract void applyTypeface(Typeface typeface, boolean z);

    public abstract Path buildPath(float f, float f2, float f3, float f4);

    public abstract Object createInstance(Class clazz) throws IllegalAccessException, InvocationTargetException;

    public abstract List filterNames(List names, String filter);

    public abstract float getAlpha(Object target);

    public abstract long getTimestamp();

    public abstract void setAlpha(Object target, float alpha);

    public abstract void writeInput(JsonInput jsonInput);

    /**
     * The default does nothing; a subclass that buffers its output can override it.
     */
    @Override
    public void flush() {
    }

    @Override
    public abstract void encodeBoolean(boolean value);

    @Override
    public abstract void encodeByte(byte value);

    @Override
    public abstract void encodeDouble(double value);

    @Override
    public abstract void encodeFloat(float value);

    @Override
    public abstract void encodeInt(int value);

    @Override
    public abstract void encodeLong(long value);

    @Override
    public abstract void encodeShort(short value);

    @Override
    public abstract void encodeString(String value);

    public abstract void encodeSize(int size);

    public abstract boolean shouldEncodeElement(SerialDescriptor descriptor, int index);

    @Override
    public void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value) {
        shouldEncodeElement(descriptor, index);
        encodeBoolean(value);
    }

    @Override
    public void encodeByteElement(SerialDescriptor descriptor, int index, byte value) {
        shouldEncodeElement(descriptor, index);
        encodeByte(value);
    }

    @Override
    public void encodeCharElement(SerialDescriptor descriptor, int index, char value) {
        // A char is written as a one-character string through StreamingEncoder, so this cast needs
        // the runtime object to implement that type; for 'a' the string "a" is encoded.
        shouldEncodeElement(descriptor, index);
        ((StreamingEncoder) this).encodeString(String.valueOf(value));
    }

    @Override
    public void encodeShortElement(SerialDescriptor descriptor, int index, short value) {
        shouldEncodeElement(descriptor, index);
        encodeShort(value);
    }

    @Override
    public void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
        shouldEncodeElement(descriptor, index);
        encodeInt(value);
    }

    @Override
    public void encodeLongElement(SerialDescriptor descriptor, int index, long value) {
        shouldEncodeElement(descriptor, index);
        encodeLong(value);
    }

    @Override
    public void encodeFloatElement(SerialDescriptor descriptor, int index, float value) {
        shouldEncodeElement(descriptor, index);
        encodeFloat(value);
    }

    @Override
    public void encodeDoubleElement(SerialDescriptor descriptor, int index, double value) {
        shouldEncodeElement(descriptor, index);
        encodeDouble(value);
    }

    @Override
    public void encodeStringElement(SerialDescriptor descriptor, int index, String value) {
        shouldEncodeElement(descriptor, index);
        encodeString(value);
    }

    @Override
    public void encodeSerializableElement(SerialDescriptor descriptor, int index, ValueSerializer serializer, Object value) {
        shouldEncodeElement(descriptor, index);
        encodeSerializableValue(serializer, value);
    }

    @Override
    public StructureEncoder beginStructure(SerialDescriptor descriptor, int index) {
        return inlineEncoder(descriptor);
    }

    @Override
    public abstract void encodeSerializableValue(ValueSerializer serializer, Object value);

    @Override
    public Object resolve(Class cls) {
        Supplier supplier = getSupplier(cls);
        if (supplier == null) {
            return null;
        }
        return supplier.get();
    }

    @Override
    public Set resolveSet(Class cls) {
        return (Set) getSetSupplier(cls).get();
    }
}
