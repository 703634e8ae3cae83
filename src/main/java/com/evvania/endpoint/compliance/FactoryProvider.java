/*
 * Provider that creates a new object on every get call: index 0 yields a PolicyStateHolder, and
 * any other index yields a PoliciesLock.
 */
package com.evvania.endpoint.compliance;

import javax.inject.Provider;

public final class FactoryProvider
  implements Provider
{
  public FactoryProvider(int index)
  {
      this.index = index;
  }
  
  @Override
  public final Object get()
  {
      switch(index)
      {
          case 0:
            return new PolicyStateHolder();
          default:
            return new PoliciesLock();
      }
  }
  
  public final int index;
}
