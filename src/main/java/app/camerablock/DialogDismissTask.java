/*
 * Runnable that closes a CameraBlockedDialog later: mode 0 calls dismiss, and any other mode calls
 * cancel.
 */
package app.camerablock;

public final class DialogDismissTask implements Runnable {
	public final int mode;
	public final CameraBlockedDialog owner;

	public DialogDismissTask(final CameraBlockedDialog owner, final int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				owner.dismiss();
				break;

			default:
				owner.cancel();
				break;
		}
	}
}
