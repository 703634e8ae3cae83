/*
 * Range map from starting ports to Integer actions, beginning with one default node at port 0 with
 * action 1; merge just takes the newer value. listRanges reports ranges whose action shares a bit
 * with the mask as "start-end" text, which IpRuleList parses back.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public final class PortRuleList extends RangeMap
{
	public PortRuleList()
	{
		intervals.add(new PortRangeNode());
	}

	@Override
	protected final Object merge(Object target, Object value)
	{
		return (Integer) value;
	}

	@Override
	public final String toString()
	{
		int i = 0;

		String list = "[";
		for (Object element : intervals)
			list += i++ + ":" + element.toString() + (i != intervals.size() ? "|" : "]");

		return list;
	}

	@Override
	public final Object clone()
	{
		return copy();
	}

	public final PortRuleList copy()
	{
		PortRuleList copy = new PortRuleList();
		copy.intervals.clear();
		// Each node is copied after the constructor's default node is dropped.
		for (PortRangeNode portRangeNode : (java.util.Set<PortRangeNode>) intervals)
			copy.intervals.add(portRangeNode.copy());

		return copy;
	}

	@SuppressLint("NewApi")
	public final ArrayList<String> listRanges(int actionMask)
	{
		ArrayList<String> ar = new ArrayList<String>();

		for (PortRangeNode portRangeNode : (java.util.Set<PortRangeNode>) intervals)
		{
			// Each node ends one below the next node's key and the last at 65535: nodes 0:4, 80:2,
			// 81:4 with mask 2 give ["80-80"].
			if ((((Integer) portRangeNode.value & actionMask)) != 0)
			{
				PortRangeNode next = (PortRangeNode) intervals.higher(portRangeNode);
				if (next == null)
					ar.add(portRangeNode.key + "-" + "65535");
				else
					ar.add(portRangeNode.key + "-" + (next.key - 1));
			}
		}
		return ar;
	}
}
