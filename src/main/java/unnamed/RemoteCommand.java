/*
 * Base reply object that names a remote command by integer id, name and anti-theft command type.
 */
package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;

public abstract class RemoteCommand implements LocationResponse
{
  public String name;
  public AntiThiefCommandType type;
  private int id;

  public RemoteCommand(int id, String name, AntiThiefCommandType type)
  {
    this.id = id;
    this.name = name;
    this.type = type;
  }
}
