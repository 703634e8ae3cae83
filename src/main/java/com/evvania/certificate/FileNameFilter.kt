/*
 * Accepts only names exactly equal to expectedName; the directory is ignored and null never
 * matches.
 */
package com.evvania.certificate

import java.io.File
import java.io.FilenameFilter

class FileNameFilter(private val expectedName: String) : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        return name == expectedName
    }
}
