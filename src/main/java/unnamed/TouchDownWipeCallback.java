/*
 * Logs the outcome of a configuration wipe under the anti-thief tag: a failure at debug level with
 * its reason appended, a success as a plain message.
 */
package unnamed;

import com.evvania.kmsshared.KMSLog;

// Referenced classes of package unnamed:
//			TouchDownResultCallback

public final class TouchDownWipeCallback
	implements TouchDownResultCallback
{

	TouchDownWipeCallback()
	{
	}

	@Override
	public final void onFailure(String s)
	{
		KMSLog.d("KMS-ANTI-THIEF", (new StringBuilder()).append("TouchDown configuration wipe failure: ").append(s).toString());
	}

	@Override
	public final void onSuccess()
	{
		KMSLog.log("KMS-ANTI-THIEF", "TouchDown configuration wipe success");
	}
}
