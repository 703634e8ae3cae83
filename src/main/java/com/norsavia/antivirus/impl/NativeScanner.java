/*
 * Client for a scanner that runs behind a remote RPC session. create gets the host, opens a
 * monitor on the bases path, opens a session on it, and obtains a remote scanner stub. Every other
 * operation builds a call on that stub, writes an integer opcode followed by its arguments, and
 * then either waits for the reply or only sends. A reply carries an optional int, and when it is
 * absent each method falls back to a default such as 0 or -19. A failure in create is stored in
 * error, and checkError rethrows it at the start of most later calls.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;

import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.norsavia.pipes.Pipe;
import com.norsavia.statistics.KsnThreatStatProcessingMode;

import app.antivirus3.PipeCopier;
import app.antivirus3.ScopeStorageDispatcher;
import app.antivirus3.UriPaths;
import app.daldavik.BrowserInfo;
import app.core2.StorePath;
import B3.AvEngine;
import app.io.StreamUtils;
import app.monitor.MonitorHandle;
import app.remote.HostHolder;
import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RequestHandler;
import app.remote.RpcSession;
import app.storage.observer.NativeEventHandler;
import app.text.AlarmEventUtils;
import app.updater2.ByteBufferHandler;
import app.util5.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeScanner {
    /**
     * Scanner stub, monitor, host and session are filled by create and released in finalize; the
     * url constructor reuses host and session to hold a url and browser info.
     */
    public Object scannerStub;
    public Object monitor;
    // 0: scanner backed by the native engine, 1: instance built from a url
    public final int kind;
    /**
     * Non-null after a failed create.
     */
    public volatile Serializable error;
    public Object host;
    public Object session;

    public NativeScanner() {
        kind = 0;
    }

    public int scanFiles(String objectDir, List fileNames) {
        checkError();
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(0);
        call.writeString(objectDir);
        call.writeList(fileNames);
        ByteBufferHandler reply = call.awaitReply(null);
        // A reply without a value counts as zero.
        return reply.hasNonZeroInt() ? reply.readInt() : 0;
    }

    public void checkError() {
        if (this.error != null) {
            // Rethrows the same stored exception every time, so after a failed create every
            // checked call fails the same way.
            throw ((RuntimeException) this.error);
        }
    }

    public int getStatus() {
        checkError();
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(4);
        ByteBufferHandler reply = call.awaitReply(null);
        return reply.hasNonZeroInt() ? reply.readInt() : 0;
    }

    /**
     * Returns true only when the remote create reply holds 0. An IOException is wrapped and a
     * RuntimeException is stored as it is; fields assigned before the failure stay set, which is
     * why the retry loop releases them. The create call sends the language, the ScannerType
     * ordinal and a dispatcher stub wrapping the context.
     */
    public boolean create(Context context, AvEngine avEngine, String notificationLang, StorePath basesPath, AvObjectScanner.ScannerType type) {
        RemoteHost remoteHost = HostHolder.getInstance();
        this.host = remoteHost;
        RemoteStub createRemote;
        try {
            String path = basesPath.path;
            MonitorHandle monitorHandle = AvEngine.openMonitor(path, remoteHost);
            this.monitor = monitorHandle;
            RpcSession rpcSession = ((RemoteHost) this.host).openSession(monitorHandle);
            this.session = rpcSession;
            createRemote = rpcSession.createRemote("com.norsavia.antivirus.impl.AvObjectScanner");
            this.scannerStub = createRemote;
        } catch (IOException e) {
            this.error = new RuntimeException("Failed to create scanner", e);
            return false;
        } catch (RuntimeException e2) {
            this.error = e2;
            return false;
        }
        PendingRequest call = createRemote.createCall();
        RemoteStub createStub = ((RemoteHost) this.host).createStub(new ScopeStorageDispatcher(context));
        call.writeInt(2);
        call.writeString(notificationLang);
        call.writeInt(type.ordinal());
        call.writeObject(createStub);
        ByteBufferHandler reply = call.awaitReply(null);
        int result;
        if (reply.hasNonZeroInt()) {
            result = reply.readInt();
            if (result == 0) {
                return true;
            }
        } else {
            // A reply without a value is reported as -2, so the error message still carries a
            // code; a reply of 5, for example, yields an error that names 5.
            result = -2;
        }
        this.error = new RuntimeException(AlarmEventUtils.appendInt(result, "Failed to create scanner - error: "));
        return false;
    }

    public boolean checkFolder(String folderUri) {
        checkError();
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(6);
        call.writeString(folderUri);
        ByteBufferHandler reply = call.awaitReply(null);
        if (reply.hasNonZeroInt()) {
            return reply.hasNonZeroInt();
        }
        return false;
    }

    public int scanObject(String objectUri, int type, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        checkError();
        // Fetches the remote status first, which costs an extra round trip, and passes it to
        // checkBasesAvailable before scanning.
        UriPaths.checkBasesAvailable(getStatus());
        // The handler is exported as a stub so the remote side can reach it during the scan; the
        // stub is released after the reply arrives.
        RemoteStub stub = ((RemoteHost) this.host).createStub(requestHandler);
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(5);
        call.writeInt(type);
        call.writeString(UriPaths.stripContentPrefix(objectUri));
        call.writeObject(stub);
        call.writeInt(processingMode.getId());
        ByteBufferHandler reply = call.awaitReply(null);
        stub.release();
        // Without a reply value the result is -19.
        return reply.hasNonZeroInt() ? reply.readInt() : -19;
    }

    public int scanObjects(String objectUri, int type, String[] children, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        checkError();
        UriPaths.checkBasesAvailable(getStatus());
        RemoteStub stub = ((RemoteHost) this.host).createStub(requestHandler);
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        List names = new ArrayList(0);
        // Null children become an empty list. Otherwise each child has its content prefix
        // stripped, like the parent uri, and order is kept, so two children give a two-element
        // list.
        if (children != null) {
            String[] childrenLocal = new String[children.length];
            for (int i = 0; i < children.length; i++) {
                childrenLocal[i] = UriPaths.stripContentPrefix(children[i]);
            }
            names = Arrays.asList(childrenLocal);
        }
        call.writeInt(1);
        call.writeInt(type);
        call.writeString(UriPaths.stripContentPrefix(objectUri));
        call.writeList(names);
        call.writeObject(stub);
        call.writeInt(processingMode.getId());
        ByteBufferHandler reply = call.awaitReply(null);
        stub.release();
        return reply.hasNonZeroInt() ? reply.readInt() : -19;
    }

    public int scanStream(InputStream stream, String notificationOriginPackageName, String streamBytesUri, String url, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        checkError();
        UriPaths.checkBasesAvailable(getStatus());
        RemoteStub stub = null;
        int result;
        try {
            // The pipe is opened for streamBytesUri, which is also sent in the call, and a
            // PipeCopier built from this scanner, the pipe and the stream is passed to awaitReply
            // instead of null.
            Pipe pipe = new Pipe(streamBytesUri);
            stub = ((RemoteHost) this.host).createStub(requestHandler);
            PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
            call.writeInt(9);
            call.writeInt(2);
            call.writeString(UriPaths.stripContentPrefix(notificationOriginPackageName));
            call.writeString(streamBytesUri);
            call.writeString(url);
            call.writeObject(stub);
            call.writeBoolean(false);
            call.writeInt(processingMode.getId());
            PipeCopier writer = new PipeCopier(this, pipe, stream);
            ByteBufferHandler reply = call.awaitReply(writer);
            // A copier error takes priority over the reply and yields -23, an IOException yields
            // -6, and any other throwable is rethrown; the callback stub is released on each of
            // these paths.
            if (writer.error != null) {
                CommonUtils.releaseIfNotNull(stub);
                return -23;
            }
            result = reply.hasNonZeroInt() ? reply.readInt() : -19;
        } catch (IOException e) {
            CommonUtils.releaseIfNotNull(stub);
            return -6;
        } catch (Throwable th) {
            CommonUtils.releaseIfNotNull(stub);
            throw th;
        }
        CommonUtils.releaseIfNotNull(stub);
        return result;
    }

    public int update() {
        checkError();
        UriPaths.checkBasesAvailable(getStatus());
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(10);
        ByteBufferHandler reply = call.awaitReply(null);
        return reply.hasNonZeroInt() ? reply.readInt() : -19;
    }

    public void setOption(int extraOptions) {
        checkError();
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(3);
        call.writeInt(extraOptions);
        call.writeInt(1);
        ByteBufferHandler reply = call.awaitReply(null);
        // Only a negative reply value raises; a missing value is accepted.
        if (reply.hasNonZeroInt() && reply.readInt() < 0) {
            throw new RuntimeException("Unknown error in the native part");
        }
    }

    /**
     * Has no checkError call. A null handler sends the opcode alone, and send does not wait for a
     * reply.
     */
    public void setCallback(NativeEventHandler onNativeEvent) {
        RemoteStub callbackStub = null;
        if (onNativeEvent != null) {
            callbackStub = ((RemoteHost) this.host).createStub(onNativeEvent);
        }
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(11);
        if (callbackStub != null) {
            call.writeObject(callbackStub);
        }
        call.send();
    }

    public void close() {
        checkError();
        PendingRequest call = ((RemoteStub) this.scannerStub).createCall();
        call.writeInt(7);
        // Sent without waiting for a reply.
        call.send();
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 holds remote resources. It releases the stub, then the session, then the
        // monitor, and super.finalize still runs if a release throws.
        switch (kind) {
            case 0:
                try {
                    CommonUtils.releaseIfNotNull((RemoteStub) this.scannerStub);
                    CommonUtils.releaseIfNotNull((RpcSession) this.session);
                    StreamUtils.close((MonitorHandle) this.monitor);
                } finally {
                    super.finalize();
                }
                return;
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Builds a kind 1 instance that keeps url in host and browserInfo in session; the null check
     * on url runs after kind and error are set.
     */
    public NativeScanner(String url, BrowserInfo browserInfo) {
        kind = 1;
        this.error = WebAccessEvent.ProtectCustomTabsStrategy.DO_NOTHING;
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        this.host = url;
        this.session = browserInfo;
    }
}
