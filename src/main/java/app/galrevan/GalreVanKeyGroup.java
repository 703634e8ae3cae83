/*
 * A named group of keys; the constructor rejects an empty key list and wraps the given array as a
 * fixed-size list.
 */
package app.galrevan;

import java.util.Arrays;
import java.util.List;

public final class GalreVanKeyGroup {
  public final String name;
  public final List keys;

  public GalreVanKeyGroup(String str, String... strArr) {
    this.name = str;
    if (strArr.length == 0) {
      throw new IllegalArgumentException("There needs to be at least one key");
    }
    this.keys = Arrays.asList(strArr);
  }
}
