package kioskcomponent

import app.core3.ApplicationComponent

/** The kiosk part of the dependency graph; it builds on the application component. */
interface KioskComponent {
    val applicationComponent: ApplicationComponent
}
