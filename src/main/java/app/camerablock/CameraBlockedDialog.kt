/*
 * Bottom sheet shown when the camera is blocked. Any cancel, whether by back press, touching
 * outside or the cancel listener, sends the user home and locks through the CameraRestriction
 * delegate. A learn-more button is hidden unless showLearnMore is set. onStart posts a task to run
 * after a delay and expands the sheet's behavior, and onStop clears whatever is still pending.
 */
package app.camerablock

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import app.bottomsheet.BottomSheetDialogBase
import app.delegate.DelegateHolder
import app.dialogs.ClickDispatcher
import com.evvania.R.id as IdResources
import com.evvania.R.layout as LayoutResources
import com.dorrarex.view.BoolResources
import com.dorrarex.view.DimenResources
import com.dorrarex.view.StyleResources
import com.evvania.device.CameraRestriction

class CameraBlockedDialog(context: Context, val dialogListener: DelegateHolder, val showLearnMore: Boolean) : BottomSheetDialogBase(StyleResources.CameraBlockedBottomSheetDialogTheme, context) {
    /**
     * Delay before DialogDismissTask runs, 2750 ms, which is 2.75 s after onStart; the check in
     * onStart skips posting when this is zero or negative.
     */
    val delayMillis = 2750L
    val isTablet = context.resources.getBoolean(BoolResources.isTablet)
    val handler = Handler(Looper.getMainLooper())

    /**
     * Does not call super.cancel(), so this path neither closes the dialog nor fires the listener
     * set in onCreate. Back presses and outside touches, which Dialog routes to cancel(),
     * therefore go straight to goHomeAndLock.
     */
    public override fun cancel() {
        (dialogListener.delegate as CameraRestriction).goHomeAndLock()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutResources.camera_blocked_info)
        setCanceledOnTouchOutside(true)
        // Tablets cap the width at the wizard content width in pixels; otherwise -1, which is
        // MATCH_PARENT, fills the screen. The height is always -1.
        val i = if (isTablet) context.resources.getDimensionPixelSize(DimenResources.wizard_maximum_content_width) else -1
        window?.setLayout(i, -1)
        // Kind 0 makes DialogCancelListener cast dialogListener's delegate to CameraRestriction
        // and call goHomeAndLock.
        setOnCancelListener(DialogCancelListener(dialogListener, 0))
        val findViewById = findViewById<Button>(IdResources.learn_more_button)
        findViewById?.setOnClickListener(ClickDispatcher(this, 1))
        if (!showLearnMore && findViewById != null) {
            findViewById.visibility = View.GONE
        }
    }

    public override fun onStart() {
        super.onStart()
        if (delayMillis > 0) {
            // Each onStart posts a fresh task; onStop removes it, so a stop before 2750 ms keeps
            // it from running.
            handler.postDelayed(DialogDismissTask(this, 1), delayMillis)
        }
        // Makes sure behavior is initialized before its state is set, since the base may not have
        // created it yet.
        if (behavior == null) {
            ensureBehavior()
        }
        behavior.setState(3)
    }

    public override fun onStop() {
        // Clears every pending callback on the main-looper handler, so no delayed task runs
        // against a stopped dialog.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }
}
