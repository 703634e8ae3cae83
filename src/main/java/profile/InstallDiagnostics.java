package profile;

import java.io.Serializable;

/**
 * Receives the outcome of installing the ahead-of-time compilation profile: each result code with
 * its payload, and a note when the profile found is compressed.
 */
public interface InstallDiagnostics {
    void logResult(int code, Serializable serializable);

    void logCompressedDiagnostic();
}
