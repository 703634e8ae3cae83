package com.fenvevel.webclips

/**
 * Source of the web clips configured by the administrator.
 */
interface WebClipsRepository
