/*
 * Declares the read side of a codec, with one method per value kind. Most methods take a
 * Descriptor or Buffer plus an int. readCached and readObject also take a deserializer or
 * ObjectCodec and an existing value. readChild returns a ChildReader for nested data, and getOwner
 * exposes an Owner.
 */
package codec;

import modules.Owner;

import serial.Deserializer;
import serial.ObjectCodec;

import descriptors.Descriptor;

import encoding.Buffer;

public interface ValueReader {

    boolean readBoolean(Descriptor descriptor, int i);

    byte readByte(Buffer dataBuffer, int i);

    char readChar(Buffer dataBuffer, int i);

    <T> T readCached(Descriptor descriptor, int i, Deserializer<? extends T> deserializer, T t);

    double readDouble(Buffer dataBuffer, int i);

    float readFloat(Buffer dataBuffer, int i);

    /**
     * Unlike most readers here, this one takes only the Descriptor and no int.
     */
    int readInt(Descriptor descriptor);

    long readLong(Descriptor descriptor, int i);

    Object readObject(Descriptor descriptor, int i, ObjectCodec objectCodec, Object obj);

    short readShort(Buffer dataBuffer, int i);

    String readString(Descriptor descriptor, int i);

    void skip(Descriptor descriptor);

    Owner getOwner();

    int readCount(Descriptor descriptor, int i);

    ChildReader readChild(Buffer dataBuffer, int i);
}
