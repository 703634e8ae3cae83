/*
 * Copies bytes between streams through the calling thread's 8192-byte array from BUFFERS, so no
 * array is allocated per call. Both methods share that array, so neither may be started on a
 * thread while the other is copying.
 */
package app.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public abstract class StreamUtils {
	public static void copyLength(InputStream in, OutputStream out, int length) throws IOException {
		if(length <= 0) {
	        throw new IllegalArgumentException();
	    }
        byte[] bytes = ((ByteBuffer) (BUFFERS.get())).array();
        // At most 8192 bytes per read, e.g. 10000 comes as 8192 then 1808 when reads return full;
        // if the stream ends first, the loop stops with fewer bytes copied and no error.
        for(int bytes_left = length; bytes_left > 0;) {
        	int offset = 0x2000;
            if(bytes_left < offset) {
            	offset = bytes_left;
            }
            int bytes_read = in.read(bytes, 0, offset);
            if(bytes_read < 0)
                break;
            if(bytes_read > 0)
                out.write(bytes, 0, bytes_read);
            bytes_left -= bytes_read;
        }
	}
	
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = ((ByteBuffer) (BUFFERS.get())).array();

	    int bytes_read;
	    do {
	    	bytes_read = in.read(buf);
	    	if (bytes_read > 0)
	    		out.write(buf, 0, bytes_read); 
	    }
	   
	    while(bytes_read != -1);
	    
	}
	
	public static final PerThreadBuffer BUFFERS;
	
	static {
		BUFFERS = new PerThreadBuffer(0);
	}
}
