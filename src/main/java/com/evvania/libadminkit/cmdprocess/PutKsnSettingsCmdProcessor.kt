package com.evvania.libadminkit.cmdprocess

import app.command.CommandContext

import base.ConditionBase

import app.commands.SessionBeginRequest
import protocol.ParamsCommand
import app.commands.RestoreDataCommand

import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData
import com.evvania.libadminkit.domain.ksn.KsnProxyJson

import app.util5.CommonUtils

import app.tls.ConnectionHolder

import codec.Base64Codec
import codec.Base64Processor

import com.evvania.libadminkit.BinarySerializer

class PutKsnSettingsCmdProcessor(
    s: SessionBeginRequest,
    cmdPar: ParamsCommand,
    base64Processor: Base64Processor
) :
    ConditionBase(s, 8) {

    @JvmField
    val commandParameters: ParamsCommand = cmdPar
    @JvmField
    val base64Processor: Base64Processor = base64Processor

    override fun process(): CommandContext {
        val cmdContext = CommandContext(2, false)

        cmdContext.type = 14
        // Null parameters and parameters whose string form is empty are dropped. The rest keep
        // their order, each read as one proxy; a text that describes none is dropped too.
        val proxies = commandParameters.parameters
            .asSequence()
            .filter { it != null }
            .map { it.toString() }
            .mapNotNull { value ->
                value.takeIf { it.isNotEmpty() }?.let { KsnProxyJson.parse(it) }
            }
            .toList()
        val ksnProxySettingsData = KsnProxySettingsData(proxies)

        val sharedState = (session as SessionBeginRequest).client
        val connectionHolder = sharedState.first as ConnectionHolder
        connectionHolder.setKsnProxySettingsData(ksnProxySettingsData)
        // The settings are persisted before the hash is computed. The reply carries the Base64
        // encoded hash of exactly the data stored.
        connectionHolder.save()
        val command = RestoreDataCommand(0)
        val ksnProxyHash =
            CommonUtils.intToBytesSafe(
                BinarySerializer.computeHash(
                    0,
                    ksnProxySettingsData.serializeForHash()
                )
            )
        command.data = (base64Processor as Base64Codec).encodeToString(
            ksnProxyHash,
            2
        )
        cmdContext.data = command
        return cmdContext
    }
}
