/*
 * Supplies one lazily created object per thread, chosen by the kind fixed at construction, so
 * callers can reuse buffers, a date formatter or a random source without sharing them across
 * threads. get returns the same object on each call within a thread, and only the byte stream kind
 * is emptied before it is handed back.
 */
package app.messaging;

import okhttp3.internal.Util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class PerThreadBuffer extends ThreadLocal {
	public final int kind;
	
	public PerThreadBuffer(int kind) {
		this.kind = kind;
	}
	
	@Override
    public final Object initialValue() {
		Object value;
        // Kinds 0 to 4 map to an 8 KiB byte buffer, a zero Long, a 1024-char array, a 128-byte
        // growable stream and an HTTP date formatter; any other kind gets a Random.
        switch(kind) {
        	 default:
        		 value = new Random();
        		 break;
        	 case 0:
        		 value = ByteBuffer.allocate(0x2000);
        		 break;
        	 case 1:
        		 value = Long.valueOf(0L);
        		 break;
        	 case 2:
        		 value = new char[1024];
        		 break;
        	 case 3:
        		 value = new ByteArrayOutputStream(128);
        		 break;
        	 case 4:
        		 // Strict parsing rejects out-of-range fields such as day 32, and the UTC zone
        		 // makes the literal GMT suffix match the formatted time.
        		 value = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        		 ((DateFormat)value).setLenient(false);
        		 ((DateFormat) (value)).setTimeZone(Util.UTC);
        		 break;
        }
        
        return value;
	}
	
	 @Override
     public Object get() {
		 Object object;
		 switch(kind) {
		 default:
			 object = super.get();
			 break;
		 // Because the stream is reset on every get, a caller must finish with the previous
		 // contents before asking again on the same thread.
		 case 3:
			 ByteArrayOutputStream bos = (ByteArrayOutputStream) super.get();
	         bos.reset();
	         object = bos;
		 }
		 return object;
	 }
}
