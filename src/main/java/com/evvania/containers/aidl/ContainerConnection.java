/*
 * Declares an empty public class with no fields or methods.
 */
package com.evvania.containers.aidl;

public class ContainerConnection {
}
