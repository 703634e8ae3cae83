/*
 * Runnable that sends one JSON POST to the url field, with the body field as payload, over a
 * client whose TLS trust comes from a raw keystore resource, and reports the outcome to a result
 * callback. The codes are 0 with the joined response lines, -3 for protocol, status or other
 * failures, -4 for TLS errors and -5 when no response object comes back. url and body must be set
 * before run. The client and its settings are built on first use and released at the end of each
 * run, which also clears the running flag.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpPostTask implements Runnable {
    public String url = null;
    public AtomicBoolean running;
    public String body;

    /**
     * Passed with the server name into the connection settings that are built when a run starts.
     */
    int connectionFlags; // R.raw.httpsca
    String serverName;

    private DownloadHolder holder;
    private HttpClient httpClient;
    private ConnectionSettings connection;
    private Context context;
    private ResultCallback callback;

    public HttpPostTask(DownloadHolder holder, ResultCallback callback, Context context) {
        this.running = null;
        this.connection = null;
        this.httpClient = null;
        this.connectionFlags = 0;
        this.serverName = null;
        this.context = null;

        this.holder = holder;
        this.running = new AtomicBoolean(false);
        this.callback = callback;
        this.context = context;
    }


    @Override
    public final synchronized void run() {
        String responseData = new String("");
        int errorCode = 0;
        try {
            Uri uri = Uri.parse(url);
            String hostname = uri.getHost();
            // A url without an explicit port falls back to 443; one that ends in :8443 gives 8443.
            int port = (uri.getPort() != -1) ? uri.getPort() : 443;

            // set pinned HttpClient
            if (httpClient == null) {
                // Both the client and the settings are nulled in releaseResources, so in practice
                // this block runs at the start of every run.
                if (connection == null) {
                    // initialize settings model
                    connection = new ConnectionSettings(hostname, port, connectionFlags, serverName, context);
                }
                httpClient = new PinnedHttpClient(connection);
            }

            HttpPost httpPost = new HttpPost(uri.toString());
            httpPost.addHeader("User-Agent", "Example Client");
            httpPost.addHeader("Accept", "*/*");
            httpPost.addHeader("Content-Type", "application/json; charset=utf-8");

            // feed http entity
            httpPost.setEntity(new StringEntity(body, "UTF-8"));

            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            // Credentials scoped to the settings' host, on any port, reach the client only through
            // the request context built here.
            credentialsProvider.setCredentials(new AuthScope(connection.host, -1), new UsernamePasswordCredentials("", ""));
            HttpContext httpContext = new BasicHttpContext();
            httpContext.setAttribute("http.auth.credentials-provider", credentialsProvider);

            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // A null response reports -5, which the downloader names INTERRUPTED; the callback
            // fires and resources are released before the early return, so the final report is
            // skipped.
            if (response == null) {
                errorCode = -5;
                responseData = "No response";
                this.callback.onResult(errorCode, responseData);

                releaseResources();
                return;
            }
            // Any status other than 200, including other 2xx codes, is reported as -3 with the
            // status line as text.
            if (response.getStatusLine().getStatusCode() != 200) {
                errorCode = -3;
                responseData = "Error response: " + response.getStatusLine();
                this.callback.onResult(errorCode, responseData);

                releaseResources();
                return;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The whole entity is buffered in memory, then read line by line; line breaks are
                // dropped, so a body with lines a and b comes back as ab.
                ByteArrayInputStream is = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
                BufferedReader      br = new BufferedReader(new InputStreamReader(is));
                StringBuilder       sb = new StringBuilder();

                try {

                    while (true) {
                        String temp = br.readLine();
                        if (temp == null) {
                            break;
                        }
                        sb.append(temp);
                    }

                } catch (IOException e2) {
                    // A read failure keeps the lines read so far and still reports code 0.
                    e2.printStackTrace();
                } finally {
                    is.close();
                    br.close();
                }

                errorCode = 0; // OK;
                responseData = sb.toString();

            } else {

                errorCode = -3;
                responseData = "HttpEntity is null";
            }
        } catch (ClientProtocolException e3) {
            errorCode = -3;
            responseData = e3.toString();

        } catch (Exception e) {
            // SSLException and its subclasses map to -4 and are printed; every other exception
            // maps to -3. In both cases the exception's text is the response.
            if (e instanceof SSLException) {
                errorCode = -4;
                e.printStackTrace();
            } else {
                errorCode = -3;
            }
            responseData = e.toString();
        }
        // Resources are released before the callback, so the task is already marked idle when the
        // caller learns the result.
        releaseResources();
        this.callback.onResult(errorCode, responseData);
    }

    private void releaseResources() {
        try {
            if (httpClient != null) {
                // Shutting down the manager closes its connections; a new client is built on the
                // next run.
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
            if (connection != null) {
                connection = null;
            }
        } catch (Exception ignored) {}
        // Placed outside the try, so the running flag is cleared even if shutdown throws.
        this.running.set(false);
    }
}
