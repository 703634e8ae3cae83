/*
 * Value object for decryption progress: the state type, a finish reason for finished states, and
 * total and processed counts. Factory methods create idle, running and finished (success or error)
 * states; running takes its total from the number of active containers. equals and hashCode
 * compare all four fields, and getProgressPercent turns the counts into a percentage.
 */
package unnamed;

import com.evvania.endpoint.decryption.EndpointDecryptionFinishReason;
import com.evvania.endpoint.decryption.EndpointDecryptionStateType;

public class DecryptionState
{
  /**
   * True when assertions are disabled for this class, which skips the state check in
   * getProgressPercent.
   */
  static final boolean assertionsOff = !DecryptionState.class.desiredAssertionStatus();
  /**
   * Set only by success() and error(); null for idle and running states.
   */
  public EndpointDecryptionFinishReason finishReason;
  public final EndpointDecryptionStateType state;
  public int total;
  /**
   * Not set by any factory here, so it starts at 0 and callers must update it.
   */
  public int processed;
  
  public DecryptionState(EndpointDecryptionStateType paramEndpointDecryptionStateType)
  {
    this.state = paramEndpointDecryptionStateType;
  }
  
  public static DecryptionState idle()
  {
    return new DecryptionState(EndpointDecryptionStateType.Idle);
  }
  
  public static DecryptionState success()
  {
    EndpointDecryptionFinishReason reason = EndpointDecryptionFinishReason.Success;
    if (reason == null) {
      throw new IllegalArgumentException("Finish reason must not be null");
    }
    DecryptionState ds = new DecryptionState(EndpointDecryptionStateType.Finished);
    ds.finishReason = reason;
    return ds;
  }

  public static DecryptionState error()
  {
    EndpointDecryptionFinishReason reason = EndpointDecryptionFinishReason.Error;
    if (reason == null) {
      throw new IllegalArgumentException("Finish reason must not be null");
    }
    DecryptionState ds = new DecryptionState(EndpointDecryptionStateType.Finished);
    ds.finishReason = reason;
    return ds;
  }

  public static DecryptionState running()
  {
    DecryptionState ds = new DecryptionState(EndpointDecryptionStateType.Running);
    // The total is the number of active containers in settings section 17, read when the state is
    // created.
    ds.total = ((ContainersSettings)Settings2.instance.getSection(17)).countActive();
    return ds;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if ((paramObject == null) || (getClass() != paramObject.getClass())) {
      return false;
    }
    DecryptionState other = (DecryptionState)paramObject;
    if (total != other.total) {
      return false;
    }
    if (processed != other.processed) {
      return false;
    }
    if (finishReason != other.finishReason) {
      return false;
    }
    return state == other.state;
  }
  
  @Override
  public int hashCode()
  {
    // Combines the fields with multiplier 31, and a null finish reason contributes 0, matching
    // equals.
    int i = state.hashCode() * 31;
    return (((finishReason != null ? finishReason.hashCode() : 0) + i) * 31 + total) * 31 + processed;
  }
  
  public final int getProgressPercent()
  {
    // With assertions enabled, calling this on an Idle state throws AssertionError.
    if ((!assertionsOff) && (state != EndpointDecryptionStateType.Running) && (state != EndpointDecryptionStateType.Finished)) {
      throw new AssertionError();
    }
    // A finished state or a zero total gives 100; otherwise integer division applies, e.g. 3
    // processed of 8 gives 300/8 = 37.
    return state != EndpointDecryptionStateType.Finished && total != 0 ? processed * 100 / total : 100;
  }
}
