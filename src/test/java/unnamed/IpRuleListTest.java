package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The firewall's per-app rule lists: address ranges, each with the port ranges a rule opens. */
public class IpRuleListTest {

    @Test
    public void ruleListsItsAddressAndPortRanges() {
        IpRuleList rules = new IpRuleList();
        rules.addRule("10.0.0.1-10.0.0.5:80-90", 2);
        assertEquals(Arrays.asList("10.0.0.1-10.0.0.5:80-90"), rules.listEntries(2));

        IpRuleList any = new IpRuleList();
        any.addRule("*:*", 2);
        assertEquals(Arrays.asList("*:*"), any.listEntries(2));
    }

    @Test
    public void overlappingRulesMergeTheirPorts() {
        IpRuleList rules = new IpRuleList();
        rules.addRule("10.0.0.1-10.0.0.9:80", 2);
        rules.addRule("10.0.0.5-10.0.0.20:443", 2);
        assertEquals(Arrays.asList(
                "10.0.0.1-10.0.0.4:80-80",
                "10.0.0.5-10.0.0.9:80-80",
                "10.0.0.5-10.0.0.9:443-443",
                "10.0.0.10-10.0.0.20:443-443"), rules.listEntries(2));

        rules.reset();
        assertTrue(rules.listEntries(2).isEmpty());
    }

    @Test
    public void anyAddressRuleKeepsTheRangesAboveAnEarlierRule() {
        IpRuleList rules = new IpRuleList();
        rules.addRule("10.0.0.1-10.0.0.9:80", 2);
        rules.addRule("*:443", 2);
        assertEquals(Arrays.asList(
                "0.0.0.0-10.0.0.0:443-443",
                "10.0.0.1-10.0.0.9:80-80",
                "10.0.0.1-10.0.0.9:443-443",
                "10.0.0.10-255.255.255.255:443-443"), rules.listEntries(2));
    }
}
