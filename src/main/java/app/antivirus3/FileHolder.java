/*
 * Holds one mutable File reference that can be set and read later.
 */
package app.antivirus3;

import java.io.File;

public final class FileHolder {
   public File file;
}
