package app.dispatch2;

import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * Holds the encoder that turns request payloads into the bytes sent to the server; it is set when
 * the transport is configured.
 */
public final class PayloadEncoderHolder {
    public static volatile ProtobufEncoder encoder;

    private PayloadEncoderHolder() {
    }
}
