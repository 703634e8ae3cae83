/*
 * Routes messages to a ScrollTarget. Code 100 scrolls to arg1, and code 101 checks item arg1 when
 * arg2 is nonzero and unchecks it otherwise; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package unnamed:
//			ScrollTarget

public final class ScrollHandler extends Handler
{

	private ScrollTarget target;

	public ScrollHandler(ScrollTarget scrolltarget)
	{
		target = scrolltarget;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 100:
			target.scrollTo(message.arg1);
			break;

		case 101:
			target.setItemChecked(message.arg1, message.arg2 != 0);
			break;
		}
	}
}
