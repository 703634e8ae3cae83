/*
 * Reads connection settings from installer.ini text. The instance only holds a Context, which the
 * controller uses to open the asset. Parsing lives in the static companion function, which returns
 * NotInitialized settings unless the group, host and port are all valid.
 */
package com.evvania.endpoint

import android.content.Context
import com.google.common.io.ByteStreams as StreamBytes
import com.google.common.base.Charsets
import com.evvania.endpoint.EndpointServiceStateType.InitializedFromIni
import com.evvania.endpoint.EndpointServiceStateType.InitializedFromIniWithoutEmail
import com.evvania.endpoint.EndpointServiceStateType.NotInitialized
import app.telemetry.ApplicationLock
import app.log.AppLog as Logs
import java.io.IOException
import java.io.InputStream

class InstallerIniReader(
    val context: Context,
) {
    companion object {
        /**
         * Ports must satisfy 0 < port <= 65535, so 0 is rejected and 65535 is accepted.
         */
        private const val MIN_PORT_NUMBER = 0
        private const val MAX_PORT_NUMBER = 65535

        @JvmStatic
        fun parseInstallerIni(fileDataStream: InputStream): EndpointSettings {
            // This default is returned on any parse failure, missing field, out-of-range port or
            // read error.
            var result = EndpointSettings().apply { state = NotInitialized }
            try {
                val installerIni = ApplicationLock()
                // A parse result of zero is treated as success; any other value keeps the default.
                if (installerIni.parse(StreamBytes.toByteArray(fileDataStream).toString(Charsets.UTF_8)) == 0) {
                    val group = installerIni.group as String?
                    if (!group.isNullOrEmpty()) {
                        val host = installerIni.host as String?
                        if (!host.isNullOrEmpty()) {
                            val port = installerIni.port as Int?
                            if (port != null && port > MIN_PORT_NUMBER && port <= MAX_PORT_NUMBER) {
                                result = EndpointSettings().apply {
                                    state = NotInitialized
                                    // The noEmail flag decides whether an email must still be
                                    // collected.
                                    state = if (installerIni.noEmail) InitializedFromIniWithoutEmail else InitializedFromIni
                                    this.port = port
                                    this.group = group
                                    this.host = host
                                    // The certificate hash is optional and may stay null.
                                    certificateHash = installerIni.certificateHash as String?
                                }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                val tag = Logs.tag("N")
                for (logger in Logs.registry().loggers) {
                    logger.error(tag, "Failed to read installer.ini", e)
                }
            }

            return result
        }
    }
}
