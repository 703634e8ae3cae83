package app.commands;

import com.evvania.libadminkit.proxy.WebRtcIceCandidate;

import java.util.List;

/**
 * Immutable outcome for one SMS: id, recipient, success flag and status.
 */
public final class StatusEntry {
    public final String smsId;
    public final String recipient;
    public final ParamParams status;
    public final boolean success;
    /** A remote session's answer and the candidates sent with it; null and empty in other commands. */
    public final String sdp;
    public final List<WebRtcIceCandidate> iceCandidates;

    public StatusEntry(String smsId, String recipient, boolean success, ParamParams status, String sdp,
            List<WebRtcIceCandidate> iceCandidates) {
        this.smsId = smsId;
        this.recipient = recipient;
        this.status = status;
        this.success = success;
        this.sdp = sdp;
        this.iceCandidates = iceCandidates;
    }
}
