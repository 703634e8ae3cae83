package kioskcomponent

import app.core3.ApplicationComponent

class KioskComponentImpl(
    override val applicationComponent: ApplicationComponent,
) : KioskComponent
