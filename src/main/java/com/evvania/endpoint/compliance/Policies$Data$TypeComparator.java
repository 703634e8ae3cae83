/*
 * Orders policy data by their type field, so a sorted set using it keeps at most one entry per
 * type.
 */
package com.evvania.endpoint.compliance;

import java.io.Serializable;
import java.util.Comparator;

class Policies$Data$TypeComparator implements Serializable, Comparator<Policy$Data>
{
  @Override
  public int compare(Policy$Data paramData1, Policy$Data paramData2)
  {
    return paramData1.type.compareTo(paramData2.type);
  }
}
