/*
 * Carries the result of starting a session. processResult keeps the session id and protocol
 * version from the response, and close sends a SessionEnd through the same ProxyClient. Because it
 * is Closeable, callers can end the session with try-with-resources after openSession returns it.
 */
package unnamed;

import app.commands.ParamError;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.Closeable;

import org.w3c.dom.Node;

public final class SessionBeginRequest extends SoapRequest implements Closeable {
	public String sessionId;
    private int protocolVersion;
    public final ProxyClient client;
    
	public SessionBeginRequest(ProxyClient client) {
		super("aklwngt:SessionBegin", "aklwngt:SessionBeginResponse");
		this.client = client;
	}

	@Override
	protected final void processResult(Node node) {
		if ("szSessionId".equals(node.getNodeName())) {
            sessionId = AppUtils.getNodeText(node);
        }
		else if ("nProtocolVersion".equals(node.getNodeName())) {
            final String value = AppUtils.getNodeText(node);
            // Missing or empty text gives 0; non-numeric text throws NumberFormatException.
            protocolVersion = (value == null || Strings.isNullOrEmpty(value)) ? 0 : Integer.parseInt(value);
        }
	}
	
    @Override
	public final void close() throws CommandProcessException, UnexpectedResponseException {
    	ParamError paramError = this.error;
    	// Nothing is sent when the begin response carried a non-zero error code or no session id;
    	// a failed end is only logged, not thrown.
    	boolean hasError = paramError != null && paramError.code != 0;
    	if (!hasError && !TextUtils.isEmpty(sessionId)) {
    		SessionEndRequest sessionEndRequestResponse = (SessionEndRequest) client.execute(sessionId, null, new SessionEndRequest());
    		if (sessionEndRequestResponse == null) {
    			KMSLog.a("Session", "Failed to close session with server");
    		}
        }
    }
	
    @Override
    public final boolean needsSession() {
        return false;
    }
}
