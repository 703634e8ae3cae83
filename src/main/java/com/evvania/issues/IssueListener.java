/*
 * Empty interface in the issues package; it declares no methods or constants.
 */
package com.evvania.issues;

public interface IssueListener {
}
