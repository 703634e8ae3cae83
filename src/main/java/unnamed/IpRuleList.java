/*
 * Range map from IPv4 start addresses to per-range PortRuleLists, filled from "ips:ports" rule
 * strings by addRule and listed back by listEntries. Each node covers its key up to the next
 * node's key minus one, and the last node runs to 255.255.255.255. The constructor and reset both
 * leave one default node at key 0 covering every address, and merge combines two PortRuleLists.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class IpRuleList extends RangeMap
{
	public IpRuleList()
	{
		intervals.add(new IpRangeNode());
	}

	@Override
	protected final Object merge(Object target, Object value)
	{
		PortRuleList castThis = (PortRuleList) target;
		PortRuleList castOther = (PortRuleList) value;
		// The target is copied, then the ranges of value with action bit 2 and then those with bit
		// 1 are assigned onto the copy; each listed string has the form "start-end", e.g. "80-80".
		PortRuleList result = castThis.copy();

		for (String s : castOther.listRanges(2))
		{
			String[] ss = s.split(Pattern.quote("-"));
			result.assignRange(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), 2, 0);
		}
		for (String s : castOther.listRanges(1))
		{
			String[] ss = s.split(Pattern.quote("-"));
			result.assignRange(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), 1, 0);
		}

		return result;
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

	@SuppressLint("NewApi")
	public final ArrayList listEntries(int actionFlags)
	{
		String ranges;
		ArrayList ar = new ArrayList();

		for (IpRangeNode ipRangeNode : (java.util.Set<IpRangeNode>) intervals)
		{
			IpRangeNode next = (IpRangeNode) intervals.higher(ipRangeNode);

			if (next == null)
			{
				// A last node starting at 0 is the only node and spans every address, so it is
				// shown as "*".
				if (ipRangeNode.key == 0)
					ranges = "*";
				else
					ranges = IpRangeNode.formatIp(ipRangeNode.key) + "-" + IpRangeNode.formatIp(Integer.MAX_VALUE * 2 + 1);
			}
			else
				ranges = IpRangeNode.formatIp(ipRangeNode.key) + "-" + IpRangeNode.formatIp(next.key - 1);

			for (String portRule : ((PortRuleList) ipRangeNode.value).listRanges(2))
			{
				String[] rule_and_action = portRule.split(Pattern.quote(":"));
				if (rule_and_action[0].equals(Integer.toString(0x000) + "-" + Integer.toString(0xffff)))
					ar.add(ranges + ":*");
				else
					ar.add(ranges + ":" + rule_and_action[0]);
			}
		}
		return ar;
	}

	@Override
	public final Object clone()
	{
		return copy();
	}

	public final IpRuleList copy()
	{
		IpRuleList copy = new IpRuleList();
		// The constructor's default node is dropped so only copies of this list's nodes remain;
		// those node copies still share their PortRuleList values.
		copy.intervals.clear();
		for (IpRangeNode ipRangeNode : (java.util.Set<IpRangeNode>) intervals)
			copy.intervals.add(ipRangeNode.copy());

		return copy;
	}

	public final synchronized void addRule(String rule, int action)
	{
		// Each side of the colon is "*", one value or "a-b"; a rule without a colon throws
		// ArrayIndexOutOfBoundsException below, and bad numbers throw from parseIp or
		// Integer.parseInt.
		String[] rule_and_action = rule.split(Pattern.quote(":"));
		String[] ipInterval = {IpRangeNode.formatIp(0x0), IpRangeNode.formatIp(0xffffffff)};
		String[] portInterval = {Integer.toString(0x0), Integer.toString(0xffff)};

		if (!rule_and_action[0].equals("*"))
		{
			if (rule_and_action[0].contains("-"))
				ipInterval = rule_and_action[0].split(Pattern.quote("-"));
			else
			{
				ipInterval = new String[2];
				ipInterval[1] = ipInterval[0] = rule_and_action[0];
			}
		}

		if (!rule_and_action[1].equals("*"))
		{
			if (rule_and_action[1].contains("-"))
				portInterval = rule_and_action[1].split(Pattern.quote("-"));
			else
			{
				portInterval = new String[2];
				portInterval[1] = portInterval[0] = rule_and_action[1];
			}
		}

		PortRuleList prl = new PortRuleList();
		prl.assignRange(Integer.parseInt("0"), Integer.parseInt("65535"), 4, 0);
		prl.assignRange(Integer.parseInt(portInterval[0]), Integer.parseInt(portInterval[1]), 2, 1);
		assignRange(IpRangeNode.parseIp(ipInterval[0]), IpRangeNode.parseIp(ipInterval[1]), prl, 1);
	}

	public final void reset()
	{
		// Restores the single default node at key 0, as after construction.
		intervals.clear();
		intervals.add(new IpRangeNode());
	}
}
