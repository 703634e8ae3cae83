package unnamed;

import java.util.regex.Pattern;

public final class IpRangeNode extends RangeEntry
{
	public IpRangeNode()
	{
		super(0, new PortRuleList());
	}

	private IpRangeNode(int i, PortRuleList defaultAction)
	{
		super(i, defaultAction);
	}

	@Override
	protected final RangeEntry withValue(int i, Object defaultAction)
	{
		return new IpRangeNode(i, (PortRuleList) defaultAction);
	}

	@Override
	protected final Object getValue()
	{
		return new PortRuleList();
	}

	@Override
	protected final int getEnd()
	{
		// 0xffffffff is -1 as an int, the bit pattern of 255.255.255.255.
		return 0xffffffff;
	}

	@Override
	public final String toString()
	{
		return formatIp(key) + "-" + (((PortRuleList) value).toString());
	}

	public final IpRangeNode copy()
	{
		IpRangeNode copy = new IpRangeNode();
		copy.key = key;
		// The value reference is assigned, so the copy and this node share one PortRuleList.
		copy.value = value;
		return copy;
	}

	@Override
	public final Object clone()
	{
		IpRangeNode copy = new IpRangeNode();
		copy.key = key;
		copy.value = value;
		return copy;
	}

	public static int parseIp(String s)
	{
		String[] parts = s.split(Pattern.quote("."));
		if (parts.length != 4)
			throw new IllegalArgumentException("Wrong IP " + s);
		int res = 0;
		for (int i = 0; i < 4; ++i)
			try
			{
				int elem = Integer.parseInt(parts[i]);
				if (elem < 0 || elem > 0xff)
					throw new IllegalArgumentException("Wrong IP " + s);
				res += elem << 8 * (3 - i);
			}
			catch (NumberFormatException ex)
			{
				throw new IllegalArgumentException("Wrong IP " + s);
			}
		return res;
	}

	public static String formatIp(int ip)
	{
		return Integer.toString(ip >>> 24) + "." + Integer.toString(ip >> 16 & 0xff) + "." + Integer.toString(ip >> 8 & 0xff) + "." + Integer.toString(ip & 0xff);
	}
}
