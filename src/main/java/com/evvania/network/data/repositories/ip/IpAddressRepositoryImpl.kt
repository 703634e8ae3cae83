/*
 * Finds the first non-loopback IPv4 address on any network interface and returns it as an unsigned
 * 32-bit number in a Long, or 0 when there is none or the lookup throws, logging the failure.
 */
package com.evvania.network.data.repositories.ip

import codecs.IpAddressRepository
import app.log.AppLog as Logger
import java.net.Inet4Address
import java.net.NetworkInterface
import java.nio.ByteBuffer

class IpAddressRepositoryImpl : IpAddressRepository {
    override fun provideIp(): Long {
        // first() throws when no address matches, and runCatching turns that into a logged failure
        // and 0L.
        return kotlin.runCatching {
            NetworkInterface.getNetworkInterfaces()
                .iterator()
                .asSequence()
                .flatMap { networkInterface -> networkInterface.inetAddresses.iterator().asSequence() }
                .filter {
                    !it.isLoopbackAddress && it is Inet4Address
                }
                .map {
                    ByteBuffer.wrap(it.address).int.toLong() and 0xffffffffL
                }.first()
        }.onFailure {
            Logger.logError(TAG, it)
        }.getOrDefault(0L)
    }

    private companion object {
        private val TAG = requireNotNull(IpAddressRepositoryImpl::class.simpleName)
    }
}
