/*
 * Declares an empty interface with no members of its own.
 */
package com.evvania.kmsshared.settings

interface DetailedThreatInfoHolder
