/*
 * Supplies one Issue on request through getIssue.
 */
package com.dorrarex.issues;

import com.evvania.issues.Issue;

public interface IssueProvider {
    Issue getIssue();
}
