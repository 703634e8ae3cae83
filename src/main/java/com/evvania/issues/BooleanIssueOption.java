/*
 * Wraps a single immutable on/off flag as an issue option.
 */
package com.evvania.issues;

public final class BooleanIssueOption implements IssueOption {
  public final boolean enabled;

  public BooleanIssueOption(boolean enabled) {
    this.enabled = enabled;
  }
}
