/*
 * Empty final class in the issues package, with no members.
 */
package com.evvania.issues;

public final class IssuesUtils {
}
