package com.dorrarex.components.io;

import java.io.IOException;

/**
 * Thrown when a file of a known size can't be created because the volume lacks the space.
 */
public class NotEnoughDiskSpaceException extends IOException {
    public NotEnoughDiskSpaceException(String message) {
        super(message);
    }
}
