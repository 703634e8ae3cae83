/*
 * Empty class; FactoryProvider with index 0 creates a new instance on each call.
 */
package com.evvania.endpoint.compliance;

public final class PolicyStateHolder
{
}
