/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.evvania.libadminkit;

public final class KioskExitHandler {
}
