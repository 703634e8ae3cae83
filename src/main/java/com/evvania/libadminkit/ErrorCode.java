/*
 * Lists connection and sync failure kinds, each tied to a resource key for a user-facing message.
 * fromException picks a kind from an exception's class, and getErrorMessage turns the key into
 * text through SyncController's resource loader.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import unnamed.SyncController;

public enum ErrorCode {
    /**
     * NoError and UnknownError share one message key, so both display the same text.
     */
    NoError("error_sync_status_error"),
    UnknownError("error_sync_status_error"),
    TimeoutExpired("error_connection_timeout"),
    UnknownHost("error_connection_unknown_host"),
    SocketConnectionFailed("error_connection_tcp_problem"),
    HttpConnectionFailed("error_connection_connection_failed"),
    CertificateInstallationFailed(
            "error_connection_certificate_installation_failed"),
    CommandProcessingFailed("error_connection_command_processing_failed"),
    CertificateRequestFailed("error_connection_certificate_request_failed"),
    InvalidUrl("error_connection_invalid_url"),
    SslHandshakeFailed("error_connection_ssl_handshake_failed"),
    InvalidSslKey("error_connection_invalid_ssl_key"),
    PeerNotVerified("error_connection_peer_not_verified"),
    SslProtocolFailed("error_connection_ssl_protocol_failed"),
    HttpProtocolFailed("error_connection_http_protocol_failed"),
    UnexpectedResponse("error_connection_unexpected_response"),
    RequestToServerFailed("error_connection_request_to_server_failed"),
    SyncSettingsNotDefined("sync_settings_not_defined"),
    ServerUnavailable("error_connection_error_server_unavailable"),
    ServerUnderMaintenance("error_connection_error_server_under_maintenance"),
    SecurityCenterDeleted("error_connection_error_security_center_deleted"),
    SecurityCenterNotFound("error_connection_error_security_center_not_found");

    /**
     * Classifies by rethrowing and letting the first matching catch win, so only the top-level
     * class counts: a Connection$RequestToServerException wrapping an UnknownHostException gives
     * RequestToServerFailed, not UnknownHost. A null argument makes throw raise
     * NullPointerException, which falls to UnknownError, as does any unlisted type.
     */
    public static ErrorCode fromException(Throwable throwable) {
        try {
            throw throwable;
        } catch (final NoInternetException e) {
            return HttpConnectionFailed;
        } catch (final ConnectTimeoutException e) {
            return TimeoutExpired;
        } catch (final UnknownHostException e) {
            return UnknownHost;
        } catch (final HttpHostConnectException e) {
            // HttpHostConnectException is a ConnectException and thus a SocketException, so its
            // catch must come before the SocketException one, which Java enforces; it reports
            // HttpConnectionFailed, not SocketConnectionFailed.
            return HttpConnectionFailed;
        } catch (final SocketException e) {
            return SocketConnectionFailed;
        } catch (final CommandProcessException e) {
            return CommandProcessingFailed;
        } catch (final CertificateRequestException e) {
            return CertificateRequestFailed;
        } catch (final Connection$InvalidUrlException e) {
            return InvalidUrl;
        } catch (final SSLHandshakeException e) {
            // Only these four SSLException subclasses are matched; a plain SSLException reaches no
            // branch here and maps to UnknownError.
            return SslHandshakeFailed;
        } catch (final SSLKeyException e) {
            return InvalidSslKey;
        } catch (final SSLPeerUnverifiedException e) {
            return PeerNotVerified;
        } catch (final SSLProtocolException e) {
            return SslProtocolFailed;
        } catch (final ClientProtocolException e) {
            return HttpProtocolFailed;
        } catch (final UnexpectedResponseException e) {
            return UnexpectedResponse;
        } catch (final Connection$RequestToServerException e) {
            return RequestToServerFailed;
        } catch (final Throwable e) {
            return UnknownError;
        }
    }

    /**
     * Resource key, not display text; getMessageCode returns it unchanged.
     */
    private final String mMessageCode;

    ErrorCode(String messageCode) {
        this.mMessageCode = messageCode;
    }

    public final String getErrorMessage() {
        // Resolved on each call, so the text follows whatever the controller's loader holds at
        // that moment.
        return SyncController.getInstance().resourceLoader.getString(
                mMessageCode);
    }

    public final String getMessageCode() {
        return mMessageCode;
    }
}
