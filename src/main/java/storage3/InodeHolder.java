/*
 * Two-slot long array passed to getFileINode and printed by MountEntry.toString.
 */
package storage3;

public class InodeHolder {
  public final long[] values;

  public InodeHolder() {
    values = new long[2];
  }
}
