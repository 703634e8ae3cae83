/*
 * Abstract request builder that keeps the ActionInfo it was created with, for subclasses to read.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;

public abstract class ActionInfoHolder implements RequestBuilder
{
  public ActionInfo info;

  public ActionInfoHolder(ActionInfo info)
  {
    this.info = info;
  }
}
