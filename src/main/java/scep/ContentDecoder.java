package scep;

import org.eltarix.transport.response.ContentException;

/**
 * Reads the body of a SCEP server's answer: a CA certificate chain, a PKI message or the list of
 * capabilities, depending on the request it answers.
 */
public interface ContentDecoder {
    /**
     * @param contentType the Content-Type the server sent
     * @param content the body
     * @throws ContentException when the type is not the expected one or the body can't be read
     */
    Object parseCertificate(String contentType, byte[] content) throws ContentException;
}
