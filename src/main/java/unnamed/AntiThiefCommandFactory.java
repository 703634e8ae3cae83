/*
 * Turns an incoming anti-theft action into a handler, then fills that handler's result from the
 * action info and hands the result back to the handler. createHandler delegates the choice of
 * command to createCommand, which picks a concrete command class from the action's type.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import app.command.CommandContext;
import app.daldavik.StatusListener;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSApplication;

public class AntiThiefCommandFactory implements HandlerFactory
{
  @Override
  public final ActionHandler createHandler(ActionInfo actionInfo, StatusListener commandClient)
  {
    // The listener is cast to CommandContext, so passing a listener of another type throws
    // ClassCastException here.
    ActionHandler actionHandler = createCommand(actionInfo, (CommandContext)commandClient);

    // Null means createCommand matched no case, so no result is filled or handled.
    if (actionHandler != null)
    {
      ActionResult actionResult = actionHandler.getResult();

      actionResult.setName(actionInfo.getCustomCommandId());
      actionResult.setTitle(actionInfo.getActionParams());
      actionResult.setSummary(actionInfo.getPhone());
      actionResult.setCompleted(actionInfo.isIgnoreSettings());

      actionHandler.handleResult(actionResult);
    }

    return actionHandler;
  }

  public ActionHandler createCommand(ActionInfo actionInfo, CommandContext context)
  {
    AntiThiefCommand antiThiefCommand = null;

    AntiThiefCommandType antiThiefCommandType = actionInfo.getActionName();

    // Switching on a null action type throws NullPointerException.
    switch(antiThiefCommandType)
    {
      case GetDeviceLocation:
        antiThiefCommand = new GetLocationCommand(KMSApplication.appContext, context);
        break;

      case GetPhotoFromDevice:
        antiThiefCommand = new PhotoCaptureCommand(context, 5);
        break;

      case Alarm:
        antiThiefCommand = new AlarmCommand(context);
        break;

      // Both reset types share one class, which gets the type itself to tell them apart.
      case SoftReset:
      case HardReset:
        antiThiefCommand = new ResetDeviceCommand(antiThiefCommandType);
        break;

      case BlockDevice:
        antiThiefCommand = new BlockDeviceCommand();
        break;

      case UnblockDevice:
        antiThiefCommand = new UnblockDeviceCommand();
        break;
    }

    // Stays null for any action type without a case above.
    return antiThiefCommand;
  }
}
