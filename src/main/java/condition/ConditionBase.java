package condition;

import app.galrevan.ManagedConfigurationsController;
import conditions.Condition;

/**
 * Base of the conditions of the wizard's steps. A step that asks the user for settings is taken
 * only while the settings are not given by managed configurations; subclasses add what their
 * step needs on top of that.
 */
public abstract class ConditionBase implements Condition {
    public final ManagedConfigurationsController managedConfigurationsController;

    protected ConditionBase(ManagedConfigurationsController managedConfigurationsController) {
        this.managedConfigurationsController = managedConfigurationsController;
    }

    @Override
    public boolean isValid() {
        return !this.managedConfigurationsController.isUsingManagedConfigurations();
    }
}
