/*
 * Simple pair of strings; ServerEndpoint uses it to get a host and a path back from one call.
 */
package unnamed;

public final class NameValuePair
{
	public String name;
	public String value;



    public NameValuePair(String n, String v)
    {
        name = n;
        value = v;
    }
}
