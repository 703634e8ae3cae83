/*
 * Base activity that posts a marker event to an event bus at each lifecycle transition, and by
 * default makes its window ignore touches while another window covers it. onCreate fetches the bus
 * from the app component before calling super, so the lateinit field is set before any later
 * callback posts to it. Start and resume events are posted after super runs, while pause, stop and
 * destroy events are posted before it. configureWindow must run before content is set, because
 * Window.requestFeature throws once content exists.
 */
package com.dorrarex.view

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.evvania.events.ActivityDestroyEvent
import com.evvania.events.ActivityPauseEvent
import com.evvania.events.ActivityResumeEvent
import com.evvania.events.ActivityStartEvent
import com.evvania.events.ActivityStopEvent
import com.evvania.events.EventMarker
import com.evvania.events.ScanEvent
import app.di.ComponentHolder

abstract class BaseAppCompatActivity : AppCompatActivity {

    private val filterTouchesWhenObscured: Boolean

    /**
     * With no argument, touch filtering is on.
     */
    @JvmOverloads
    constructor(filterTouchesWhenObscured: Boolean = true) {
        this.filterTouchesWhenObscured = filterTouchesWhenObscured
    }

    /**
     * Assigned in onCreate; posting before then throws, because the lateinit field is still
     * uninitialized.
     */
    lateinit var activityLifecycleEventEmitter: ScanEvent

    fun emitLifecycleEvent(eventMarker: EventMarker) {
        activityLifecycleEventEmitter.postEvent(eventMarker)
    }

    override fun onDestroy() {
        emitLifecycleEvent(ActivityDestroyEvent)
        super.onDestroy()
    }

    override fun onPause() {
        emitLifecycleEvent(ActivityPauseEvent)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        emitLifecycleEvent(ActivityResumeEvent)
    }

    override fun onStart() {
        super.onStart()
        emitLifecycleEvent(ActivityStartEvent)
    }

    override fun onStop() {
        emitLifecycleEvent(ActivityStopEvent)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val eventEmitter = ComponentHolder.daggerComponentsProvider.appComponent.getEventBus()
        // Throws if the component returned null, so a null bus never reaches the lateinit field.
        dagger.internal.Preconditions.checkNotNullFromProvides(eventEmitter)
        activityLifecycleEventEmitter = eventEmitter

        super.onCreate(savedInstanceState)

        // Ignore touches delivered while another window obscures this one
        if (filterTouchesWhenObscured) {
            // The flag is set on the decor view's root, so the filter covers the whole window.
            var rootView = window.decorView.rootView
            rootView.filterTouchesWhenObscured = true
            if (!rootView.getFilterTouchesWhenObscured()) {
                rootView.filterTouchesWhenObscured = false
            }
        }
    }

    fun configureWindow() {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFormat(PixelFormat.RGBA_8888)
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER)
    }
}
