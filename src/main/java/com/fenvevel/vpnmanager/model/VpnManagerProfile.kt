package com.fenvevel.vpnmanager.model

import java.io.Serializable

class VpnManagerProfile {
    /**
     * How the VPN client signs in: with a user name and password, or with a user certificate.
     */
    enum class ProfileType {
        USER_PASS,
        CERTIFICATE,
    }

    /**
     * Fixed serialVersionUIDs keep stored instances readable; changing either breaks deserialising
     * previously saved data.
     */
    data class Certificate(val name: String, val content: String) : Serializable {
        companion object {
            private const val serialVersionUID = 1479334915347018963L
        }
    }

    data class Proxy(
        val host: String,
        val port: Int,
        val excList: List<String>
    ) : Serializable {
        companion object {
            private const val serialVersionUID = 8586334915385718963L
        }
    }
}
