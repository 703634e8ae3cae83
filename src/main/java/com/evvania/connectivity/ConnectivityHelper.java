/*
 * Declares an empty final class with no fields or methods.
 */
package com.evvania.connectivity;

public final class ConnectivityHelper {
}
