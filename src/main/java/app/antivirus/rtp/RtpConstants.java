/*
 * Holds one shared SwitchingCallback built with argument 3.
 */
package app.antivirus.rtp;

import callbacks.SwitchingCallback;

public abstract class RtpConstants {
    public static final SwitchingCallback defaultPolicy = new SwitchingCallback(3);
}
