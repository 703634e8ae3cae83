/*
 * Jackson binding for the JSON configs object, which holds the downloadsUpd service entry.
 */
package com.evvania.connectivity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class HostsConfig @JsonCreator constructor(
    @JsonProperty("downloadsUpd") val downloadsUpd: ServiceConfig
)
