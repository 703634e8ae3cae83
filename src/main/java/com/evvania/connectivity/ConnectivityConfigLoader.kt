/*
 * Holds the ResourceProvider that the DNS controller uses to read its JSON asset.
 */
package com.evvania.connectivity

import com.evvania.resources.ResourceProvider

class ConnectivityConfigLoader(val resourceProvider: ResourceProvider)
