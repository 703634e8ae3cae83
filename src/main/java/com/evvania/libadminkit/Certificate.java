package com.evvania.libadminkit;

/**
 * The kinds of certificates the administration server hands out, and where a certificate came
 * from.
 */
public final class Certificate {

    private Certificate() {
    }

    /** A certificate kind; the id is the server's "cert-type" value. */
    public enum Type {
        Unknown(0),
        Common(1),
        Mail(2),
        VPN(3),
        AfwClient(4),
        AfwServer(5);

        private final int mId;

        Type(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /** The kind with the given id; an unknown id gives {@link #Unknown}. */
        public static Type getById(int id) {
            for (Type type : values()) {
                if (type.mId == id) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /** Where the device got a certificate. */
    public enum DistributionChannel {
        SecurityCenterServer,
        PackageBuiltIn
    }
}
