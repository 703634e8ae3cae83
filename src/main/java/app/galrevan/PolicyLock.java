/*
 * A named set of integer policy flags; it needs at least one flag and keeps its own copy of the
 * array.
 */
package app.galrevan;

import java.util.Arrays;

public final class PolicyLock {
  public final String name;
  public final int[] flags;

  public PolicyLock(String str, int... iArr) {
    name = str;
    if (iArr.length == 0) {
      throw new IllegalArgumentException("There needs to be at least one policy flag");
    }
    flags = Arrays.copyOf(iArr, iArr.length);
  }
}
