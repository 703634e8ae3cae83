/*
 * Sends XML request bodies to one management server over HTTPS and returns each response body as
 * an in-memory stream. The constructor derives the server URL and an Apache HttpClient from an
 * ExchangeAccount, registering an https scheme whose sockets use the account's key material and a
 * certificate verifier bound to the account's hosts plus its domain. sendRequest is synchronized
 * and the pool allows one connection, so requests run one at a time; close shuts that pool down.
 * The public fields are state holders initialised here for other code to read and change.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import unnamed.HashableState;
import unnamed.BackupData;
import unnamed.ExchangeAccount;
import unnamed.KeyChainSocketFactory;
import unnamed.TrustedCertChainVerifier;
import unnamed.AgentInfo;
import unnamed.EventCursor;
import unnamed.ClientRecord;
import unnamed.InfoRecord;
import unnamed.EmptyHashable;
import unnamed.BitFlags;
import unnamed.TrustedServerChecker;
import unnamed.NamedParams;

public final class Connection implements Closeable {
    public final String deviceId;
    public final String keyStore;
    public final String login;
    public final String password;
    /**
     * Volatile so a change made on one thread is seen by others without locking; the constructor
     * sets it true.
     */
    public volatile boolean active;
    public boolean enabled;
    public EventCursor callback;
    public ClientRecord statusHolder;
    public Map<String, CustomCommandStatus> commandStatuses;
    public AgentInfo reportsSender;
    public InfoRecord syncState;
    public HashableState requestQueue;
    public Settings settings;
    public BackupData syncSettings;
    public int retryCount;
    public BitFlags progressTracker;
    public EmptyHashable syncListener;
    public String sessionToken;
    public String serverName;
    public List<NamedParams> pendingTasks;

    private final DefaultHttpClient httpClient;
    private final String serverUrl;

    /**
     * Throws NullPointerException for an account with null server or username before any URL or
     * client is built. serverUrl is https, the domain, a colon and the port, so port 13292 gives a
     * URL ending in ':13292'.
     */
    public Connection(ExchangeAccount account) {
        this.statusHolder = new ClientRecord();
        this.reportsSender = new AgentInfo();
        this.syncState = new InfoRecord();
        this.requestQueue = new HashableState();
        this.settings = new Settings();
        this.callback = null;
        this.retryCount = 0;
        this.progressTracker = new BitFlags();
        if ((account.server == null) || (account.username == null)) {
            throw new NullPointerException();
        }
        this.login = account.server;
        this.password = account.username;
        this.deviceId = account.email;
        this.serverUrl = "https://" + account.domain + ':' + account.port;
        active = true;
        this.keyStore = account.password;

        // Copies the account's host list so adding the domain leaves the account's own collection
        // untouched; the set ignores the domain if it is already listed.
        final HashSet hosts = new HashSet(account.hosts);
        hosts.add(account.domain);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the https scheme is registered, on the account's port; the socket factory receives
        // the account password first, and the verifier checks chains against account.certificates
        // and the host set.
        schemeRegistry.register(
                new Scheme(
                        "https",
                        KeyChainSocketFactory.create(
                                account.password,
                                null,
                                new TrustedCertChainVerifier(
                                        account.certificates,
                                        new TrustedServerChecker(hosts))),
                        account.port));

        final HttpParams params = new BasicHttpParams();
        // One connection in total and per route, so at most one socket is open; the synchronized
        // sendRequest keeps callers from competing for it.
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
        params.setParameter(
                ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
                new ConnPerRouteBean(1));
        // Disables Expect: 100-continue so the body is sent with the headers instead of after an
        // interim server reply.
        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf8");
        this.httpClient = new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, schemeRegistry),
                params);
    }

    /**
     * Posts request as a UTF-8 body and returns the whole response body, or null when the response
     * has no entity. Failures leave without a checked declaration: a malformed URL becomes
     * Connection$InvalidUrlException, an IOException from executing becomes
     * Connection$RequestToServerException, and anything else, such as an IOException while reading
     * the body, passes through unchanged for ErrorCode.fromException to classify.
     */
    public final synchronized ByteArrayInputStream sendRequest(
            final String request) {
        try {
            final HttpPost method;
            try {
                method = new HttpPost(serverUrl);
            } catch (final IllegalArgumentException e) {
                throw new Connection$InvalidUrlException();
            }

            method.addHeader("User-Agent", "KAV Mobile");
            method.addHeader("Accept", "*/*");
            method.addHeader("Content-Type", "text/xml; charset=utf-8");

            method.setEntity(new StringEntity(request, HTTP.UTF_8));

            HttpResponse response;
            try {
                try {
                    //noinspection deprecation
                    response = httpClient.execute(method);
                } catch (final IllegalStateException e) {
                    // An IllegalStateException from execute triggers exactly one retry after
                    // swapping in a default route planner over the same scheme registry; a second
                    // IllegalStateException is not caught here.
                    httpClient.setRoutePlanner(new DefaultHttpRoutePlanner(
                            httpClient.getConnectionManager().getSchemeRegistry()));
                    //noinspection deprecation
                    response = httpClient.execute(method);
                }
            } catch (final IOException e) {
                // Covers both attempts, including the retry made inside the IllegalStateException
                // handler.
                throw new Connection$RequestToServerException(e);
            }

            final HttpEntity entity = response.getEntity();
            // Reads the entity fully into a byte array, so the returned stream no longer depends
            // on the network connection.
            return (entity != null)
                    ? new ByteArrayInputStream(EntityUtils.toByteArray(entity))
                    : null;
        } catch (final Throwable thrown) {
            // rethrowUnchecked never returns; the throw keyword only tells the compiler this path
            // ends.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void close() {
        // Closes the pooled connection; nothing in this class rebuilds the client afterwards.
        httpClient.getConnectionManager().shutdown();
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
            final Throwable thrown) throws T {
        // Erasure makes the cast a no-op at runtime, so the original throwable object is thrown as
        // is and the RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
