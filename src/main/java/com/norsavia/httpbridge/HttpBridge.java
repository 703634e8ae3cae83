package com.norsavia.httpbridge;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.IOException;
import java.security.cert.CertificateException;

@NotObfuscated
final class HttpBridge {
    /**
     * Disconnecting aborts the transfer running on the worker thread. Its blocked I/O then fails,
     * and run() still sends the single null notification.
     */
    @NotObfuscated
    private static void cancelHttpRequest(Object requestObject) {
        ((HttpRequestTask) requestObject).connection.disconnect();
    }

    /**
     * The argument is an array of DER or PEM byte arrays. Null or unparseable entries are skipped,
     * not rejected.
     */
    @NotObfuscated
    private static Object createHttpClient(Object certificatesObject) throws CertificateException {
        Object[] rawCertificates = (Object[]) certificatesObject;

        return new CertificateSslContext(rawCertificates);
    }

    /**
     * requestData[0] must be the object returned by createHttpClient. The request runs
     * asynchronously, and the returned task is the handle later passed to cancelHttpRequest.
     */
    @NotObfuscated
    private static Object createHttpRequest(Object requestDataObject) throws IOException {
        Object[] requestData = (Object[]) requestDataObject;

        CertificateSslContext certificateSslContext = (CertificateSslContext) requestData[0];
        HttpRequestTask requestTask = new HttpRequestTask(requestData, certificateSslContext.sslContext);
        CertificateSslContext.executor.execute(requestTask);

        return requestTask;
    }

    /**
     * Reads request data.
     *
     * @param nativeRequest request data reference
     * @param buffer        the destination buffer where data is copied to.
     * @return number of bytes copied.
     */
    public static native int readRequestData(long nativeRequest, byte[] buffer);

    /**
     * Writes response data.
     *
     * @param nativeRequest request data reference
     * @param buffer        the source buffer where data is read from.
     * @param count         number of bytes to be written.
     * @return number of bytes written.
     */
    public static native int writeRequestData(long nativeRequest, byte[] buffer, int count);

    /**
     * Notifies request has finished.
     *
     * @param nativeRequest request data reference
     * @param responseData  response data
     */
    public static native void notifyRequest(long nativeRequest, Object responseData);
}
