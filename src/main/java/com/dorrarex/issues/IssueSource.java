/*
 * Marker interface with no methods, implemented by ComplianceIssueSource.
 */
package com.dorrarex.issues;

public interface IssueSource {
}
