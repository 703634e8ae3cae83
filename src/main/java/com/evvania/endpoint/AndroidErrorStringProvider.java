/*
 * Translates message codes from the admin kit's ErrorCode values into localized text for the
 * StringProvider interface. A static table is filled once when the class loads and pairs each code
 * with an Android string resource id. getString looks the code up and resolves the id through the
 * Context given at construction. Codes absent from the table are reported to every registered
 * AppLog sink and produce null instead of text.
 */
package com.evvania.endpoint;

import android.content.Context;

import app.log.AppLog;
import app.logging.Logger2;
import com.dorrarex.view.StringResourceIds;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.StringProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Maps admin kit error message codes to Android string resources
 */
public final class AndroidErrorStringProvider implements StringProvider {
    /**
     * Keyed by the strings from ErrorCode.getMessageCode() rather than by the enum constants, so
     * callers that hold only a code string can still be served.
     */
    public static final HashMap<String, Integer> errorStringIds;
    static {
        errorStringIds = new HashMap<>();
        // If two ErrorCode values returned the same message code, the later put would replace the
        // earlier mapping. NoError and UnknownError share one resource here, so both display the
        // same sync-status text.
        errorStringIds.put(ErrorCode.NoError.getMessageCode(),
                StringResourceIds.str_libadminkit_error_sync_status_error);
        errorStringIds.put(ErrorCode.UnknownError.getMessageCode(),
                StringResourceIds.str_libadminkit_error_sync_status_error);
        errorStringIds.put(ErrorCode.TimeoutExpired.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_timeout);
        errorStringIds.put(ErrorCode.UnknownHost.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_unknown_host);
        errorStringIds.put(ErrorCode.SocketConnectionFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_tcp_problem);
        errorStringIds.put(ErrorCode.HttpConnectionFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_connection_failed);
        errorStringIds.put(ErrorCode.CertificateInstallationFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_certificate_installation_failed);
        errorStringIds.put(ErrorCode.CommandProcessingFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_command_processing_failed);
        errorStringIds.put(ErrorCode.CertificateRequestFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_certificate_request_failed);
        errorStringIds.put(ErrorCode.InvalidUrl.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_invalid_url);
        errorStringIds.put(ErrorCode.SslHandshakeFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_ssl_handshake_failed);
        errorStringIds.put(ErrorCode.InvalidSslKey.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_invalid_ssl_key);
        errorStringIds.put(ErrorCode.PeerNotVerified.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_peer_not_verified);
        errorStringIds.put(ErrorCode.SslProtocolFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_ssl_protocol_failed);
        errorStringIds.put(ErrorCode.HttpProtocolFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_http_protocol_failed);
        errorStringIds.put(ErrorCode.UnexpectedResponse.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_unexpected_response);
        errorStringIds.put(ErrorCode.RequestToServerFailed.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_request_to_server_failed);
        errorStringIds.put(ErrorCode.SyncSettingsNotDefined.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_sync_settings_not_defined);
        errorStringIds.put(ErrorCode.ServerUnavailable.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_error_server_unavailable);
        errorStringIds.put(ErrorCode.ServerUnderMaintenance.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_error_server_under_maintenance);
        errorStringIds.put(ErrorCode.SecurityCenterDeleted.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_error_security_center_deleted);
        errorStringIds.put(ErrorCode.SecurityCenterNotFound.getMessageCode(),
                StringResourceIds.str_libadminkit_error_connection_error_security_center_not_found);
    }

    /**
     * Used only to turn resource ids into text, so the configuration of this Context decides the
     * language of every message returned.
     */
    public final Context context;

    public AndroidErrorStringProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getString(String messageCode) {
        // An unknown code finds no entry and is routed to the logging branch below.
        Integer intStringID = errorStringIds.get(messageCode);
        String text;
        if (intStringID != null) {
            // Unboxes the stored id. Context.getString throws Resources.NotFoundException if the
            // id is not among the app's resources.
            text = context.getString(intStringID.intValue());
        } else {
            String message = "Android resource string was not found with message code: " + messageCode;
            // The message goes straight to each sink in AppLog's logger set, with the "S" tag and
            // a null third argument, rather than through a single logger call.
            String tag = AppLog.tag("S");
            Iterator iterator = ((Set) AppLog.getInstance().loggers).iterator();
            while (iterator.hasNext()) {
                ((app.log.LogSink) iterator.next()).log(tag, message, null);
            }
            // Callers receive null rather than a fallback text, so they must handle a missing
            // message themselves.
            text = null;
        }
        return text;
    }
}
