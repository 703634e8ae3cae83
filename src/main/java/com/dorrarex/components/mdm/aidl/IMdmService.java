package com.dorrarex.components.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Transaction 1 maps to sendReports and 2 to getSettings, dispatched by IMdmService.Stub.
 */
public interface IMdmService extends IInterface
{
	public boolean sendReports(ArrayList<MdmReport> reports);
	public MdmSettings getSettings();	

	public abstract static class Stub extends Binder implements IMdmService
	{
	    /**
	     * Both ends must use the same token; enforceInterface rejects transactions carrying a
	     * different one.
	     */
	    private static final String DESCRIPTOR = "com.dorrarex.components.mdm.aidl.IMdmService";
	    static final int TRANSACTION_sendReports = 1;
	    static final int TRANSACTION_getSettings = 2;

	    public Stub()
	    {
	        attachInterface(this, DESCRIPTOR);
	    }

	    @Override
	    public IBinder asBinder()
	    {
	        return this;
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {
	        switch (code)
	        {
	            // Answers the framework's interface query with the descriptor.
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }

	            case TRANSACTION_sendReports:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                ArrayList<MdmReport> reports = data.createTypedArrayList(MdmReport.CREATOR);
	                sendReports(reports);

	                reply.writeNoException();
	                // Written regardless of what sendReports returns.
	                reply.writeInt(1);
	                return true;
	            }

	            case TRANSACTION_getSettings:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                MdmSettings res = getSettings();

	                reply.writeNoException();
	                // Non-null marker before the parcelable. getSettings must not return null, or
	                // writeToParcel throws NullPointerException.
	                reply.writeInt(1);
	                res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

	                return true;
	            }
	        }

	        // Unknown codes fall back to the default Binder handling.
	        return super.onTransact(code, data, reply, flags);
	    }
	}
}
