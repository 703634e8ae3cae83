package com.evvania.containers.aidl;

import android.os.IInterface;

public abstract interface ContainerService extends IInterface
{
	public abstract boolean isPackageAllowed(String packageName);

	public abstract ContainerSettings getSettings();

	public abstract EncryptionParams getEncryptionParams();

	public abstract EncryptionParams getEncryptionParamsFor(String appName);

	public abstract boolean isBlocked();

	public abstract boolean isAuthRequired();

	public abstract void resetPassword(String appName);

	public abstract boolean authenticate(String appName, String pass);

	public abstract boolean changePassword(String oldPass, String newPass);

    public abstract void submitReport(ContainerReport report);

}
