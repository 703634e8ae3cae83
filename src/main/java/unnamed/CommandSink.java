/*
 * Destination to which commands send their reply objects.
 */
package unnamed;

public abstract class CommandSink
{
  public abstract void send(LocationResponse result);
}
