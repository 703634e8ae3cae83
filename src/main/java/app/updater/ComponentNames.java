/*
 * Resolves the component names of the Kmsh and Smh entries once, at class initialisation, and
 * keeps them in two constants.
 */
package app.updater;

import com.norsavia.updater.AvComponents;

public abstract class ComponentNames {
    public static final String kmshName;
    public static final String smhName;

    static {
        // The static block runs once, when the class is first initialised. Only the first two
        // results are stored; the later getComponentName calls keep no value.
        AvComponents avComponents = AvComponents.Kmsh;
        kmshName = avComponents.getComponentName();
        AvComponents avComponents2 = AvComponents.Smh;
        smhName = avComponents2.getComponentName();
        AvComponents avComponents3 = AvComponents.Kmsh;
        avComponents3.getComponentName();
        avComponents2.getComponentName();
        avComponents2.getComponentName();
        avComponents3.getComponentName();
        AvComponents.Kmshk.getComponentName();
    }
}
