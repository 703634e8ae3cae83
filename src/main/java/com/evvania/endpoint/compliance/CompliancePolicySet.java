/*
 * Policy set contract: a root-check flag, persisting through save, a policy count, and hash
 * serialization from HashSerializable.
 */
package com.evvania.endpoint.compliance;

import com.evvania.libadminkit.HashSerializable;

public interface CompliancePolicySet extends HashSerializable
{

	public abstract boolean isRootCheckEnabled();

	public abstract boolean save();

	public abstract int size();
}
