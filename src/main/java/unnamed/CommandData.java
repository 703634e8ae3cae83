/*
 * Reply payload carrying a title, a message and a token. The constructor takes the token first,
 * before the title and the message.
 */
package unnamed;

public final class CommandData implements LocationResponse
{
  String title;
  String message;
  private String token;

  public CommandData(String token, String title, String message)
  {
    super();

    this.title = title;
    this.message = message;
    this.token = token;
  }
}
