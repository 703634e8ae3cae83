/*
 * Builds Android intents for settings screens and uninstalling, and renders drawables to bitmaps.
 * Launch helpers go through ensureNewTask so they also work from non-Activity contexts.
 */
package app.intents

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import app.clock.ClockSource
import app.devicepolicy.DevicePolicyWrapper
import app.logging.Logger2

object IntentHelper {
	val clockSource = ClockSource(1)

	@JvmStatic
	fun ensureNewTask(context: Context, intent: Intent) {
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
		// Activity keeps the new screen in its own task.
		if (context !is Activity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		}
	}

	fun Drawable.toBitmap(): Bitmap? {
		if (this is BitmapDrawable) {
			return bitmap
		}

		// A drawable without an intrinsic size, such as a colour fill reporting -1, gets a 1x1
		// bitmap; a 48x48 vector gets 48x48. setBounds changes the drawable's own bounds as a side
		// effect.
		val bitmap =
			if (intrinsicWidth > 0 && intrinsicHeight > 0) {
				Bitmap.createBitmap(
					intrinsicWidth,
					intrinsicHeight,
					Bitmap.Config.ARGB_8888
				)
			} else {
				Bitmap.createBitmap(
					1,
					1,
					Bitmap.Config.ARGB_8888
				)
			}
		val canvas = Canvas(bitmap)
		setBounds(0, 0, canvas.width, canvas.height)
		draw(canvas)
		return bitmap
	}

	fun requestAllFilesAccess(
		packageName: String,
		descriptor: (Intent) -> Any?
	) {
		var intent: Intent
		// If the callback throws ActivityNotFoundException for the per-package screen, it is
		// called again with the general all-files-access screen, which takes no package URI.
		try {
			val uri = Uri.parse("package:$packageName")
			intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
			descriptor.invoke(intent)
		} catch (e: ActivityNotFoundException) {
			intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
			descriptor.invoke(intent)
		}
	}

	/**
	 * @return
	 * intent is configured to do proper way of uninstall
	 */
	@JvmStatic
	fun createUninstallIntent(
		deviceAdminRepository: DevicePolicyWrapper,
		packageName: String
	): Intent {
		// A null admin list counts as not an active admin.
		val isActiveAdmin = deviceAdminRepository
			.devicePolicyManager
			.activeAdmins
			?.any { it.packageName == packageName } == true

		if (isActiveAdmin) {
			return Intent(Intent.ACTION_DELETE).apply {
				data = Uri.fromParts("package", packageName, null)
			}
		}

		// EXTRA_RETURN_RESULT makes the uninstaller return a result to a caller that started it
		// for result.
		return Intent(Intent.ACTION_UNINSTALL_PACKAGE)
			.putExtra(Intent.EXTRA_RETURN_RESULT, true)
			.apply {
				data = Uri.fromParts("package", packageName, null)
			}
	}

	@JvmStatic
	fun openAppDetails(context: Context): Boolean {
		val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
			data = Uri.parse("package:${context.packageName}")
		}
		// When no activity resolves, a warning goes to each registered log sink and false is
		// returned without launching.
		return intent.resolveActivity(context.packageManager)?.let {
			ensureNewTask(context, intent)
			context.startActivity(intent)
			true
		} ?: run {
			val tag = Logger2.tag("IntentUtils")
			for (sink in Logger2.getInstance().sinks) {
				sink.warn(tag, "failed to start app details activity", null)
			}
			false
		}
	}
}
