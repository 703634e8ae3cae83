package com.evvania.scep.domain

/** Keys and certificates of SCEP profiles are kept under the profile name behind this prefix. */
const val SCEP_ALIAS_PREFIX = "scep_"

/** The key store alias of the SCEP profile with this name. */
fun withScepPrefix(name: String): String = SCEP_ALIAS_PREFIX + name
