/*
 * Carries one indexed block of bytes bound for the writer registered under path.
 */
package com.evvania.endpoint.androidforwork

class FileChunk(val index: Int, val path: String, val buffer: ByteArray)
