/*
 * Turns a message code from the admin library's error codes into a localized string. A static
 * table, filled once at class load, maps each code to a string resource. resolve looks the code up
 * and loads the text through the context given to the constructor. Unknown codes are logged and
 * give null, so callers must handle a null message.
 */
package unnamed;

import android.content.Context;

import com.evvania.R;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.ErrorCode;

import java.util.HashMap;

public class ErrorMessageResolver implements ResourceProvider {
    /**
     * Tag for the warning log: the class's simple name.
     */
    private static final String tag = ErrorMessageResolver.class.getSimpleName();

    /**
     * Raw map from message code to resource id; get returns Object, hence the Integer cast in
     * resolve. If two error codes shared a message code, the later put would win.
     */
    private static final HashMap messageCodeToResId = new HashMap<>();

    private final Context context;

    static {
        // NoError and UnknownError both lead to the same generic sync-status error text.
        messageCodeToResId.put(ErrorCode.NoError.getMessageCode(), R.string.str_libadminkit_error_sync_status_error);
        messageCodeToResId.put(ErrorCode.UnknownError.getMessageCode(), R.string.str_libadminkit_error_sync_status_error);
        messageCodeToResId.put(ErrorCode.TimeoutExpired.getMessageCode(), R.string.str_libadminkit_error_connection_timeout);
        messageCodeToResId.put(ErrorCode.UnknownHost.getMessageCode(), R.string.str_libadminkit_error_connection_unknown_host);
        messageCodeToResId.put(ErrorCode.SocketConnectionFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_tcp_problem);
        messageCodeToResId.put(ErrorCode.HttpConnectionFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_connection_failed);
        messageCodeToResId.put(ErrorCode.CertificateInstallationFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_certificate_installation_failed);
        messageCodeToResId.put(ErrorCode.CommandProcessingFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_command_processing_failed);
        messageCodeToResId.put(ErrorCode.CertificateRequestFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_certificate_request_failed);
        messageCodeToResId.put(ErrorCode.InvalidUrl.getMessageCode(), R.string.str_libadminkit_error_connection_invalid_url);
        messageCodeToResId.put(ErrorCode.SslHandshakeFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_ssl_handshake_failed);
        messageCodeToResId.put(ErrorCode.InvalidSslKey.getMessageCode(),
                R.string.str_libadminkit_error_connection_invalid_ssl_key);
        messageCodeToResId.put(ErrorCode.PeerNotVerified.getMessageCode(),
                R.string.str_libadminkit_error_connection_peer_not_verified);
        messageCodeToResId.put(ErrorCode.SslProtocolFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_ssl_protocol_failed);
        messageCodeToResId.put(ErrorCode.HttpProtocolFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_http_protocol_failed);
        messageCodeToResId.put(ErrorCode.UnexpectedResponse.getMessageCode(),
                R.string.str_libadminkit_error_connection_unexpected_response);
        messageCodeToResId.put(ErrorCode.RequestToServerFailed.getMessageCode(),
                R.string.str_libadminkit_error_connection_request_to_server_failed);
        messageCodeToResId.put(ErrorCode.SyncSettingsNotDefined.getMessageCode(),
                R.string.str_libadminkit_error_connection_sync_settings_not_defined);
    }

    /**
     * The context is kept for the object's lifetime and used only to load strings in resolve.
     */
    public ErrorMessageResolver(final Context context) {
        this.context = context;
    }

    @Override
    public final String resolve(String errorMessageCode) {
        String localizedMessage;
        // A null code, like any code absent from the table, finds no entry.
        Integer resId = (Integer) messageCodeToResId.get(errorMessageCode);
        if (resId != null) {
            localizedMessage = context.getString(resId.intValue());
        } else {
            // For example, a code with no entry logs a warning under the tag and returns null, not
            // an empty string.
            KMSLog.warn(tag, "Android resource string was not found with message code: " + errorMessageCode);
            localizedMessage = null;
        }
        return localizedMessage;
    }
}
