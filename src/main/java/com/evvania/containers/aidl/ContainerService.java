/*
 * Declares a binder interface covering package checks, settings, encryption parameters,
 * authentication, passwords and report submission, plus a Stub that turns each incoming
 * transaction code into a call on those methods. For codes 1 to 11 the Stub first checks the
 * interface token with enforceInterface, reads any arguments from data in order, then writes a
 * no-exception marker to reply followed by the result when there is one. Booleans go back as 1 or
 * 0, and parcelable results as a 1 followed by the object, or a lone 0 for null. Unlisted codes
 * are passed to Binder's own onTransact.
 */
package com.evvania.containers.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

	abstract class Stub extends Binder
	  implements ContainerService
	{
	  /**
	   * Registering this object under the descriptor lets queryLocalInterface hand it straight to
	   * callers in the same process instead of going through a transaction.
	   */
	  public Stub()
	  {
	    attachInterface(this, "com.evvania.containers.aidl.ContainerService");
	  }

	  public IBinder asBinder()
	  {
	    return this;
	  }

	  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    throws RemoteException
	  {
	    boolean handled = true;
	    switch (code)
	    {
	    case 1:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      ContainerSettings settings = getSettings();
	      reply.writeNoException();
	      // The leading 1 or 0 tells the reader whether a settings parcel follows, so a null
	      // result is sent as just the 0.
	      if (settings != null)
	      {
	        reply.writeInt(1);
	        settings.writeToParcel(reply, 1);
	      }
	      else
	      {
	        reply.writeInt(0);
	      }
	      break;
	    }
	    // Code 2 calls no service method; after the token check it always replies with the int 0.
	    case 2:
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      reply.writeNoException();
	      reply.writeInt(0);
	      break;
	    case 3:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      // A leading int of 0 means a null report was sent; any other value means a
	      // ContainerReport parcel follows in data.
	      ContainerReport report = data.readInt() != 0 ? ContainerReport.CREATOR.createFromParcel(data) : null;
	      submitReport(report);
	      reply.writeNoException();
	      break;
	    }
	    case 4:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      // Arguments are read in parameter order, so the caller must write appName first and the
	      // password second.
	      boolean authenticated = authenticate(data.readString(), data.readString());
	      reply.writeNoException();
	      reply.writeInt(authenticated ? 1 : 0);
	      break;
	    }
	    case 5:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      boolean allowed = isPackageAllowed(data.readString());
	      reply.writeNoException();
	      reply.writeInt(allowed ? 1 : 0);
	      break;
	    }
	    case 6:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      boolean authRequired = isAuthRequired();
	      reply.writeNoException();
	      reply.writeInt(authRequired ? 1 : 0);
	      break;
	    }
	    case 7:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      boolean blocked = isBlocked();
	      reply.writeNoException();
	      reply.writeInt(blocked ? 1 : 0);
	      break;
	    }
	    case 8:
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      resetPassword(data.readString());
	      reply.writeNoException();
	      break;
	    case 9:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      // The old password is read before the new one; the caller must write them in that order.
	      boolean changed = changePassword(data.readString(), data.readString());
	      reply.writeNoException();
	      reply.writeInt(changed ? 1 : 0);
	      break;
	    }
	    case 10:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      // Same 1-then-object or 0 layout as code 1, here for the parameters of the app named in
	      // data.
	      EncryptionParams params = getEncryptionParamsFor(data.readString());
	      reply.writeNoException();
	      if (params != null)
	      {
	        reply.writeInt(1);
	        params.writeToParcel(reply, 1);
	      }
	      else
	      {
	        reply.writeInt(0);
	      }
	      break;
	    }
	    case 11:
	    {
	      data.enforceInterface("com.evvania.containers.aidl.ContainerService");
	      EncryptionParams params = getEncryptionParams();
	      reply.writeNoException();
	      if (params != null)
	      {
	        reply.writeInt(1);
	        params.writeToParcel(reply, 1);
	      }
	      else
	      {
	        reply.writeInt(0);
	      }
	      break;
	    }
	    // Binder interface descriptor query
	    case 1598968902:
	      reply.writeString("com.evvania.containers.aidl.ContainerService");
	      break;
	    default:
	      // The return value reports whether the code was recognised, so unknown codes end up as
	      // false from Binder.
	      handled = super.onTransact(code, data, reply, flags);
	      break;
	    }
	    return handled;
	  }
	}
}
