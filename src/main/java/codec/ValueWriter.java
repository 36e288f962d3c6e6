/*
 * Declares the write side of a codec, with one method per value kind that takes a Descriptor or
 * Buffer, an int and the value. writeCached and writeObject also take a serializer or ObjectCodec.
 * openChild returns a ChildWriter for nested data, and flush and shouldWrite take a Descriptor.
 */
package codec;

import serial.ObjectCodec;
import serial.Serializer;

import descriptors.Descriptor;

import encoding.Buffer;

public interface ValueWriter {

    boolean shouldWrite(Descriptor descriptor, int i);

    void writeBoolean(Descriptor descriptor, int i, boolean z);

    void writeByte(Buffer dataBuffer, int i, byte b);

    void writeChar(Buffer dataBuffer, int i, char c);

    <T> void writeCached(Descriptor descriptor, int i, Serializer<? super T> serializer, T t);

    void writeDouble(Buffer dataBuffer, int i, double d);

    void writeFloat(Buffer dataBuffer, int i, float f);

    /**
     * The Descriptor comes last here, after the two ints, unlike the other Descriptor writers.
     */
    void writeInt(int i, int i2, Descriptor descriptor);

    void writeLong(Descriptor descriptor, int i, long j);

    void writeObject(Descriptor descriptor, int i, ObjectCodec objectCodec, Object obj);

    void writeShort(Buffer dataBuffer, int i, short s);

    /**
     * The int comes first and the Descriptor last, which differs from readString's order.
     */
    void writeString(int i, String str, Descriptor descriptor);

    void flush(Descriptor descriptor);

    ChildWriter openChild(Buffer dataBuffer, int i);
}
