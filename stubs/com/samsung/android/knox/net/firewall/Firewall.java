// Stand-in for the Samsung Knox SDK's Firewall: the rules of the Knox firewall kept in memory.
package com.samsung.android.knox.net.firewall;

import java.util.ArrayList;
import java.util.List;

/**
 * The Knox firewall. Rules are kept in the order added; a rule is enabled while the firewall is
 * on. Rule kinds are taken as masks: 1 allow, 2 deny, 4 reroute, 8 redirect exception, 15 all.
 */
public class Firewall {

    public static final int FIREWALL_ALLOW_RULE = 1;
    public static final int FIREWALL_DENY_RULE = 2;
    public static final int FIREWALL_REROUTE_RULE = 4;
    public static final int FIREWALL_REDIRECT_EXCEPTION_RULE = 8;
    public static final int FIREWALL_ALL_RULES = 15;

    public enum AddressType { IPV4, IPV6 }

    public enum PortLocation { ALL, LOCAL, REMOTE }

    public enum NetworkInterface { ALL_NETWORKS, WIFI_DATA_ONLY, MOBILE_DATA_ONLY }

    public enum Direction { ALL, INPUT, OUTPUT, FORWARD }

    public enum Protocol { ALL, TCP, UDP }

    private final List<FirewallRule> rules = new ArrayList<>();
    private boolean enabled;

    public synchronized FirewallResponse[] addRules(FirewallRule[] added) {
        FirewallResponse[] responses = new FirewallResponse[added.length];
        for (int i = 0; i < added.length; i++) {
            FirewallRule rule = added[i];
            if (rule == null || rule.getRuleType() == null || rule.getAddressType() == null) {
                responses[i] = new FirewallResponse(FirewallResponse.Result.FAILED, "Invalid rule");
                continue;
            }
            rule.setStatus(enabled ? FirewallRule.Status.ENABLED : FirewallRule.Status.PENDING);
            rules.add(rule);
            responses[i] = new FirewallResponse(FirewallResponse.Result.SUCCESS, "Rule added");
        }
        return responses;
    }

    public synchronized FirewallResponse[] removeRules(FirewallRule[] removed) {
        FirewallResponse[] responses = new FirewallResponse[removed.length];
        for (int i = 0; i < removed.length; i++) {
            boolean found = rules.remove(removed[i]);
            responses[i] = found
                    ? new FirewallResponse(FirewallResponse.Result.SUCCESS, "Rule removed")
                    : new FirewallResponse(FirewallResponse.Result.FAILED, "No such rule");
        }
        return responses;
    }

    public synchronized FirewallResponse[] clearRules(int ruleMask) {
        List<FirewallResponse> responses = new ArrayList<>();
        for (FirewallRule.RuleType type : FirewallRule.RuleType.values()) {
            if ((ruleMask & type.getMask()) == 0) {
                continue;
            }
            rules.removeIf(rule -> rule.getRuleType() == type);
            responses.add(new FirewallResponse(FirewallResponse.Result.SUCCESS, type + " rules cleared"));
        }
        return responses.toArray(new FirewallResponse[0]);
    }

    /** The rules of the kinds in the mask; a non-null status keeps only rules in that state. */
    public synchronized FirewallRule[] getRules(int ruleMask, FirewallRule.Status status) {
        List<FirewallRule> result = new ArrayList<>();
        for (FirewallRule rule : rules) {
            if ((ruleMask & rule.getRuleType().getMask()) != 0 && (status == null || rule.getStatus() == status)) {
                result.add(rule);
            }
        }
        return result.toArray(new FirewallRule[0]);
    }

    public synchronized boolean isFirewallEnabled() {
        return enabled;
    }

    public synchronized FirewallResponse enableFirewall(boolean enable) {
        enabled = enable;
        for (FirewallRule rule : rules) {
            rule.setStatus(enable ? FirewallRule.Status.ENABLED : FirewallRule.Status.DISABLED);
        }
        return new FirewallResponse(FirewallResponse.Result.SUCCESS, enable ? "Firewall enabled" : "Firewall disabled");
    }
}
