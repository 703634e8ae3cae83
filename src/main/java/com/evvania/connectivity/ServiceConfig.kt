/*
 * Jackson builds this value from the hostName string and the addresses string list in a JSON
 * object.
 */
package com.evvania.connectivity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ServiceConfig @JsonCreator constructor(
    @JsonProperty("hostName")
    val hostName: String,
    @JsonProperty("addresses")
    val addresses: List<String>
)
