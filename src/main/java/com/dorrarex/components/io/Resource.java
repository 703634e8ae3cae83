package com.dorrarex.components.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Data that can be read as a stream, wherever it is kept.
 */
public interface Resource {
    InputStream openStream() throws IOException;
}
