/*
 * Names an object by numeric id plus a locality flag; both fields take part in equality and
 * hashing, so equal ids with different flags are different keys.
 */
package com.norsavia.remoting;

public class ObjectId
{
  public int mId;
  public boolean mLocal;

  public ObjectId(int pid, boolean plocal) {
    this.mId = pid;
    this.mLocal = plocal;
  }

  @Override
  public boolean equals(Object other) {
    return ((((ObjectId)other).mId == this.mId) && 
      (((ObjectId)other).mLocal == this.mLocal));
  }

  @Override
  public int hashCode() {
    int i = this.mLocal ? 1 : 0;
    i += 527;
    // Worked example: id 5 gives (1+527)*31+5 = 16373 when local, 527*31+5 = 16342 when not.
    return i * 31 + this.mId;
  }
}
