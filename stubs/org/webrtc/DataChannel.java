// Stand-in for WebRTC's DataChannel (org.webrtc, not served): a message channel opened by the remote peer.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    /** Receives the channel's messages and state changes. */
    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    /** One message: its bytes and whether they are binary or text. */
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    private final String label;
    private Observer observer;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public synchronized void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public synchronized void unregisterObserver() {
        observer = null;
    }

    /** Hands a message from the peer to the registered observer; false when none is registered. */
    public boolean receive(Buffer buffer) {
        Observer current;
        synchronized (this) {
            current = observer;
        }
        if (current == null) {
            return false;
        }
        current.onMessage(buffer);
        return true;
    }
}
