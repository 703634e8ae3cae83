/*
 * Immutable pair of a file and a name, with no behavior.
 */
package com.evvania.endpoint.androidforwork;

import java.io.File;

public final class FileRecord {
    public final File file;
    public final String name;

    public FileRecord(File file, String name) {
        this.file = file;
        this.name = name;
    }
}
