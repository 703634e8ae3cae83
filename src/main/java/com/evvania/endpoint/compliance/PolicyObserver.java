/*
 * Empty marker interface that declares no methods.
 */
package com.evvania.endpoint.compliance;

public abstract interface PolicyObserver
{
}
