package com.dorrarex.ksn.linstatistics

/**
 * The three hex groups of a V1 license serial, as numbers: "1A2B-3C4D5E-6F708192" gives 0x1A2B,
 * 0x3C4D5E and 0x6F708192.
 */
data class LicenseSerialParts(val part1: Long, val part2: Long, val part3: Long)
