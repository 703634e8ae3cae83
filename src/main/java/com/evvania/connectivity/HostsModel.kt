/*
 * Jackson root binding for the connectivity asset, whose configs field maps to HostsConfig.
 */
package com.evvania.connectivity

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class HostsModel @JsonCreator constructor(
    @JsonProperty("configs") val configs: HostsConfig
)
