package app.certs;

import app.commands.SessionBeginRequest;

import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

/**
 * One exchange with the administration server, run inside an open session. Each strategy answers
 * the request it is made for; asking a strategy for another kind of answer is an error.
 */
public interface ServerStrategy {

    /** Certificates issued to this device. */
    default CertificateEntry[] getCertificates(SessionBeginRequest session) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " does not fetch certificates");
    }

    /** Certificates of the server's web server, Base64-encoded. */
    default String[] getWebServerCertificates(SessionBeginRequest session) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " does not fetch web server certificates");
    }

    /** Hashes of the server's web server certificates. */
    default String[] execute(SessionBeginRequest session) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " does not fetch certificate hashes");
    }

    /** Identifier of the license agreement text the strategy sends. */
    default byte[] getGuid() {
        throw new UnsupportedOperationException(getClass().getName() + " sends no agreement");
    }

    /**
     * The stage the exchange has reached. The runner calls this and the two callbacks below;
     * a strategy that reports no progress and hands its answer back only as the return value of
     * the request method keeps these defaults.
     */
    default void setState(AsyncState state) {
    }

    /** The exchange failed with the given error. */
    default void onError(IOException e) {
    }

    /** The exchange finished with the given answer. */
    default void onResult(Object result) {
    }
}
