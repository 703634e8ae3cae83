/*
 * Empty class; FactoryProvider returns a new instance for any non-zero index.
 */
package com.evvania.endpoint.compliance;

public final class PoliciesLock
{
}
