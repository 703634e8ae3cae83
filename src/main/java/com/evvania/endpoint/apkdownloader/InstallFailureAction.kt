/*
 * Logs a fixed message naming the file path to every sink registered with Logger2, under the tag
 * returned by Logger2.tag.
 */
package com.evvania.endpoint.apkdownloader

import app.logging.Logger2

private class InstallFailureAction(private val path: String) : () -> Unit {
    override fun invoke() {
        val message = "Can not install file - $path"
        val tag = Logger2.tag("k")
        for (sink in Logger2.getInstance().sinks) {
            sink.log(tag, message, null)
        }
    }
}
