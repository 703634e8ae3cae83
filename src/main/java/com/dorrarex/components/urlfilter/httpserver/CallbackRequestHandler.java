/*
 * Answers a fixed callback path, built from an MD5 digest of a fixed string, by notifying an
 * optional listener and returning an HTML page whose script closes the browser tab. The Apache and
 * HttpSession entry points behave alike: both check the URI prefix, call the listener, then send
 * either the page set through setPageData or the built-in page, with status 400.
 */
package com.dorrarex.components.urlfilter.httpserver;

import android.text.TextUtils;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class CallbackRequestHandler implements HttpRequestHandler, HttpHandler {
    private static final String METHOD_GET = "GET";
    /**
     * The script calls window.close() as soon as the page loads, and the button gives the user a
     * second way to make the same call if the tab stays open.
     */
    private static final String CALLBACK_PAGE_DATA = "<html>" +
            "<script type='text/javascript'>" +
            "window.close();" +
            "</script>" +
            "<body>" +
            "<div style=\"text-align:center;\"><h1>Restore chome browser protection settings.</h1>" +
            "<input onClick=\"window.close()\" type=\"button\" style=\"width:60%; height:64px;\" value=\"Close\"/>" +
            "</div>" +
            "</body>" +
            "</html>";
    /**
     * Computed once at class load; getFilterPattern puts "/" in front of it, and SimpleHttpServer
     * registers that string as this handler's path.
     */
    private static final String CALLBACK_MARKER_MD5 =
            StringUtils.bytesToHexString(HashUtils.hash("norsavia-callback-marker", "MD5"));

    private HttpRequestCallbackListener mHttpRequestCallbackListener;
    private String mPageData;

    public static String getFilterPattern() {
        return "/" + CALLBACK_MARKER_MD5;
    }

    @Override
    public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        // Methods other than GET leave the response untouched. A URI that does not start with the
        // pattern throws IllegalArgumentException out of handle instead of producing an error
        // page.
        if (METHOD_GET.equalsIgnoreCase(request.getRequestLine().getMethod())) {
            final String url = request.getRequestLine().getUri();
            if (!url.startsWith(getFilterPattern())) {
                throw new IllegalArgumentException("Wrong request uri: " + url);
            }

            // The listener runs on the server thread before the response is built, and only after
            // the URI check has passed.
            if (mHttpRequestCallbackListener != null) {
                mHttpRequestCallbackListener.onRequestCallback();
            }

            EntityTemplate body = new EntityTemplate(
                    new StringContentProducer(TextUtils.isEmpty(mPageData) ? CALLBACK_PAGE_DATA : mPageData));
            body.setContentType("text/html");

            response.setEntity(body);
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
        }
    }

    /**
     * The same answer for the local web server: the listener is told, and the page that closes
     * the tab comes back with status 400, as in the Apache form above.
     */
    @Override
    public com.dorrarex.components.urlfilter.httpserver.HttpResponse handle(final HttpSession session) {
        final String url = session.getUri();
        // Unlike the Apache form, a null URI is also rejected with the same exception.
        if (url == null || !url.startsWith(getFilterPattern())) {
            throw new IllegalArgumentException("Wrong request uri: " + url);
        }
        if (mHttpRequestCallbackListener != null) {
            mHttpRequestCallbackListener.onRequestCallback();
        }
        try {
            return session.createFixedLengthResponse(HttpStatus.SC_BAD_REQUEST, "text/html",
                    TextUtils.isEmpty(mPageData) ? CALLBACK_PAGE_DATA : mPageData);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static interface HttpRequestCallbackListener {
        public void onRequestCallback();
    }

    /**
     * Passing null turns the notification off, since both handlers check for null before calling.
     */
    public void setHttpRequestCallbackListener(final HttpRequestCallbackListener l) {
        mHttpRequestCallbackListener = l;
    }

    public void setPageData(final String pageData) {
        mPageData = pageData;
    }
}
