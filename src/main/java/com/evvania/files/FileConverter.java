package com.evvania.files;

import java.io.File;
import java.io.IOException;

/**
 * Maps a policy file model to the file it stands for on the device.
 */
public interface FileConverter {
    File resolveFile(PolicyFileModel model) throws IOException;
}
