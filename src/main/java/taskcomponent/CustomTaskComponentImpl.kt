package taskcomponent

import app.core3.ApplicationComponent
import threat.PendingThreat

/**
 * The custom tasks component: its module and the application component it shares dependencies
 * with. A new one is built around the same application component on each request.
 */
class CustomTaskComponentImpl(
    @JvmField val module: PendingThreat,
    @JvmField val appComponent: ApplicationComponent,
) : CustomTaskComponent
