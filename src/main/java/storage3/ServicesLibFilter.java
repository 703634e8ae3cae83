/*
 * Accepts file names that the regex lib.*services.so matches in full, such as libfooservices.so.
 */
package storage3;

import java.io.File;
import java.io.FilenameFilter;

public final class ServicesLibFilter implements FilenameFilter {
  @Override
  public final boolean accept(File dir, String name) {
    return name.matches("lib.*services.so");
  }
}
