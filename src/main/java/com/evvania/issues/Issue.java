/*
 * Declares the read-only contract of a user-facing issue: identity, texts, severity type, linked
 * previous and nested issues, category, and flags for solving, dismissing, visibility and
 * ignoring.
 */
package com.evvania.issues;

import java.util.Date;

public interface Issue extends Comparable {
  String getId();

  CharSequence getTitle();

  String getSubtitle();

  String getDescription();

  IssueType getType();

  Issue getPrevious();

  Issue getSubIssue();

  String getSummary();

  String getDetails();

  String getTag();

  String getUrl();

  Date getCreationDate();

  IssueCategory getCategory();

  boolean isSolvable();

  boolean isDismissable();

  boolean isVisible();

  boolean isIgnored();
}
