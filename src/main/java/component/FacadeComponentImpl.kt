package component

import antiphishingcomponent.AntiPhishingComponent
import antiphishingcomponent.AntiPhishingComponentImpl
import app.core3.ApplicationComponent
import com.dorrarex.components.urlchecker.UrlChecker
import com.dorrarex.platform.components.notificationlistener.impl.NotificationServicePermissionHelperImpl
import com.evvania.antiphishing.notifications.NotificationsAntiPhishingFacadeImpl
import com.evvania.antiphishing.notifications.NotificationsFacade
import notificationlistener.NotificationEventListener
import notificationlistener.NotificationListener
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The facades of the anti-phishing component. The notifications facade is built once, over the
 * notification listener of the platform container, and starts observing when it is built.
 */
class FacadeComponentImpl(private val antiPhishingComponent: AntiPhishingComponent) {

    private val notificationsFacade: NotificationsAntiPhishingFacadeImpl by lazy {
        val component = antiPhishingComponent as AntiPhishingComponentImpl
        val appComponent = component.appComponent as ApplicationComponent
        val platformDi = component.platformComponent as DI
        val notificationListener: NotificationListener = platformDi.direct.instance()
        NotificationsAntiPhishingFacadeImpl(
            NotificationServicePermissionHelperImpl(appComponent.context),
            notificationListener,
            lazy { platformDi.direct.instance<NotificationEventListener>() },
            appComponent.keyedEventRepository.get(),
            // No statistics sender and no native checker handle: the reputation is asked as is.
            UrlChecker(null, 0),
        ).also { it.start() }
    }

    fun notificationsFacade(): NotificationsFacade = notificationsFacade
}
