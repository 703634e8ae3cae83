// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a stored bundle of measurement event parameters and its builder.
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class L0_2 {
    public long timestamp;
    public final List<O0_2> params = new ArrayList<>();

    public static Builder D() {
        return new Builder();
    }

    public static void A(long timestamp, L0_2 message) {
        message.timestamp = timestamp;
    }

    /** The bundle in bytes: the time, then each parameter's name and value as text. */
    public byte[] c() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeLong(timestamp);
            out.writeInt(params.size());
            for (O0_2 param : params) {
                out.writeUTF(String.valueOf(param.name));
                out.writeUTF(String.valueOf(param.value));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static final class Builder {
        public L0_2 b = new L0_2();

        /** Starts a fresh copy before the message is changed. */
        public void f() {
            L0_2 copy = new L0_2();
            copy.timestamp = b.timestamp;
            copy.params.addAll(b.params);
            b = copy;
        }

        public Builder h(O0_2 param) {
            b.params.add(param);
            return this;
        }

        public L0_2 c() {
            return b;
        }
    }
}
