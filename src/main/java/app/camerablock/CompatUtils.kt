/*
 * Holds a set of static helpers in a companion object behind an abstract class whose three
 * abstract members are left to subclasses. The helpers check stored expiry timestamps against the
 * clock, size a thread pool, copy and look up Kotlin reflection descriptors, adjust PopupWindow
 * settings on older Android versions, add dialog fragments, start a suspend block, uninstall an
 * app through a store and schedule updater work in WorkManager. State shared across calls lives in
 * the companion: a background executor created on first use and cached reflection handles with
 * flags that record whether each lookup was tried. The notification and message helpers check
 * silent mode first and then hand their tasks to runOnBackground, so the component in
 * ComponentHolder must be available before the first such call.
 */
package app.camerablock

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import antivirus.dialogs.AppRemovalTask
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import androidx.core.widget.PopupWindowCompat
import app.concurrency.ExecutorPair
import app.coroutines.SuspendBlock
import app.di.ComponentHolder
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.KCallable
import androidx.savedstate.R.id as SavedStateIds
import androidx.savedstate.SavedStateRegistryOwner
import app.scheduler.CoreUtils
import app.silentmode.SilentModeInteractor
import app.antivirus.TaskRunnable
import com.huawei.hms.framework.common.Logger
import com.evvania.endpoint.appcontrol.AppControlStore
import com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.evvania.kmsshared.alarmscheduler.UpdaterPeriodicEvent
import com.norsavia.updater.UpdaterConfiguration
import java.util.concurrent.TimeUnit
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.reflect.KParameter
import kotlin.reflect.jvm.internal.KParameterImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorNonRootImpl
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType

abstract class CompatUtils {

    abstract fun subscribeSingle(single: ru.rustore.sdk.reactive.single.d_2)

    abstract fun readFloatProperty(obj: Any?): Float

    abstract fun writeFloatProperty(obj: Any?, value: Float)
    companion object {
        // Filled once by runOnBackground, which reads and writes it only while holding the
        // CompatUtils class lock.
        @Volatile
        var backgroundExecutor: ExecutorPair? = null
        var text: String = ""
        var appContext: Context? = null
        // Cached reflection handle for setWindowLayoutType; the flag below records that the lookup
        // was tried, so a failed lookup leaves this null and is not repeated.
        var setWindowLayoutTypeMethod: Method? = null
        var setWindowLayoutTypeResolved = false
        // Cached reflection handle for PopupWindow's overlap anchor field, paired with a flag in
        // the same way as the method handle above.
        var overlapAnchorField: Field? = null
        var overlapAnchorResolved = false

        // expireTime is an absolute time in epoch milliseconds. A null value counts as expired. A
        // time equal to now counts as not expired because the test is >= 0. For example,
        // expireTime = now + 1000 gives 1000 >= 0, so the result is false.
        fun isSpExpire(expireTime: Long?): Boolean {
            if (expireTime == null) {
                Logger.v("e", "Method isTimeExpire input param expireTime is null.")
                return true
            } else {
                return try {
                    if (expireTime!!.toLong() - System.currentTimeMillis() >= 0L) {
                        Logger.i("e", "isSpExpire false.")
                        false
                    } else {
                        Logger.i("e", "isSpExpire true.")
                        true
                    }
                } catch (e: NumberFormatException) {
                    Logger.v("e", "isSpExpire spValue NumberFormatException.")
                    true
                }
            }
        }

        //判断是否即将过期
        fun isSpWillExpire(expireTime: Long?): Boolean {
            if (expireTime == null) {
                Logger.v("e", "Method isTimeWillExpire input param expireTime is null.")
                return true
            } else {
                return try {
                    // Expiry is moved forward by a margin of 300000 ms. With now = 1,000,000 and
                    // expireTime = 1,200,000, the check is 1,200,000 - 1,300,000 < 0, so the
                    // result is true even though the time has not yet passed.
                    if (expireTime!!.toLong() - (System.currentTimeMillis() + 300000L) >= 0L) {
                        Logger.v("e", "isSpExpire false.")
                        false
                    } else {
                        true
                    }
                } catch (timeNum: NumberFormatException) {
                    Logger.v("e", "isSpExpire spValue NumberFormatException.")
                    true
                }
            }
        }

        // The pool size is max(2, min(cores - 1, 4)). With 8 cores, min(7, 4) = 4 threads; with 2
        // cores, min(1, 4) = 1, which is raised to 2. The thread factory is built from forTasks.
        fun newThreadPool(forTasks: Boolean): ExecutorService {
            val factory = androidx.work.c_2(forTasks)
            return Executors.newFixedThreadPool(
                Math.max(
                    2,
                    Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)
                ),
                factory
            )
        }

        // Pairs the new types with the old parameters by position, and zip stops at the shorter
        // list. Each copy keeps the old index, annotations, name, default flag, crossinline and
        // noinline flags and source, and it takes the new type and newOwner with a null original.
        // A vararg element type is taken again from the new type through the builtins of
        // newOwner's module. A parameter that is not a ValueParameterDescriptorImpl makes the cast
        // throw.
        fun copyValueParameters(list: ArrayList<KotlinType>, oldValueParameters: Collection<ValueParameterDescriptor>, newOwner: CallableDescriptor): ArrayList<ValueParameterDescriptorImpl> {
            list.size
            oldValueParameters.size
            val pairs = list.zip(oldValueParameters)
            val arrayList: ArrayList<ValueParameterDescriptorImpl> = ArrayList(pairs.size)

            for (pair in pairs) {
                val type = pair.component1()
                val oldParameter = pair.component2()
                val oldParameterImpl = oldParameter as ValueParameterDescriptorImpl
                val index = oldParameterImpl.index
                val annotations = (oldParameter as Annotated).annotations
                val name = (oldParameter as kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorImpl).name
                val declaresDefault = oldParameterImpl.declaresDefaultValue()
                val varargElementType = if (oldParameterImpl.varargElementType != null) {
                    DescriptorUtilsKt.getModule(newOwner).builtIns.getArrayElementType(type)
                } else {
                    null
                }
                val source = (oldParameter as DeclarationDescriptorNonRootImpl).source
                val isCrossinline = oldParameterImpl.isCrossinline
                val isNoinline = oldParameterImpl.isNoinline
                arrayList.add(
                    ValueParameterDescriptorImpl(
                        newOwner,
                        null,
                        index,
                        annotations,
                        name,
                        type,
                        declaresDefault,
                        isCrossinline,
                        isNoinline,
                        varargElementType,
                        source
                    )
                )
            }

            return arrayList
        }

        // Returns whatever findKotlinClass gives for the class id and metadata version, or null
        // when it finds nothing.
        fun KotlinClassFinder.getKotlinClass(classId: ClassId, jvmMetadataVersion: MetadataVersion): KotlinJvmBinaryClass? {
            val findKotlinClass = KotlinClassFinderKt.findKotlinClass(this, classId, jvmMetadataVersion)
            return if (findKotlinClass != null) findKotlinClass as KotlinJvmBinaryClass else null
        }

        // Returns the only INSTANCE parameter, or null when there is none or more than one.
        fun getInstanceParameter(callable: KCallable<*>): KParameter? {
            // Every parameter is cast to KParameterImpl to read its kind, so a parameter of any
            // other implementation throws ClassCastException.
            return callable.parameters.filter {
                (it as KParameterImpl).kind == KParameter.Kind.INSTANCE
            }.singleOrNull()
        }

        fun findSourceOfClass(descriptor: ClassDescriptor): LazyJavaStaticClassScope? {
            var superClass: ClassDescriptor? = null
            // Takes the first supertype that is a CLASS or an ENUM_CLASS, after skipping Any and
            // Any?. Interface supertypes are never chosen, so a class whose only supertypes are
            // interfaces returns null.
            for (supertype: KotlinType in descriptor.defaultType.constructor.supertypes) {
                if (kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.isAnyOrNullableAny(supertype)) {
                    continue
                }
                val classifierDeclaration = supertype.constructor.declarationDescriptor
                if ((classifierDeclaration as? ClassDescriptor)?.kind == ClassKind.CLASS
                    || (classifierDeclaration as? ClassDescriptor)?.kind == ClassKind.ENUM_CLASS
                ) {
                    superClass = classifierDeclaration as ClassDescriptor
                    break
                }
            }
            if (superClass == null) {
                return null
            }
            // When the superclass has no LazyJavaStaticClassScope source, the search climbs further. It ends with null
            // once no class supertype remains.
            return superClass.staticScope as? LazyJavaStaticClassScope
                ?: findSourceOfClass(superClass)
        }

        // On the first call the executor pair is fetched from the component under the class lock,
        // and later calls reuse it. Each runnable goes to the pair's primary executor.
        fun runOnBackground(runnable: Runnable) {
            val a1 = synchronized(CompatUtils::class.java) {
                if (backgroundExecutor == null) {
                    backgroundExecutor = ComponentHolder.instance.component().backgroundExecutors()
                }
                backgroundExecutor
            }
            a1!!.primaryExecutor.execute(runnable)
        }

        fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner) {
            // Stores the owner as a view tag under the saved-state id key, so code that reads the
            // tag with that key finds it.
            setTag(SavedStateIds.view_tree_saved_state_registry_owner, owner)
        }

        fun setOverlapAnchor(window: PopupWindow, overlapAnchor: Boolean) {
            // From API 23 the compat call is used directly. Older versions reach the private field
            // through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PopupWindowCompat.setOverlapAnchor(window, overlapAnchor)
                return
            }
            if (!overlapAnchorResolved) {
                try {
                    val declaredField = PopupWindow::class.java.getDeclaredField("mOverlapAnchor")
                    overlapAnchorField = declaredField
                    declaredField.isAccessible = true
                } catch (e: NoSuchFieldException) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e)
                }
                // Set even when the field lookup fails, so that later calls skip the lookup and do
                // nothing.
                overlapAnchorResolved = true
            }
            val field = overlapAnchorField
            if (field != null) {
                try {
                    field.set(window, overlapAnchor)
                } catch (e2: IllegalAccessException) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e2)
                }
            }
        }

        fun setWindowLayoutType(window: PopupWindow, layoutType: Int) {
            // Same pattern as setOverlapAnchor, except the private method is invoked through
            // reflection. Any lookup or invoke error is ignored, so the call does nothing on
            // failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PopupWindowCompat.setWindowLayoutType(window, layoutType)
                return
            }
            if (!setWindowLayoutTypeResolved) {
                try {
                    val declaredMethod =
                        PopupWindow::class.java.getDeclaredMethod("setWindowLayoutType", Int::class.javaPrimitiveType)
                    setWindowLayoutTypeMethod = declaredMethod
                    declaredMethod.isAccessible = true
                } catch (e: Exception) {
                }
                setWindowLayoutTypeResolved = true
            }
            val method = setWindowLayoutTypeMethod
            if (method != null) {
                try {
                    method.invoke(window, Integer.valueOf(layoutType))
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun addFragmentIfAbsent(fragment: DialogFragment, tag: String, manager: FragmentManager) {
            // A fragment already registered under the tag stops the add, which keeps the same
            // dialog from appearing twice. commitAllowingStateLoss lets the add go through after
            // the state has been saved, though the add may then be lost if the state is restored.
            if (manager.findFragmentByTag(tag) == null) {
                val transaction = manager.beginTransaction()
                transaction.add(fragment, tag)
                transaction.commitAllowingStateLoss()
            }
        }

        @JvmStatic
        fun showSilentNotification(context: Context, silentModeInteractor: SilentModeInteractor, messageId: Int, duration: Int) {
            // When silent mode forbids notifications, nothing is posted; otherwise a ToastTask
            // built from the message id and duration runs on the background executor.
            if (!silentModeInteractor.canNotify()) {
                return
            }
            runOnBackground(ToastTask(context, messageId, duration))
        }

        @JvmStatic
        fun showSilentMessage(context: Context, silentModeInteractor: SilentModeInteractor, sequence: CharSequence?) {
            if (!silentModeInteractor.canNotify()) {
                return
            }
            // Uses the same silent-mode gate as showSilentNotification. It posts a TaskRunnable
            // with kind 1 and the given sequence, which may be null.
            runOnBackground(TaskRunnable(1, context, sequence))
        }

        @JvmStatic
        fun showMessageResource(id: Int, context: Context) {
            // Resolves the string resource and passes it on as HTML text, so markup inside the
            // resource is interpreted.
            val string = context.getString(id)
            showHtmlMessage(context, string)
        }

        @JvmStatic
        fun showHtmlMessage(context: Context, text: String) {
            // The HTML is parsed once, and each of the two posted DeferredActionTask instances
            // gets the same Spanned.
            val tag: Spanned? = Html.fromHtml(text)
            for (i in 0 until 2) {
                runOnBackground(DeferredActionTask(context, tag))
            }
        }

        fun runSuspendBlock(block: SuspendBlock, receiver: Any?, completion: Continuation<Any?>) {
            try {
                // Builds the coroutine through CoreUtils without an interceptor, then wraps it
                // with intercepted and resumes it with Unit so that the block starts running.
                val createCoroutineUnintercepted = with(CoreUtils) { block.createCoroutineUnintercepted(receiver, completion) }

                with(CoreUtils) { createCoroutineUnintercepted.intercepted() }.resumeWith(
                    Result.success(Unit)
                )
            } catch (th: Throwable) {
                // A failure while creating or starting the block is reported to completion and is
                // also rethrown, so both the continuation and the caller see it.
                completion.resumeWith(Result.failure(th))
                throw th
            }
        }

        // The store must be a DeviceOwnerAppControlUninstaller or the cast throws.
        fun uninstallAppFromStore(store: AppControlStore, packageName: String?, task: AppRemovalTask? = null) {
            // The task checks whether the package is still installed, so it also reports a timeout.
            (store as DeviceOwnerAppControlUninstaller).uninstallApp(packageName!!, { task?.invoke() }, { task?.invoke() })
        }

        /**
         * Schedules the periodic bases update as unique WorkManager work named [workName], run by
         * [UpdaterPeriodicEvent.UpdaterPeriodicEventWorker] with the period and first run time of
         * the update settings. Work already queued under that name is replaced by the current
         * settings; without an updater configuration the work is cancelled.
         */
        @JvmStatic
        fun applyUpdaterConfig(context: Context, updaterConfig: UpdaterConfiguration?, workName: String) {
            val workManager = WorkManager.getInstance(context)
            if (updaterConfig == null) {
                workManager.cancelUniqueWork(workName)
                return
            }
            // A new event is built from the current settings provider on each call, so the period
            // and first run time match the settings at the time of the call.
            val event = UpdaterPeriodicEvent(ComponentHolder.instance.getComponent().getSettingsProvider())
            // The wait until the first run is clamped at zero. A next run 90 minutes ahead gives
            // 5,400,000 ms, and a next run in the past gives 0, so the work starts at once.
            val initialDelay = Math.max(0L, event.nextUtcDate.time - System.currentTimeMillis())
            val request = PeriodicWorkRequest.Builder(
                UpdaterPeriodicEvent.UpdaterPeriodicEventWorker::class.java,
                event.periodHours.toLong(),
                TimeUnit.HOURS
            ).setInitialDelay(initialDelay, TimeUnit.MILLISECONDS).addTag(workName).build()
            workManager.enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.UPDATE, request)
        }

        // Maps a zero-based index to one of the values 1..3; falls back to 1.
        fun getIndexToValue(i: Int): Int {
            // Worked cases: i = 0 gives 1 and i = 2 gives 3, while i = -1 or i = 5 matches nothing
            // and returns 1.
            for (i2 in intArrayOf(1, 2, 3)) {
                if (i2 - 1 == i) {
                    return i2
                }
            }
            return 1
        }
    }
}
