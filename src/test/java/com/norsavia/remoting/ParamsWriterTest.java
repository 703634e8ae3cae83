package com.norsavia.remoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsavia.remoting.protocol.IpcProtocol;
import com.norsavia.remoting.protocol.WrongCastException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** Messages to the anti-virus engine: a header, then typed values that are read back in order. */
public class ParamsWriterTest {

    @Test
    public void messageIsReadBackAfterItsHeader() {
        ParamsWriter writer = new ParamsWriter(null);
        writer.putHeader(new IpcProtocol.MessageHeader(7, 2, 3, true));
        writer.putInt(42);
        writer.putString("/sdcard/Download/eicar.com");
        writer.putLong(1700000000000L);
        writer.putBoolean(true);
        byte[] message = writer.export();

        ByteBuffer buffer = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
        int[] header = new int[6];
        for (int i = 0; i < header.length; i++) {
            header[i] = buffer.getInt();
        }
        assertEquals(7, header[4]);
        assertEquals(message.length - IpcProtocol.HEADER_SIZE, header[5]);

        ParamsReader reader = new ParamsReader(buffer.slice().order(ByteOrder.LITTLE_ENDIAN));
        assertEquals(42, reader.getInt());
        assertEquals("/sdcard/Download/eicar.com", reader.getString());
        assertEquals(1700000000000L, reader.getLong());
        assertTrue(reader.getBoolean());
    }

    @Test(expected = WrongCastException.class)
    public void valueOfAnotherTypeIsRefused() {
        ParamsWriter writer = new ParamsWriter(null);
        writer.putHeader(new IpcProtocol.MessageHeader(1, 2, 3, false));
        writer.putInt(42);
        ByteBuffer buffer = ByteBuffer.wrap(writer.export()).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(IpcProtocol.HEADER_SIZE);
        new ParamsReader(buffer.slice().order(ByteOrder.LITTLE_ENDIAN)).getString();
    }
}
