/*
 * Narrower issue-option marker that adds no members of its own.
 */
package com.evvania.issues;

public interface IssueOptionMarker extends IssueOption{
}
