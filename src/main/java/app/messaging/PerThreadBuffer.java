/*
 * ThreadLocal that gives each thread its own scratch object of a type chosen by kind. On a
 * thread's first get, initialValue makes an 8192-byte ByteBuffer for 0, a Long zero for 1, a
 * 1024-char array for 2, a 128-byte ByteArrayOutputStream for 3, a strict UTC formatter for
 * HTTP-style dates for 4, and a Random for any other kind.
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
		Object obj;
        switch(kind) {
        	 default:
        		 obj = new Random();
        		 break;
        	 case 0:
        		 obj = ByteBuffer.allocate(0x2000);
        		 break;
        	 case 1:
        		 obj = Long.valueOf(0L);
        		 break;
        	 case 2:
        		 obj = new char[1024];
        		 break;
        	 case 3:
        		 obj = new ByteArrayOutputStream(128);
        		 break;
        	 case 4:
        		 obj = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        		 ((DateFormat)obj).setLenient(false);
        		 ((DateFormat) (obj)).setTimeZone(Util.UTC);
        		 break;
        }
        
        return obj;
	}
	
	 @Override
     public Object get() {
		 Object object;
		 switch(kind) {
		 default:
			 object = super.get();
			 break;
		 case 3:
			 ByteArrayOutputStream bos = (ByteArrayOutputStream) super.get();
	         // Kind 3 is emptied on every get, discarding whatever an earlier caller on this
	         // thread wrote.
	         bos.reset();
	         object = bos;
		 }
		 return object;
	 }
}
