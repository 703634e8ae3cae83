/*
 * Empty marker type for values that configure an issue.
 */
package com.evvania.issues;

public interface IssueOption {
}
