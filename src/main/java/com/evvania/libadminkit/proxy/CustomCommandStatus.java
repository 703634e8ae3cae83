/*
 * Holds the outcome of a custom command as an id, a status code and optional XML fragments, and
 * renders it as one XML element. The first constructor stores result and error parameters as
 * pre-rendered "cc-data" and "cc-error" fragments. The second builds an in-progress status with
 * code 1. getXml wraps the id, the status, a derived final flag and those fragments in the
 * caller's tag, and toString gives the same fields for logging.
 */
package com.evvania.libadminkit.proxy;

import app.commands.ParamError;
import app.commands.ParamParams;

import app.util.SharedHelpers;

import java.io.Serializable;
import java.util.List;

import app.util5.StreamUtils;

public class CustomCommandStatus implements Serializable {
    private static final long serialVersionUID = -4968406969949932453L;
    private final String mCommandResult;
    private final String mErrorDescription;
    private final String mId;
    /**
     * Status codes used here are 1 for the in-progress session status, 2 for done and 3 for error;
     * only 2 and 3 make getXml report final.
     */
    private final int mStatus;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;

    public CustomCommandStatus(String id, int status, ParamParams paramParams, ParamError paramError) {
        this.mId = id;
        this.mStatus = status;
        // A null argument leaves the field null, and getXml then leaves that fragment out
        // entirely.
        this.mCommandResult = paramParams != null ? paramParams.toXml("cc-data") : null;
        this.mErrorDescription = paramError != null ? paramError.toXml("cc-error") : null;
    }

    /**
     * A remote session's status while it is set up: not final, with the offer ("cc-sdp") and each
     * candidate gathered for it ("cc-ice-candidate") in place of a result.
     */
    public CustomCommandStatus(String id, String sdp, List<WebRtcIceCandidate> candidates) {
        StringBuilder sb = new StringBuilder(StreamUtils.element(sdp, "cc-sdp"));
        // With an empty list only the cc-sdp element is stored; the list itself must not be null,
        // or the loop throws.
        for (WebRtcIceCandidate candidate : candidates) {
            sb.append(StreamUtils.element(candidate.getXml(), "cc-ice-candidate"));
        }
        this.mId = id;
        this.mStatus = 1;
        this.mCommandResult = sb.toString();
        this.mErrorDescription = null;
    }

    public String getId() {
        return this.mId;
    }

    public int getStatus() {
        return this.mStatus;
    }

    /**
     * The stored fragments are appended already rendered, so only the outer tag and the id, status
     * and final elements are built here. For example, status 1 gives cc-final false, followed by
     * the sdp and candidate fragments.
     */
    public String getXml(String tag) {
        StringBuilder sb = new StringBuilder("<");
        sb.append(tag);
        sb.append('>');
        sb.append(StreamUtils.element(this.mId, "cc-id"));
        sb.append(StreamUtils.element(Integer.toString(this.mStatus), "cc-status"));
        // The command is final once it is done or has failed
        sb.append(StreamUtils.element(Boolean.toString(this.mStatus == 2 || this.mStatus == 3), "cc-final"));
        String commandResult = this.mCommandResult;
        if (commandResult != null) {
            sb.append(commandResult);
        }
        String errorDescription = this.mErrorDescription;
        if (errorDescription != null) {
            sb.append(errorDescription);
        }
        sb.append("</");
        sb.append(tag);
        sb.append('>');
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CustomCommandStatus{mId='");
        sb.append(this.mId);
        sb.append('\'');
        sb.append(", mStatus=");
        sb.append(this.mStatus);
        sb.append(", mCommandResult=");
        sb.append(this.mCommandResult);
        sb.append(", mErrorDescription=");
        return SharedHelpers.appendStringAndChar(sb, this.mErrorDescription, '}');
    }
}
