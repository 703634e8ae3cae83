/*
 * Fetches a certificate from the server with a login and password. process sends the credentials
 * in one command and checks the response. It posts an InstallingCert status and returns the
 * certificate data. The caller then passes that data to finish, which posts a succeeded event.
 * fail posts a failed event that holds the exception.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.EventRouter;
import unnamed.CertificateData;
import unnamed.KeyValue;
import unnamed.FlowStrategy;
import unnamed.SyncController;
import unnamed.ProxyClient;
import unnamed.SessionBeginRequest;
import unnamed.GetCertificatesCmd;
import app.commands.ParamError;

public final class GetCertificatesStrategy implements FlowStrategy {
    /**
     * The key holds the login and the value holds the password.
     */
    private final KeyValue request;
    private final EventRouter dispatcher;

    public GetCertificatesStrategy(KeyValue r) {
        this.dispatcher = SyncController.getInstance().network;
        this.request = r;
    }

    @Override
    public void setStatus(final AsyncState state) {
        dispatcher.post2(new GetCertificatesStatusChangedEvent(this, state));
    }

    @Override
    public void fail(final IOException e) {
        this.dispatcher.post2(new GetCertificatesFailedEvent(this, e));
    }

    @Override
    public Object process(SessionBeginRequest session) throws CertificateRequestException, CommandProcessException, UnexpectedResponseException {
        String login = this.request.key;
        String password = this.request.value;
        ProxyClient proxy = session.client;
        String sessionId = session.sessionId;

        Map<String, Object> params = new HashMap<String, Object>();
        // Both credentials are XML-escaped, because they are placed into an XML request, where a
        // character such as < would otherwise break the markup.
        params.put("szwLogin", StringUtils.escapeXml(login));
        params.put("szwPassword", StringUtils.escapeXml(password));
        GetCertificatesCmd response = proxy.execute(sessionId, params, new GetCertificatesCmd());
        // The checks run in order. A null response gives CommandProcessException. A non-zero error
        // code gives CertificateRequestException with the server's message. A missing certificates
        // element gives CommandProcessException.
        if (response == null) {
            throw new CommandProcessException("Server responce is null");
        }
        ParamError error = response.error;
        // A null error counts the same as error code 0, and the request is treated as successful.
        if (error != null && error.code != 0) {
            throw new CertificateRequestException(response.error.message);
        }
        if (response.certificates == null) {
            throw new CommandProcessException("No certificate in response");
        }
        final CertificateData result = response.certificates.certificate;
        AsyncState state = AsyncState.InstallingCert;
        // This posts the same event that setStatus would post, once the certificate has been read
        // from the response.
        this.dispatcher.post2(new GetCertificatesStatusChangedEvent(this, state));
        return result;
    }

    @Override
    public void finish(Object a) {
        // The argument must be the CertificateData that process returned, or the cast throws.
        final CertificateData result = (CertificateData) a;
        this.dispatcher.post2(new GetCertificatesSucceededEvent(this, result));
    }
}
