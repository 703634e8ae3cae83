package components

import app.core3.ApplicationComponent
import com.evvania.KisMainIntents
import com.fenvevel.remotecontrol.di.RemoteControlComponentFactory
import javax.inject.Provider

/**
 * Hands out the application component; the application implements it. The companion gives
 * static access for classes the component does not build.
 */
interface ComponentProvider {
    fun getAppComponent(): ApplicationComponent

    companion object {
        /** The application component, once the application has built it in attachBaseContext. */
        @JvmField
        val instance: Provider<ApplicationComponent> = Provider { KisMainIntents.appComponent }

        /** The remote-control component, built on first use and kept for the process. */
        @JvmStatic
        fun getRemoteControlComponent(): Any = RemoteControlComponentHolder.component
    }
}

private object RemoteControlComponentHolder {
    val component: Any by lazy { RemoteControlComponentFactory() }
}
