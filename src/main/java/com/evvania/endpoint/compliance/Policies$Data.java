/*
 * Serializable policy settings: an admin-notification flag, a user-warning flag and a set of
 * policy data, each field tagged by @Parameter with a key name.
 */
package com.evvania.endpoint.compliance;

import com.google.common.collect.Sets;
import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;
import java.util.Set;

public class Policies$Data implements Serializable
{
  /**
   * Shared comparator, created in the static block before any constructor reads it.
   */
  public static final Policies$Data$TypeComparator BY_TYPE;
  @Parameter(a="CompliancePolicyNotifyAdmin")
  public boolean notifyAdmin;
  @Parameter(a="CompliancePolicyShowWarning")
  public boolean notifyUser;
  @Parameter(a="Policies", b=Policy$Data.class)
  public Set<Policy$Data> policies;

  static
  {
    Policies$Data$TypeComparator localTypeComparator = new Policies$Data$TypeComparator();
    BY_TYPE = localTypeComparator;
  }

  public Policies$Data()
  {
    Policies$Data$TypeComparator localTypeComparator = BY_TYPE;
    // Sorted by type, so adding a policy whose type equals an existing one leaves the set
    // unchanged, and iteration follows type order.
    Set<Policy$Data> localTreeSet = Sets.newTreeSet(localTypeComparator);
    this.policies = localTreeSet;
  }
}
