package com.dorrarex.components.mdm.aidl;

import android.os.IInterface;

import java.util.ArrayList;

/**
 * Transaction 1 maps to sendReports and 2 to getSettings, dispatched by IMdmService$Stub.
 */
public interface IMdmService extends IInterface
{
	public boolean sendReports(ArrayList<MdmReport> reports);
	public MdmSettings getSettings();	
}
