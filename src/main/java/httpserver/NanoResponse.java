/*
 * Response type that also satisfies HttpResponse, so LocalHttpServer can cast handler results to
 * it and return them directly; its status code comes via inherited field a.
 */
package httpserver;

import com.dorrarex.components.nanohttpd.f_2;
import com.dorrarex.components.nanohttpd.g;
import com.dorrarex.components.urlfilter.httpserver.HttpResponse;

import java.io.InputStream;

public final class NanoResponse extends g implements HttpResponse {
	@Override
	public final int getStatusCode() {
		return a.getRequestStatus();
	}

	public NanoResponse(f_2 header, String mimeType, InputStream data, long totalBytes) {
		super(header, mimeType, data, totalBytes);
	}
}
