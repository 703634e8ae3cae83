package componentprovider

import com.evvania.antiphishing.di.AntiPhishingComponentHolder
import component.FacadeComponentImpl

/**
 * Hands out the one facade component, built on first use over the anti-phishing component.
 */
object FacadeComponentProvider {

    private val component: FacadeComponentImpl by lazy {
        FacadeComponentImpl(AntiPhishingComponentHolder.component)
    }

    @JvmStatic
    fun provide(): FacadeComponentImpl = component
}
