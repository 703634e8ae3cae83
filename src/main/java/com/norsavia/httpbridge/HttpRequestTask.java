/*
 * Performs one HTTP request described by an Object[] from native code, streaming the request body
 * from native memory and the response body back to it through HttpBridge. The constructor unpacks
 * the array and configures the HttpURLConnection. HttpBridge then runs the task on the shared
 * executor, where run calls transfer. transfer uploads chunks from readRequestData, reads the
 * response, and pushes body chunks through writeRequestData. It then reports the status, content
 * type and headers with notifyRequest. nativeRequest is set to 0 after each notification, so run's
 * fallback null notification cannot follow a successful one.
 */
package com.norsavia.httpbridge;

import app.strings.StringUtils2;

import com.dorrarex.components.utils.net.NetworkFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Native interface to HTTP requests ({@link HttpURLConnection}).
 */

public final class HttpRequestTask implements Runnable {
    public final HttpURLConnection connection;

    /**
     * Native handle for this request; 0 means the native side has already been notified.
     */
    public long nativeRequest;

    public HttpRequestTask(Object[] requestData, SSLContext sslContext) throws IOException {

        // Array layout: index 0 is the CertificateSslContext (read by HttpBridge), then type, URL,
        // flattened headers, accepted encodings, native handle, connect timeout, read timeout and
        // redirect flag.
        int requestType = (Integer) requestData[1];
        String urlString = (String) requestData[2];
        String[] headers = (String[]) requestData[3];
        String acceptedEncodings = (String) requestData[4];
        this.nativeRequest = (Long) requestData[5];
        int timeout = (Integer) requestData[6];
        int readTimeout = (Integer) requestData[7];
        int followRedirects = (Integer) requestData[8];

        HttpURLConnection connection = (HttpURLConnection) NetworkFileUtils.openConnection(urlString, timeout);

        String method;

        // Codes 0 to 4 map to GET, POST, PUT, DELETE and HEAD. Any other code throws before the
        // task exists, so nothing is submitted to the executor.
        switch (requestType) {
            case 0:
                method = "GET";
                break;
            case 1:
                method = "POST";
                break;
            case 2:
                method = "PUT";
                break;
            case 3:
                method = "DELETE";
                break;
            case 4:
                method = "HEAD";
                break;
            default:
                throw new RuntimeException("Wrong request type " + requestType);
        }

        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(readTimeout);
        connection.setInstanceFollowRedirects(followRedirects > 0);

        // Headers are name/value pairs; an odd trailing element is ignored, e.g. length 5 gives 2
        // pairs.
        int headersCount = headers == null ? 0 : headers.length / 2;
        for (int i = 0; i < headersCount; ++i) {
            int index = i * 2;
            connection.setRequestProperty(headers[index], headers[index + 1]);
        }

        // Set after the custom headers, so it replaces any Accept-Encoding passed in headers.
        if (!StringUtils2.isEmpty(acceptedEncodings)) {
            connection.setRequestProperty("Accept-Encoding", acceptedEncodings);
        }

        // Plain HTTP connections ignore the certificate context.
        if (sslContext != null && connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            transfer();
        } catch (IOException | RuntimeException e) {
            //do nothing: request status will be set by notifyRequest
        }

        if (this.nativeRequest != 0L) { //cannot call notifyRequest twice
            HttpBridge.notifyRequest(this.nativeRequest, null);
            this.nativeRequest = 0L;
        }
    }

    public final void transfer() throws IOException {
        // The same 16384-byte buffer is used for the upload and for the download.
        byte[] buffer = new byte[16384]; // 16kb
        int writeBytes = HttpBridge.readRequestData(nativeRequest, buffer);
        HttpURLConnection connection = this.connection;
        // A first read of 0 or less means there is no body, and doOutput is never enabled.
        if (writeBytes > 0) {
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            try {
                do {
                    outputStream.write(buffer, 0, writeBytes);
                } while ((writeBytes = HttpBridge.readRequestData(nativeRequest, buffer)) > 0);
            } finally {
                outputStream.close();
            }
        }

        // This sends the request if it has not been sent yet, so it must come after the upload
        // stream is closed.
        int responseStatusCode = NetworkFileUtils.getResponseCode(connection);

        connection.getResponseMessage();

        String contentEncoding = "";
        Map<String, List<String>> fieldsMap = connection.getHeaderFields();
        if (fieldsMap != null) {
            for (Map.Entry<String, List<String>> entry: fieldsMap.entrySet()) {
                // Substring, case-insensitive match on the header name; only its first value is
                // used.
                if (entry.getKey() != null && entry.getKey().toLowerCase(Locale.ROOT).contains("content-encoding")) {
                    contentEncoding = entry.getValue().get(0);
                    break;
                }
            }
        }
        InputStream inputStream = null;
        try {
            // Only gzip or no encoding is accepted. Any other value throws
            // UnsupportedOperationException, which run catches before notifying with null. An
            // IOException here, for example from an error status, only skips the body, and the
            // status is still reported.
            switch (contentEncoding) {
                case "gzip":
                    inputStream =  new GZIPInputStream(connection.getInputStream());
                    break;
                case "":
                    inputStream =  connection.getInputStream();
                    break;
                default:
                    throw new UnsupportedOperationException("Unexpected Content-Encoding: " + contentEncoding);
            }
        }catch (IOException e) {
            //do nothing: request status will be set by notifyRequest
        }

        if (inputStream != null) {
            try {
                int readBytes;
                // The loop ends when read returns 0 or -1; the count returned by writeRequestData
                // is not checked.
                while ((readBytes = inputStream.read(buffer)) > 0) {
                    HttpBridge.writeRequestData(nativeRequest, buffer, readBytes);
                }
            } finally {
                inputStream.close();
            }
        }

        String contentType = connection.getContentType();
        connection.getContentEncoding();

        Map<String, List<String>> map = connection.getHeaderFields();
        String[] headers = null;

        // The array is sized for every map entry, but null-keyed entries do not advance i. Filled
        // pairs are therefore packed at the front, e.g. 5 entries with one null key give length 10
        // with the last 2 slots null.
        if (!map.isEmpty()) {
            headers = new String[map.size() * 2];
            int i = 0;
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> stringList = entry.getValue();

                // Only the first value of a repeated header is passed on.
                String value = (stringList == null || stringList.isEmpty()) ? "" : stringList.get(0);

                if (key != null) {
                    int index = i * 2;
                    headers[index] = key;
                    headers[index + 1] = value;
                    ++i;
                }
            }
        }

        // Layout read by native code: status code, content type (may be null), then the flattened
        // headers or null.
        Object[] responseData = new Object[]{responseStatusCode, contentType, headers};
        long nativeRequest = this.nativeRequest;
        if (nativeRequest != 0L) {
            HttpBridge.notifyRequest(nativeRequest, responseData);
            this.nativeRequest = 0L;
        }
    }
}
