/*
 * Turns mount-table style text into entries holding device, mount point, filesystem type and
 * options, plus the inode slots inherited from InodeHolder. parseEntries reads lines until the end
 * of the stream and skips empty lines and lines starting with '#'. It splits fields on spaces and
 * tabs, keeps only lines with at least four fields, and ignores any fields after the fourth.
 */
package storage3;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public final class MountEntry extends InodeHolder {
  public final String device;
  public final String mountPoint;
  public final String fsType;
  public final String options;

  public MountEntry(String device, String mountPoint, String fsType, String options) {
    super();
    this.device = device;
    this.mountPoint = mountPoint;
    this.fsType = fsType;
    this.options = options;
  }

  public static ArrayList parseEntries(BufferedReader reader) throws IOException {
    ArrayList entries = new ArrayList();
    while (true) {
      String line = reader.readLine();
      if (line == null) {
        break;
      }
      MountEntry entry = null;
      int length = line.length();
      if (length > 0) {
        char firstChar = line.charAt(0);
        if (firstChar != '#') {
          int count;
          boolean charValid = false;
          String[] elements = new String[]{null, null, null, null};
          // start is the index where the current field began, or -1 while the scan is between
          // fields.
          int start = -1;
          int i = 0;
          // Column 0 is handled here because the scan loop below starts at index 1.
          if (!(firstChar == ' ' || firstChar == '\t')) {
            start = 0;
          }
          count = 1;
          while (count < length) {
            char current = line.charAt(count);
            if (current == ' ' || current == '\t') {
              if (start >= 0) {
                elements[i] = line.substring(start, count);
                i++;
                start = -1;
                // The scan stops after four fields. For example, "/dev/a /mnt ext4 rw 0 0" gives
                // options "rw", and the trailing "0 0" is ignored.
                if (i >= 4) {
                  break;
                }
              }
            } else if (start == -1) {
              start = count;
            }
            count++;
          }
          // This closes a field that runs to the end of the line. After a break at four fields
          // start is -1, so elements cannot overflow.
          if (start >= 0) {
            elements[i] = line.substring(start);
            i++;
          }
          // Lines with fewer than four fields, such as "none /proc", produce no entry.
          if (i != 0) {
            if (i >= 4) {
              charValid = true;
            }
            if (charValid) {
              entry = new MountEntry(elements[0], elements[1], elements[2], elements[3]);
            }
          }
        }
      }
      if (entry != null) {
        entries.add(entry);
      }
    }
    return entries;
  }

  @Override
  public final String toString() {
    // Appends the two inode slot values after the four fields.
    return this.device + " " + this.mountPoint + " " + this.fsType + " " + this.options + " IN: " + this.values[0] + "," + this.values[1];
  }

}
