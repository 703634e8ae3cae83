/*
 * Builds SOAP requests, sends them over a Connection and fills typed request objects from the
 * replies. Each public send method gathers its fields into a map of element name to XML text and
 * passes that map, a session id and a fresh request object to execute. execute nests them as child
 * elements, wraps them in an envelope via SoapUtils, sends them and parses the matching response
 * element back into the same object. The session id the other methods take comes from the object
 * that openSession returns.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.dorrarex.components.io.IOUtils;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.NoInternetException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ProxyClient {
	/**
	 * Supplies the login, password, key store and deviceId sent at session start, the active flag
	 * that openSession checks, and the transport that execute uses.
	 */
	public final Connection connection;
	
	public ProxyClient(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Checks run in a fixed order, each with its own exception. A false isValid() from the
	 * SyncController logger gives NoInternetException. After that, a null result (no reply, or no
	 * matching response element), an empty sessionId or an inactive connection each give
	 * CommandProcessException.
	 */
	public final SessionBeginRequest openSession() throws NoInternetException, CommandProcessException, UnexpectedResponseException {
		SyncController controller = SyncController.getInstance();
		boolean hasInternet = controller.logger.isValid();
		if (hasInternet) {
			SessionBeginRequest sessionBegin = buildSessionBeginRequest();
			if (sessionBegin != null)
			{
				if (!TextUtils.isEmpty(sessionBegin.sessionId)) {
					if (this.connection.active) {
						return sessionBegin;
					}
					throw new CommandProcessException("Connection is not alive");
				}
				throw new CommandProcessException("The session is empty");
			}
			throw new CommandProcessException("Failed to begin session with server [deviceId: " + connection.login + "]");
		}
		throw new NoInternetException();
	}
	
	/**
	 * Passes a null session id to execute, so this works only while SessionBeginRequest does not
	 * need a session; otherwise execute throws NullPointerException.
	 */
	private SessionBeginRequest buildSessionBeginRequest() throws CommandProcessException, UnexpectedResponseException {
		Map<String, Object> params = new HashMap<String, Object>();
        // Login and password are escaped here because execute inserts values as raw text.
        params.put("szDeviceId", StringUtils.escapeXml(connection.login));
        params.put("szPassword", StringUtils.escapeXml(connection.password));
        params.put("nProtocolVersion", 65793);
        // When the key store yields a chain, the first certificate's encoded form is hashed with
        // SHA-1 and Base64-encoded into a 28-character string. If encoding fails, the warning is
        // logged and the hash field is left out rather than failing the session.
        X509Certificate[] chain = KeyChainSocketFactory.getCertificateChain(connection.keyStore);
        if ((chain != null) && (chain.length > 0)) {
        	byte[] hashBytes;
			try {
				hashBytes = chain[0].getEncoded();
				byte[] certHashBytes = Hashing.sha1().hashBytes(hashBytes).asBytes();
	            String certHash = BaseEncoding.base64().encode(certHashBytes);
	            params.put("binOwnerCertSha1Hash", certHash);
			} catch (CertificateEncodingException e) {
				Log.w("Proxy", e.getMessage(), e);
			}
        }
        String vsn = this.connection.deviceId;
        Log.d("Proxy", "sessionBegin. Virtual server name: " + vsn);
        // The virtual server name is sent only when the connection's deviceId is non-empty.
        if (!TextUtils.isEmpty(vsn)) {
            params.put("szVServerName", vsn);
        }
        SessionBeginRequest sessionBeginRequest = new SessionBeginRequest(this);
        return execute(null, params, sessionBeginRequest);
	}
	
	/**
	 * Every element of events must be an ErrorHolder, or the cast throws ClassCastException. Each
	 * becomes <item><eventId>name</eventId>body</item>, with an empty eventId for a null name and
	 * no body for a null event. The name is appended unescaped, and an empty vector sends an empty
	 * oEventsInfoArray element.
	 */
	public final PutEventsRequest sendEvents(String sessionId, Vector events) throws CommandProcessException, UnexpectedResponseException {
		StringBuilder eventsXml = new StringBuilder();
		int size = events.size();
        for (int i = 0; i < size; ++i) {
        	ErrorHolder holder = (ErrorHolder)events.elementAt(i);
        	StringBuffer xmlString = new StringBuffer();
            xmlString.append("<item>");
            xmlString.append("<eventId>");
            if (holder.name != null) {
                xmlString.append(holder.name);
            }
            xmlString.append("</eventId>");
            if (holder.event != null) {
            	xmlString.append(holder.event.toXml("body"));
            }
            xmlString.append("</item>");
            String xml = xmlString.toString();
            eventsXml.append(xml);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oEventsInfoArray", eventsXml.toString());
        PutEventsRequest putEventsRequest = new PutEventsRequest();
        return execute(sessionId, params, putEventsRequest);
	}

	public final SmsStatusChangedRequest sendSmsStatus(final String sessionId, final CmdSmsStatus smsStatus) throws CommandProcessException, UnexpectedResponseException {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("sms-status", smsStatus.getStatusItemsXml());
        
        SmsStatusChangedRequest smsStatusChangedRequest = new SmsStatusChangedRequest();
        return execute(sessionId, params, smsStatusChangedRequest);
    }
	
	/**
	 * A fresh CustomCommandStatusCommand is filled only to reuse its getStatusesXml output;
	 * clearing first leaves exactly statusItems in it.
	 */
	public final PutCustomCmdStatusRequest sendCustomCmdStatus(String sessionId, List<CustomCommandStatus> statusItems) throws CommandProcessException, UnexpectedResponseException {
		Map<String, Object> params = new HashMap<String, Object>();
		CustomCommandStatusCommand command = new CustomCommandStatusCommand();
        command.statuses.clear();
        command.statuses.addAll(statusItems);
        String statusesXml = command.getStatusesXml();
        params.put("cc-status", statusesXml);
        PutCustomCmdStatusRequest putCustomCmdStatusRequest = new PutCustomCmdStatusRequest();
        return execute(sessionId, params, putCustomCmdStatusRequest);
    }
	
    public final DomainCredentialsCheck sendCredentials(final String sessionId, final String login, final String pwd) throws CommandProcessException, UnexpectedResponseException {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("szwLogin", StringUtils.escapeXml(login));
        params.put("szwPassword", StringUtils.escapeXml(pwd));
        DomainCredentialsCheck domainCredentialsCheck = new DomainCredentialsCheck();
        return execute(sessionId, params, domainCredentialsCheck);
    }
	
	/**
	 * Builds the opening tag, an optional szSessionId element, one element per map entry, then the
	 * closing tag. For example, request name R, session s1 and params {a=1} give
	 * <R><szSessionId>s1</szSessionId><a>1</a></R>. Entry order follows HashMap iteration and is
	 * not fixed. Values go in through toString without escaping, and a null value throws
	 * NullPointerException.
	 */
	public final <T extends SoapRequest> T execute(final String sessionId, final Map<String, Object> params, final T request) throws CommandProcessException, UnexpectedResponseException {
        final String requestName = request.requestName;
        final StringBuilder sb = new StringBuilder();
        sb.append("<").append(requestName).append(">");
        if (request.needsSession()) {
            if (sessionId == null) {
                // A request that needs a session fails here, before anything is sent.
                throw new NullPointerException("Session id is not supplied for " + requestName);
            }
            sb.append("<").append("szSessionId").append(">");
            sb.append(sessionId);
            sb.append("</").append("szSessionId").append(">");
        }
        if (params != null) {
            for (final Map.Entry<String, Object> firstEntry : params.entrySet()) {
                final String firstKey = firstEntry.getKey();
                final String tag = firstKey;
                final String value = firstEntry.getValue().toString();
                sb.append("<").append(tag).append(">");
                sb.append(value);
                sb.append("</").append(tag).append(">");
            }
        }
        sb.append("</").append(requestName).append(">");
        final String xmlRequest = SoapUtils.wrapInEnvelope(sb.toString());
		ByteArrayInputStream responseStream = connection.sendRequest(xmlRequest);
		SoapRequest responseRequest = null;
		// With no stream the method returns null, which callers must handle like a missing
		// response.
		if (responseStream == null) {
            Log.e("Proxy", "Returned response is null!");
        }
		else {
			// The stream is closed whether parsing returns or throws.
			try {
				responseRequest = parseResponse(request, responseStream);
			} finally {
				IOUtils.closeQuietly(responseStream);
			}
		}
		return (T) responseRequest;
	}
	
	/**
	 * Looks only at direct children of the SOAP body and hands the first child named responseName
	 * to parseResult, returning the request it filled. A missing body throws
	 * UnexpectedResponseException, while a body without that child returns null.
	 */
	private static <T extends SoapRequest> T parseResponse(T request, InputStream inputStream) throws CommandProcessException, UnexpectedResponseException {
		Node bodyNode = SoapUtils.parseSoapBody(inputStream);
		final String responseName = request.responseName;
		if (bodyNode == null) {
			throw new UnexpectedResponseException("Returned response is not " + responseName);
		}
		NodeList nodeList = bodyNode.getChildNodes();
		int nodeListLength = nodeList.getLength();
		for (int i=0; i < nodeListLength; i++) {
			Node responseNode = nodeList.item(i);
			if (responseName.equals(responseNode.getNodeName())) {
				request.parseResult(responseNode);
				return request;
			}
		}
		return null;
    }
}
