/*
 * Gathers independent helper functions in a companion object on an abstract class that has no
 * instance members. The helpers reformat strings (UUIDs, activation codes, random hex), detect
 * emulators, send the user to the home screen, read raw resources as text and build a
 * password-complexity message. They share no state, and none of them reads sharedHelper. The
 * home-screen and resource helpers depend on the caller's Context. The password message also pulls
 * the device-policy component from the app-wide ComponentHolder.
 */
package com.evvania.kmsshared

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import app.intents.IntentHelper
import app.logging.Logger2
import app.providers.ProviderFactory
import com.dorrarex.view.StringResourceIds
import app.strings.StringUtils2
import app.io.StreamUtils
import app.di.ComponentHolder
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Random

abstract class CommonUtils {

    companion object {
        const val NO_FLAGS: Int = 0
        val sharedHelper =
            ProviderFactory(19)

        /**
         * Normalizes a hex string into UUID form (8-4-4-4-12), left-padding it with zeros.
         */
        fun formatUuid(originalUuid: String): String {
            // Drops every character that is not a hex digit, so a dashed UUID goes back to bare
            // digits. For example, "12-ab" becomes "12ab".
            var plainHex = originalUuid.replace("[^a-fA-F0-9]".toRegex(), "")
            // Anything after the first 32 digits is discarded.
            if (plainHex.length > 32) {
                plainHex = plainHex.substring(0, 32)
            }
            // The result is always 32 digits, padded on the left. "12ab" gets 28 zeros in front,
            // and an empty input becomes 32 zeros.
            val zerosToAdd = 32 - plainHex.length
            val builder = StringBuilder(36)
            for (i in 0 until zerosToAdd) {
                builder.append('0')
            }
            builder.append(plainHex)
            // Each index counts the dashes already inserted: 8, then 12+1, 16+2 and 20+3. This
            // gives groups of 8-4-4-4-12 and 36 characters, so the inserts must run left to right
            // in this order.
            builder.insert(8, '-')
            builder.insert(13, '-')
            builder.insert(18, '-')
            builder.insert(23, '-')
            return builder.toString()
        }

        /**
         * Generates a random hexadecimal string (16 bytes).
         */
        fun generateRandomHex(): String {
            val rnd: Random = Random(System.currentTimeMillis())
            val builder = java.lang.StringBuilder(32)
            // Each of the 32 passes appends one lowercase digit for a value from 0 to 15, so the
            // result is always 32 characters long.
            for (i in 0 until 32) {
                builder.append(
                    String.format(
                        "%x",
                        rnd.nextInt(16)
                    )
                )
            }
            return builder.toString()
        }

        /**
         * 获取描述所需密码复杂性等级的消息。
         * @param complexity 指定的复杂度等级。
         * @param context 应用程序上下文。
         * @return 所需密码复杂性等级的消息。
         */
        @JvmStatic
        fun getPasswordComplexityMessage(complexity: Int, context: Context): String {
            // getTitleResId receives the negated admin-active flag and picks the title resource.
            // The chosen string is then formatted with complexity as its argument.
            val issue = ComplexPasswordIssue(
                complexity,
                StringResourceIds.compliance_issue_corporate_password_not_ok_medium_complexity_required_title,
                StringResourceIds.compliance_issue_corporate_password_not_ok_high_complexity_required_title
            )
            val dpm = ComponentHolder.daggerComponentsProvider.appComponent.devicePolicy()
            val devicePolicyManager = dpm.devicePolicyManager
            // The check uses the device-policy component's own context, not the context passed in
            // by the caller.
            val isAdminActive = DeviceAdminChecker.isAdminActive(dpm.context)
            return context.getString(
                issue.getTitleResId(!isAdminActive),
                complexity
            )
        }

        /**
         * 返回地址 10.54.1.38 的前三段。
         * @return 子网前缀的字符串表示形式。
         */
        fun getServerSubnet(): String {
            val builder = StringBuilder()
            val parts: Array<String?> =
                "10.54.1.38".split(".").dropLastWhile { it.isEmpty() }.toTypedArray()

            if (parts.size >= 3) {
                builder.append(parts[0]).append('.').append(parts[1]).append('.')
                    .append(parts[2])
                return builder.toString()
            }

            // This returns the whole address only when it splits into fewer than three parts,
            // which this literal does not.
            return "10.54.1.38"
        }

        fun isEmulator(): Boolean {
            val model = Build.MODEL
            // Any single matching group below marks the device as an emulator.
            val isEmulatorBasedOnModel = model.contains("google_sdk") ||
                    model.contains("Emulator") ||
                    model.contains("Android SDK built for x86") ||
                    model.startsWith("sdk_gphone")
            val isEmulatorBasedOnFingerprint = Build.FINGERPRINT.startsWith("generic")
            val isEmulatorBasedOnProduct = "sdk" == Build.PRODUCT ||
                    "google_sdk" == Build.PRODUCT ||
                    "sdk_x86" == Build.PRODUCT
            // This is the only group that needs two fields to match together: both BRAND and
            // DEVICE must start with "generic".
            val isEmulatorBasedOnBrandDevice = Build.BRAND.startsWith("generic") &&
                    Build.DEVICE.startsWith("generic")

            return isEmulatorBasedOnModel ||
                    isEmulatorBasedOnFingerprint ||
                    isEmulatorBasedOnProduct ||
                    isEmulatorBasedOnBrandDevice
        }

        /**
         * 跳转到系统主屏幕，并结束当前 Activity。
         * @param context 应用程序上下文。
         */
        @JvmStatic
        fun goToHomeScreen(context: Context) {
            // 步骤 1: 创建并准备首选意图
            val intent = Intent(Intent.ACTION_MAIN)
            // The same intent object is started in every branch. The last branch adds an explicit
            // component to it.
            intent.addCategory(Intent.CATEGORY_HOME)
            IntentHelper.ensureNewTask(context, intent)

            val pm = context.packageManager

            // 步骤 2: 检查此活动是否明确是唯一的主屏幕
            val resolveInfoList = pm.queryIntentActivities(intent, 0)
            // With exactly one home activity, the plain home intent reaches it directly.
            if (resolveInfoList.size == 1) {
                // 只有一个主屏幕时直接启动它。
                context.startActivity(intent)
                // finish() runs only for an Activity context. Any other context just starts the
                // home screen.
                if (context is Activity) {
                    context.finish()
                }
                return
            }

            // 2. 如果这不是唯一的选项，就去检查是否有默认的启动器
            val defaultIntent = Intent(Intent.ACTION_MAIN)
            defaultIntent.addCategory(Intent.CATEGORY_HOME)
            defaultIntent.addCategory(Intent.CATEGORY_DEFAULT)

            val resolveInfo = pm.resolveActivity(defaultIntent, 0)

            // A non-null resolveActivity result is treated as a default launcher being set.
            if (resolveInfo != null) {
                // A default launcher is set, so the home intent can be started directly.
                context.startActivity(intent)
                if (context is Activity) {
                    context.finish()
                }
            } else {
                // 没有默认启动器：显式启动列表中的第一个主屏幕
                if (resolveInfoList.isNotEmpty()) {
                    val resolveInfo = resolveInfoList[0]
                    val activityInfo = resolveInfo.activityInfo
                    intent.setClassName(activityInfo.packageName, activityInfo.name)

                    if (context is Activity) {
                        context.finish()
                    }

                    context.startActivity(intent)
                }
            }
        }

        /**
         * 读取原始资源/文件并将其作为文本返回。
         *
         * 提供的路径被视为原始资源 R 类。
         *
         * @param resourceId 原始资源 id。
         * @param context    应用程序上下文。
         * @return 资源内容的字符串表示形式。
         */
        @JvmStatic
        fun readRawResource(resourceId: Int, context: Context): String? {

            // The stream is declared outside try so that finally can reach it, including when
            // openRawResource threw and it is still null.
            var inputStream: InputStream? = null
            try {
                inputStream = context.resources.openRawResource(resourceId)
                // Reads the whole resource into one string, decoded with the reader's default
                // charset.
                return InputStreamReader(inputStream).readText()
            } catch (e: Exception) {
                // Any failure, such as an unknown resource id or a read error, is logged once per
                // Logger2 sink under the "KMS" tag, and the method returns null.
                val tag = Logger2.tag("KMS")
                Logger2.instance().sinks.forEach {
                    it.error(
                        tag,
                        "Failed to load resource to string",
                        e
                    )
                }
                return null
            } finally {
                StreamUtils.closeQuietly(inputStream)
            }
        }

        /**
         * Формат кода активации 20 символов
         * Добавляет дефисы после каждой 5 символа
         * @param activationCode код который надо трансформировать
         * @return отформатированный код
         */
        @JvmStatic
        fun formatActivationCode(activationCode: String): String {
            // Выходим, если код пустой
            if (StringUtils2.isEmpty(activationCode)) {
                return activationCode
            }

            // Переформатируем к нужному формату  (20 цифр  с дефисами)
            val editingNumber =
                activationCode.replace("-", "")
            // форматируем только коды длиной 20 символов
            if (editingNumber.length == 20) {
                val result = java.lang.StringBuilder()
                // Copies the ranges [0,5), [5,10), [10,15) and [15,20), with a dash after the
                // first three only. For example, "12345678901234567890" becomes
                // "12345-67890-12345-67890".
                for (i in 0..3) {
                    result.append(
                        editingNumber,
                        i * 5,
                        (i + 1) * 5
                    )
                    if (i != 3) {
                        result.append('-')
                    }
                }
                return result.toString()
            }
            return activationCode
        }
    }

}
