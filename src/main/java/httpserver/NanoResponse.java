/*
 * Response subtype that also implements HttpResponse by reporting the inherited status's numeric
 * code; the routing code casts handler results to it.
 */
package httpserver;

import com.dorrarex.components.nanohttpd.IStatus;
import com.dorrarex.components.nanohttpd.Response;
import com.dorrarex.components.urlfilter.httpserver.HttpResponse;

import java.io.InputStream;

public final class NanoResponse extends Response implements HttpResponse {
	@Override
	public final int getStatusCode() {
		return status.getRequestStatus();
	}

	public NanoResponse(IStatus header, String mimeType, InputStream data, long totalBytes) {
		super(header, mimeType, data, totalBytes);
	}
}
