/*
 * Range entry keyed by the first port of a range, 0 to 65535, with an Integer action as value; the
 * default node starts at port 0 with action 1. toString names 1 "allow", 2 "deny" and any other
 * value "nomatter", e.g. "80-deny", and copies are new nodes with the same key and value.
 */
package unnamed;

public final class PortRangeNode extends RangeEntry
{
	public PortRangeNode()
	{
		this(0, 1);
	}

	private PortRangeNode(int i, int defaultAction)
	{
		super(i, defaultAction);
	}

	@Override
	protected final RangeEntry withValue(int i, Object defaultAction)
	{
		return new PortRangeNode(i, (Integer) defaultAction);
	}

	@Override
	protected final Object getValue()
	{
		return 1;
	}

	@Override
	protected final int getEnd()
	{
		return 0xffff;
	}

	@Override
	public final String toString()
	{
		return key + "-" +
				((Integer) value == 1 ? "allow" : (Integer) value == 2 ? "deny" : "nomatter");
	}

	public final PortRangeNode copy()
	{
		return new PortRangeNode(key, (Integer) value);
	}

	@Override
	public final Object clone()
	{
		return new PortRangeNode(key, (Integer) value);
	}
}
