/*
 * Declares a native function that takes a file name string and returns a string.
 */
package com.evvania.licensing.activation2

external fun getApkCommentNative(fileName: String?): String
