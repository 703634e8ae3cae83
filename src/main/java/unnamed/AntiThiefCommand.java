/*
 * Base for remote anti-theft commands. The handler receives its request source, result settings
 * and reply sink through handleRequest, handleResult and handleError, and all of these must be set
 * before finish is called. finish runs the command when canRun holds or the result is marked
 * completed, and only if the isRunning flag can move from false to true. Otherwise a reply built
 * for code 7 or code 4 goes to the sink, and onFailure is called.
 */
package unnamed;

import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AntiThiefCommand implements ActionHandler
{
  public final AntiThiefCommandType commandType;
  public RequestBuilder actionSource;
  boolean enabled;
  public CommandSink sink;
  private ActionResult settings;

  public AntiThiefCommand(AntiThiefCommandType commandType)
  {
    this.commandType = commandType;
    enabled = true;
  }

  @Override
  public final void finish()
  {
    boolean handled = true;

    if (canRun() || settings.isCompleted())
    {
      // compareAndSet lets only one caller start the command. A second finish while the flag is
      // set sends the code 7 reply instead of running the command twice.
      if (isRunning().compareAndSet(false, true))
      {
        run();

        handled = false;
      }
      else
      {
        // Send failures are logged and not rethrown, so onFailure still runs afterwards.
        try
        {
          sink.send(actionSource.buildForCode(7));
        }
        catch (Exception e)
        {
          KMSLog.logException(e);
        }
      }
    }
    else
    {
      try
      {
        sink.send(actionSource.buildForCode(4));
      }
      catch (Exception e)
      {
        KMSLog.logException(e);
      }
    }

    // onFailure runs on both the code 7 and the code 4 paths, but not after run.
    if(handled)
      onFailure();
  }

  protected abstract AtomicBoolean isRunning();

  public abstract boolean canRun();

  protected abstract void onFailure();

  protected abstract void run();

  /**
   * The result is created lazily, so the factory can fill it in before handing it back through
   * handleResult.
   */
  @Override
  public final ActionResult getResult()
  {
    if (settings == null)
      settings = new ActionResult();

    return settings;
  }

  /**
   * Stores the sink that finish uses for its code 4 and code 7 replies.
   */
  @Override
  public final void handleError(CommandSink sink)
  {
    this.sink = sink;
  }

  @Override
  public final void handleResult(ActionResult result)
  {
    settings = result;
  }

  @Override
  public final void handleRequest(RequestBuilder actionSource)
  {
    this.actionSource = actionSource;
  }

  @Override
  public final boolean isDone()
  {
    // enabled is set to true in the constructor and is not changed in this class.
    return enabled;
  }

  /**
   * Stores the result's title as text 1 of anti-theft section 2. When the title is blank, the
   * default SMS block text is written only if no text is stored yet, so an existing text is kept.
   */
  public final void showSmsText()
  {
    if (settings == null)
      settings = new ActionResult();

    String title = settings.getTitle();

    AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);

    if (StringUtils.isBlank(title))
    {
      if (StringUtils.isBlank((String) antiTheftSettings.getValue(1)))
      {
        antiTheftSettings.setValue(1, KMSApplication.appContext.getString(R.string.str_sms_block_default_text));
        antiTheftSettings.save();
      }
    }
    else
    {
      antiTheftSettings.setValue(1, title);
      antiTheftSettings.save();
    }
  }
}
