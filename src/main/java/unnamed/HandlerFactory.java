package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;

import app.daldavik.StatusListener;

/**
 * Makes the command that carries out an anti-theft action, or null for an action it has no
 * command for.
 */
public interface HandlerFactory {
    ActionHandler createHandler(ActionInfo actionInfo, StatusListener commandClient);
}
