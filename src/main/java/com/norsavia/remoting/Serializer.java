/*
 * Turns an array of boxed values into a tagged byte stream, using DataOutputStream's big-endian
 * encoding. Each recognized value is written as a 4-byte type tag, a 4-byte payload length and
 * then the payload. Vectors and Structs recurse through serialize and embed the nested bytes after
 * a length and an item count. Objects implementing IObject are turned into an id through the
 * RemoteClient, which also retains local ones. Nulls and values of other types produce no bytes.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.protocol.Struct;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Serializer {

    /**
     * Supplies object ids for IObject arguments and receives a retainObject call for each local
     * object that is sent.
     */
    private RemoteClient mRemoteClient;

    public Serializer(RemoteClient remoteClient) {
        mRemoteClient = remoteClient;
    }

    /**
     * Synchronized on this instance, and the recursive calls for nested containers re-enter the
     * lock. For example, Integer 7 yields 12 bytes: tag 4, length 4, then the value 7.
     */
    public synchronized byte[] serialize(Object[] args) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);

        try {
            for (Object obj: args) {
                if (obj instanceof Integer) {
                    dataStream.writeInt(4);
                    dataStream.writeInt(4);
                    dataStream.writeInt((Integer)obj);
                }
                if (obj instanceof Boolean) {
                    dataStream.writeInt(0);
                    dataStream.writeInt(4);
                    dataStream.writeInt(((Boolean)obj)?1:0);
                }
                if (obj instanceof Long) {
                    dataStream.writeInt(5);
                    dataStream.writeInt(8);
                    dataStream.writeLong((Long)obj);
                }
                if (obj instanceof Byte) {
                    dataStream.writeInt(2);
                    dataStream.writeInt(1);
                    dataStream.writeByte((Byte)obj);
                }
                if (obj instanceof Character) {
                    dataStream.writeInt(1);
                    dataStream.writeInt(2);
                    dataStream.writeChar((Character)obj);
                }
                if (obj instanceof Short) {
                    dataStream.writeInt(3);
                    dataStream.writeInt(2);
                    dataStream.writeShort((Short)obj);
                }
                if (obj instanceof Double) {
                    dataStream.writeInt(7);
                    dataStream.writeInt(8);
                    dataStream.writeDouble((Double)obj);
                }
                if (obj instanceof Float) {
                    dataStream.writeInt(6);
                    dataStream.writeInt(4);
                    dataStream.writeFloat((Float)obj);
                }
                if (obj instanceof String) {
                    dataStream.writeInt(8);
                    final String str = (String)obj;
                    // The length field counts UTF-8 bytes, not chars, so "aé" is written with
                    // length 3.
                    final byte[] bytes = str.getBytes("UTF-8");
                    dataStream.writeInt(bytes.length);
                    dataStream.write(bytes);
                }
                if (obj instanceof IObject) {
                    dataStream.writeInt(9);
                    // The IObject payload is fixed at 8 bytes: a 4-byte id followed by a 4-byte
                    // local flag.
                    dataStream.writeInt(8);
                    final ObjectId objectId = mRemoteClient.getObjectId((IObject)obj);
                    dataStream.writeInt(objectId.mId);
                    dataStream.writeInt(objectId.mLocal ? 1 : 0);
                    // local objects passed by id are retained
                    if (objectId.mLocal)
                        mRemoteClient.retainObject((IObject)obj);
                }
                if (obj instanceof Vector<?>) {
                    dataStream.writeInt(10);
                    // The nested bytes are produced first because their length must come before
                    // them. This length counts only the nested bytes, not the item-count field
                    // written next.
                    final byte[] array = serialize(((Vector<?>) obj).toArray());
                    dataStream.writeInt(array.length);
                    dataStream.writeInt(countWritable(((Vector<?>) obj).toArray()));
                    dataStream.write(array);
                }
                if (obj instanceof Struct) {
                    dataStream.writeInt(11);
                    final byte[] array = serialize(((Struct) obj).mItems);
                    dataStream.writeInt(array.length);
                    dataStream.writeInt(countWritable(((Struct) obj).mItems));
                    dataStream.write(array);
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop, and the bytes written up to that point are still
            // returned.
            e.printStackTrace();
        }
        return byteStream.toByteArray();
    }

    /**
     * Counts the elements that serialize actually emits, using the same type list, so the header
     * count matches the records that follow. Nulls and other types are excluded, so [1, null, "a"]
     * gives 2.
     */
    private static int countWritable(Object[] items) {
        int count = 0;
        for (Object item : items) {
            if (item instanceof Integer || item instanceof Boolean || item instanceof Long
                    || item instanceof Byte || item instanceof Character || item instanceof Short
                    || item instanceof Double || item instanceof Float || item instanceof String
                    || item instanceof IObject || item instanceof Vector<?> || item instanceof Struct)
                count++;
        }
        return count;
    }
}
