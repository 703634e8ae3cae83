// Stands in for android.net.http.AndroidHttpClient of Android's legacy Apache HTTP library
// (org.apache.http.legacy, not in android-all): its gzip and date helpers, on Apache HttpClient.
package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public final class AndroidHttpClient {
    /** Bodies shorter than this are sent as they are. */
    public static final long DEFAULT_SYNC_MIN_GZIP_SIZE = 256;

    private AndroidHttpClient() {
    }

    public static long getMinGzipSize(ContentResolver resolver) {
        return DEFAULT_SYNC_MIN_GZIP_SIZE;
    }

    /** The data as an entity, gzipped (Content-Encoding: gzip) when it is at least the minimum size. */
    public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
        if (data.length < getMinGzipSize(resolver)) {
            return new ByteArrayEntity(data);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream zipper = new GZIPOutputStream(bytes)) {
            zipper.write(data);
        }
        ByteArrayEntity entity = new ByteArrayEntity(bytes.toByteArray());
        entity.setContentEncoding("gzip");
        return entity;
    }

    /** The entity's content, unzipped when its Content-Encoding names gzip. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null) {
            return null;
        }
        Header header = entity.getContentEncoding();
        if (header == null) {
            return responseStream;
        }
        String contentEncoding = header.getValue();
        if (contentEncoding != null && contentEncoding.contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /** Milliseconds since the epoch of an HTTP date; IllegalArgumentException when it can't be read. */
    public static long parseDate(String dateString) {
        Date date = dateString == null ? null : DateUtils.parseDate(dateString);
        if (date == null) {
            throw new IllegalArgumentException("Unable to parse date: " + dateString);
        }
        return date.getTime();
    }
}
