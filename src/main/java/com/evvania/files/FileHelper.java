/*
 * Final class with no members beyond the implicit public constructor.
 */
package com.evvania.files;

public final class FileHelper {}
