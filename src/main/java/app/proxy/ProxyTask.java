/*
 * Runs one of several unrelated jobs on a background thread, chosen by the kind field, with the
 * four Object fields reinterpreted for each kind. Kind 1 serves one client connection of a local
 * HTTP proxy: it parses requests in a loop, lets ProxyService answer or stop first, and otherwise
 * handleRequest reads a local file, tunnels a CONNECT through connectSocket, or forwards the
 * exchange. Kind 0 pairs with push: producers queue a URL and its BrowserInfo under the shared
 * monitor, and each run pops one pair for BlockedPageServer. The other kinds make
 * measurement-service calls, act on a menu, or probe a browser history provider, and kind 2 builds
 * and submits a kind 6 task.
 */
package app.proxy;

import app.messaging.HttpRequest;
import app.messaging.ProxyService;
import app.io.StreamUtils;
import app.messaging.TargetUrl;

import preferences.ProfileOwnerLockerPreferences;

import measurement.ConfigHolder;
import app.sync.ConnectionHolder;
import app.sync.ServiceHost;
import measurement.ServiceWrapper;
import app.sync.TaskRunnable;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;

import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.b_2;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzn;
import com.dorrarex.components.webfilter.ConnectionClosedException;
import com.dorrarex.components.webfilter.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.IDN;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import app.support.DelegatingAdapter;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.daldavik.BlockedPageServer;
import app.daldavik.BrowserHistoryObserver;
import app.daldavik.BrowserInfo;
import app.daldavik.StartupFlags;
import dagger.internal.Preconditions;
import app.core.FontResultCallback;
import menus.MenuEntry;
import menus.MenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import accessibility2.ComponentHolder;
import settings.BrowserSettings;
import streams.CloseUtils;
import app.dispatch.TaggedTask;

public final class ProxyTask implements Runnable {
    // selects which task run() performs; the other fields hold that task's arguments
    public final int kind;
    /**
     * The task's main collaborator: for kind 1, the upstream proxy address captured at
     * construction, whose nullness run passes to each HttpRequest; for other kinds, the holder,
     * service or adapter the task acts on.
     */
    public final Object target;
    /**
     * Per-kind payload: the URL stack for kind 0, the client socket for kind 1, a result
     * AtomicReference for kinds 3 and 5, a receiver for kinds 2 and 4, and the event for kind 6.
     */
    public final Object urls;
    public final Object callbacks;
    /**
     * For kind 0, the monitor guarding both stacks; for kind 1, the ExecutorService that runs the
     * return half of CONNECT tunnels.
     */
    public final Object lock;

    /**
     * Arguments map out of field order: obj to target, obj2 to urls, obj3 to callbacks, obj4 to
     * lock. For example, case 2 builds a kind 6 task with the client as target, the event as urls,
     * the string as callbacks and the receiver as lock.
     */
    public ProxyTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.urls = obj2;
        this.callbacks = obj3;
        this.lock = obj4;
        this.target = obj;
    }

    /**
     * connectSocket reads the proxy address afresh for every request, so this snapshot only
     * decides the flag given to each HttpRequest.
     */
    public ProxyTask(Socket socket, ProxyService proxyService, ExecutorService executorService) {
        this.kind = 1;
        this.urls = socket;
        this.callbacks = proxyService;
        this.lock = executorService;
        this.target = proxyService.getProxyAddress();
    }

    /**
     * Two parallel stacks share one private monitor, so an index in one always matches the same
     * index in the other.
     */
    public ProxyTask(ComponentHolder processor) {
        this.kind = 0;
        this.target = processor;
        this.urls = new Stack();
        this.callbacks = new Stack();
        this.lock = new Object();
    }

    /**
     * Both adds happen under the monitor so fetchUrl never sees a URL without its BrowserInfo.
     * Pairs are served last-in-first-out, one per kind 0 run.
     */
    public final void push(String url, BrowserInfo info) {
        synchronized (this.lock) {
            ((Stack) this.urls).add(url);
            ((Stack) this.callbacks).add(info);
        }
    }

    private void fetchUrl() {
        TargetUrl targetUrl;
        BrowserInfo info;
        try {
            synchronized (this.lock) {
                // On an empty stack, pop throws EmptyStackException, which the catch below
                // rethrows because it is neither URL exception.
                String url = (String) ((Stack) this.urls).pop();
                // a "://" found only past the scheme position gets an http:// prefix
                targetUrl = new TargetUrl(url.indexOf("://") > 8 ? "http://".concat(url) : url);
                info = (BrowserInfo) ((Stack) this.callbacks).pop();
            }

            ((BlockedPageServer) ((ComponentHolder) this.target).getField1()).evictExpired();
            ((BlockedPageServer) ((ComponentHolder) this.target).getField1()).handleRequest(targetUrl, info, null);
            BlockedPageServer blockedPageServer = (BlockedPageServer) ((ComponentHolder) this.target).getField1();
            String url = targetUrl.urlString;
            // The key is the TargetUrl's urlString, so a prefixed URL is stored in its prefixed
            // form.
            blockedPageServer.pendingRequests.put(url, Long.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // a malformed URL, thrown unchecked by TargetUrl, drops the request
            if (!(e instanceof URISyntaxException) && !(e instanceof MalformedURLException)) {
                throw e;
            }
        }
    }

    /**
     * Holds the result reference's monitor for the whole call and notifies in finally, so a thread
     * waiting on it wakes on success, on a missing service, or on a remote failure. In the last
     * two cases the reference keeps its previous value. The Bundle travels in lock and the zzn in
     * callbacks.
     */
    private void fetchTriggerUris() {
        AtomicReference atomicReference = (AtomicReference) this.urls;
        synchronized (atomicReference) {
            try {
                zzfp service = ((ConnectionHolder) this.target).service;
                if (service != null) {
                    Preconditions.checkNotNull((zzn) this.callbacks);
                    ((AtomicReference) this.urls).set(service.j((Bundle) this.lock, (zzn) this.callbacks));
                    ((ConnectionHolder) this.target).afterServiceCall();
                } else {
                    ((ConnectionHolder) this.target).logger().error.log("Failed to get trigger URIs; not connected to service");
                }
            } catch (RemoteException e) {
                ((ConnectionHolder) this.target).logger().error.logWith(e, "Failed to get trigger URIs; remote exception");
            } finally {
                ((AtomicReference) this.urls).notify();
            }
        }
    }

    /**
     * With an upstream proxy set, every request connects there. Otherwise the target host is
     * converted to ASCII, e.g. "bücher.example" to "xn--bcher-kva.example", and the raw host is
     * used if conversion throws. An UnknownHostException from the lookup reaches handleRequest's
     * 404 branch.
     */
    public Socket connectSocket(HttpRequest httpRequest) throws IOException {
        TargetUrl targetUrl = httpRequest.requestLine.url;
        InetSocketAddress proxyAddress = ((ProxyService) this.callbacks).getProxyAddress();
        if (proxyAddress == null) {
            String host;
            try {
                host = IDN.toASCII(targetUrl.host);
            } catch (Exception e) {
                host = targetUrl.host;
            }
            InetAddress byName = InetAddress.getByName(host);
            proxyAddress = new InetSocketAddress(byName, targetUrl.port);
        }
        Socket socket = new Socket(proxyAddress.getAddress(), proxyAddress.getPort());
        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        return socket;
    }

    /**
     * Takes one of three paths: scheme type 5 reads a local file at hostAndPath, CONNECT opens a
     * two-way tunnel, and anything else is forwarded through FontResultCallback.forward. The
     * client streams in logger2 are never closed here; run owns them.
     */
    public final void handleRequest(HttpRequest httpRequest, ConnectionStreams logger2) {
        try {
            TargetUrl targetUrl = httpRequest.requestLine.url;
            OutputStream outputStream = (OutputStream) logger2.output;
            if (targetUrl.schemeType == 5) {
                File pathname = new File(targetUrl.hostAndPath);
                // A missing file writes nothing at all to the client.
                if (pathname.exists()) {
                    FileInputStream debugOutput = null;
                    try {
                        debugOutput = new FileInputStream(pathname);
                        String guessContentTypeFromStream = URLConnection.guessContentTypeFromStream(debugOutput);
                        // When no type is guessed, the header is skipped and only the raw file
                        // bytes are copied.
                        if (guessContentTypeFromStream != null) {
                            outputStream.write(("HTTP/1.1 200 OK\nContent-Type: " + guessContentTypeFromStream + "; Date: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n").getBytes(Charset.defaultCharset()));
                        }
                        StreamUtils.copy(debugOutput, outputStream);
                    } catch (IOException e) {
                        // IOExceptions escape to the outer catch; any other failure while reading
                        // the file is dropped, and finally still closes the stream.
                        throw e;
                    } catch (Exception e2) {
                    } finally {
                        if (debugOutput != null) {
                            debugOutput.close();
                        }
                    }
                    return;
                }
                return;
            }
            // Declared outside the try so the finally can close whatever was opened before a
            // failure.
            Socket socket = null;
            InputStream inputStream = null;
            OutputStream outputStream2 = null;
            try {
                socket = connectSocket(httpRequest);
                inputStream = socket.getInputStream();
                outputStream2 = socket.getOutputStream();
                if (httpRequest.requestLine.method == Request.Method.CONNECT) {
                    if (inputStream == null || outputStream2 == null) {
                        throw null;
                    }
                    Executor executorService = (ExecutorService) this.lock;

                    // When absoluteForm is false, the proxy itself answers the client with a 200;
                    // when it is true, the parsed request is written on to the remote socket
                    // instead.
                    if (!httpRequest.requestLine.absoluteForm) {
                        outputStream.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Charset.defaultCharset()));
                    } else {
                        httpRequest.writeTo(outputStream2);
                    }
                    // The remote input and client output are handed to the executor. This thread
                    // then pumps the opposite direction, client input to remote output, in
                    // 8192-byte chunks until end of stream.
                    Runnable runnable = new TaggedTask(inputStream, outputStream);
                    executorService.execute(runnable);
                    InputStream inputStream2 = (InputStream) logger2.input;
                    if (inputStream2 != null) {
                        byte[] buffer = new byte[8192];
                        try {
                            while (true) {
                                int read = inputStream2.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                outputStream2.write(buffer, 0, read);
                            }
                        } catch (Exception e) {
                            // a failing tunnel just ends the exchange
                        }
                    } else {
                        // This exception is swallowed by the Throwable catch below, so a missing
                        // client input stream just ends the exchange.
                        throw new IllegalArgumentException();
                    }
                } else {
                    // The client's streams and a new pair wrapping the remote socket's streams are
                    // passed on together.
                    FontResultCallback.forward(httpRequest, logger2, new ConnectionStreams(inputStream, outputStream2));
                }
            } catch (ConnectionClosedException e) {
            } catch (UnknownHostException e) {
                // The name lookup in connectSocket failed, so the client gets a fixed 404 page
                // instead of a connection.
                outputStream.write("HTTP/1.1 404 Not found\nContent-Type: text/html; Date: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n404 Not found".getBytes(Charset.defaultCharset()));
            } catch (IOException e) {
                throw e;
            } catch (Throwable th) {
                // any other failure ends the exchange without an error
            } finally {
                // Only the remote side is closed here, leaving the client connection usable for
                // the next request in run's loop.
                CloseUtils.close(outputStream2);
                CloseUtils.close(inputStream);
                CloseUtils.closeQuietly(socket);
            }
        } catch (IOException e) {
            // passed on unchecked, as the signature declares no IOException
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void run() {
        Socket socket;
        switch (this.kind) {
            case 0:
                fetchUrl();
                return;
            case 1:
                socket = (Socket) this.urls;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    socket.setKeepAlive(true);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    while (true) {
                        // Each iteration parses the next request from the same client stream. The
                        // flag is true when an upstream proxy address was set at construction.
                        HttpRequest httpRequest = new HttpRequest(inputStream, ((InetSocketAddress) this.target) != null);
                        // A result of 1 from ProxyService means it dealt with the request, and the
                        // connection is ended without forwarding.
                        if (((ProxyService) this.callbacks).handle(httpRequest, outputStream) == 1) {
                            break;
                        }
                        handleRequest(httpRequest, new ConnectionStreams(inputStream, outputStream));
                        // After a request that is not forwardable, the loop stops and the client
                        // connection is closed.
                        if (!httpRequest.isForwardable()) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // the connection failed; it is closed below
                } finally {
                    CloseUtils.close(inputStream);
                    CloseUtils.close(outputStream);
                    CloseUtils.closeQuietly(socket);
                }
                return;
            case 2:
                ConnectionHolder client = ((AppMeasurementDynamiteService) this.target).f.client();
                client.ensureWorkerThread();
                client.ensureInitialized();
                ConfigHolder conditionBase = client.conditions();
                // Any status other than 0 (success) skips the bundling call. The receiver still
                // gets a reply, an empty byte array.
                int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(((ServiceHost) conditionBase.host).appContext, 12451000);
                zzdd receiver = (zzdd) this.urls;
                if (status != 0) {
                    client.logger().warn.log("Not bundling data. Service unavailable or out of date");
                    client.conditions().returnBytes(receiver, new byte[0]);
                    return;
                }
                // The service call runs as a kind 6 task submitted through the client rather than
                // on this thread.
                client.submit(new ProxyTask(client, (zzbf) this.callbacks, (String) this.lock, receiver, 6));
                return;
            case 3:
                ConnectionHolder client2 = ((ServiceHost) ((ServiceWrapper) this.target).context).client();
                client2.ensureWorkerThread();
                client2.ensureInitialized();
                client2.submit(new TaskRunnable(client2, (AtomicReference) this.urls, (String) this.callbacks, (String) this.lock, client2.appInfo(false)));
                return;
            case 4:
                ConnectionHolder client3 = ((AppMeasurementDynamiteService) this.target).f.client();
                client3.ensureWorkerThread();
                client3.ensureInitialized();
                client3.submit(new ProfileOwnerLockerPreferences(client3, (String) this.callbacks, (String) this.lock, client3.appInfo(false), (zzdd) this.urls, 1));
                return;
            case 5:
                fetchTriggerUris();
                return;
            case 6:
                Object obj = this.urls;
                ConnectionHolder client4 = (ConnectionHolder) this.target;
                // Stays null when no service is connected or the remote call fails, so the
                // receiver then gets null.
                byte[] bytes = null;
                try {
                    zzfp service = client4.service;
                    if (service != null) {
                        bytes = service.h1((zzbf) obj, (String) this.callbacks);
                        client4.afterServiceCall();
                    } else {
                        client4.logger().error.log("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e) {
                    client4.logger().error.logWith(e, "Failed to send event to the service to bundle");
                } finally {
                    // Runs in finally, so the receiver is answered once on every path.
                    client4.conditions().returnBytes((zzdd) this.lock, bytes);
                }
                return;
            case 7:
                BrowserSettings browserSettings = (BrowserSettings) this.target;
                ConfigHolder config = ((b_2) browserSettings.tracker).Y();
                ((b_2) browserSettings.tracker).i();
                // Builds the event with origin "auto" and the current time, then hands it to s
                // together with the string from urls.
                zzbf event = config.buildEvent((String) this.callbacks, (Bundle) this.lock, "auto", System.currentTimeMillis(), false);
                Preconditions.checkNotNull(event);
                ((b_2) browserSettings.tracker).s(event, (String) this.urls);
                return;
            case 8:
                MenuEntry menuEntry = (MenuEntry) this.urls;
                if (menuEntry != null) {
                    DelegatingAdapter delegatingAdapter = (DelegatingAdapter) this.target;
                    ((MenuPopup) delegatingAdapter.instance).closing = true;
                    menuEntry.menu.close(false);
                    ((MenuPopup) delegatingAdapter.instance).closing = false;
                }
                MenuItem menuItem = (MenuItem) this.callbacks;
                // The item action runs only when the item is enabled and opens a sub-menu.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    MenuBuilder toolbarMenu = (MenuBuilder) this.lock;
                    toolbarMenu.performItemAction(menuItem, null, 4);
                    return;
                }
                return;
            // Reached for any kind not handled above, i.e. a task built by the generic constructor
            // with some other kind.
            default:
                Cursor query = null;
                try {
                    query = ((Context) this.urls).getContentResolver().query(((BrowserInfo) this.callbacks).historyUri, ((BrowserHistoryObserver) this.target).bookmarkFilter, null, null, null);
                    // The waiting thread is released as soon as the query returns, before the
                    // cursor is inspected. If the query throws, started is left as it was and no
                    // notify happens.
                    synchronized (((BrowserHistoryObserver) this.target).lock) {
                        ((StartupFlags) this.lock).started = false;
                        ((BrowserHistoryObserver) this.target).lock.notify();
                    }
                    // The column counts as present only for a non-null cursor that has at least
                    // one row and a "bookmark" column.
                    if (!(query == null || !query.moveToFirst() || query.getColumnIndex("bookmark") == -1)) {
                        ((StartupFlags) this.lock).hasBookmarkColumn = true;
                    }
                } catch (Exception e) {
                } finally {
                    CloseUtils.closeCursor(query);
                }
                return;
        }
    }

    /**
     * At the call site T is inferred as RuntimeException. The cast is erased, so the checked
     * exception is thrown unchanged without a throws clause. The RuntimeException return type lets
     * callers write "throw sneakyThrow(e)" to satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
