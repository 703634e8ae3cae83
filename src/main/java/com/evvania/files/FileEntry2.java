/*
 * Marker interface with no members.
 */
package com.evvania.files;

public interface FileEntry2 {}
