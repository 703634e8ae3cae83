/*
 * Keeps a Knox firewall matched to a list of package names, or switches the section off.
 * applyRules reads the current rules and compares them with the requested list. It then removes
 * rules for dropped packages, adds rules for new packages under each address type, appends IPv4
 * and IPv6 deny rules and enables the firewall. The firewall field must be assigned before
 * applyRules runs. allSucceeded folds each batch of FirewallResponse values into one boolean.
 */
package mapping;

import T7.MdmConfigurator;

import app.antivirus.CallbackFunction;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.net.firewall.FirewallResponse;
import com.samsung.android.knox.net.firewall.FirewallRule;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class MdmFirewallSection extends MdmConfigurator {
    /**
     * While this is null, applyRules makes no firewall calls and returns false.
     */
    public Firewall firewall;

    public MdmFirewallSection(Context context) {
        super(context);
        "MDMFirewall::".concat(getClass().getSimpleName());
    }

    /**
     * Returns false for a null array and true for an empty one. Otherwise CallbackFunction judges
     * each response, and the loop stops at the first one it rejects: for [accepted, rejected,
     * accepted] it returns false after the second.
     */
    public final boolean allSucceeded(FirewallResponse[] firewallResponseArr) {
        if (firewallResponseArr != null) {
            CallbackFunction callbackFunction = new CallbackFunction(this, 1);
            for (FirewallResponse response : firewallResponseArr) {
                if (!(Boolean) callbackFunction.invoke(response)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // T7.MdmConfigurator
    public final MdmSectionSettingsType getSectionType() {
        return MdmSectionSettingsType.Firewall;
    }

    /**
     * With enabled false, the section is turned off: rules are cleared and the firewall is disabled.
     * Otherwise the allow list is synced. Results are joined with &, so every step runs even after
     * one fails.
     */
    public final boolean applyRules(ArrayList packages, boolean enabled) {
        // Turns false only when an enable or disable call fails; the rule results are combined
        // into it separately.
        boolean result = true;
        Firewall firewall = this.firewall;
        if (firewall == null) {
            return false;
        }
        if (!enabled) {
            boolean cleared = allSucceeded(firewall.clearRules(15));
            if (this.firewall.isFirewallEnabled()) {
                FirewallResponse enableFirewall = this.firewall.enableFirewall(false);
                // A null response counts as a failure, the same as FAILED.
                if (enableFirewall == null || enableFirewall.getResult() == FirewallResponse.Result.FAILED) {
                    result = false;
                }
            }
            return cleared & result;
        }
        FirewallRule[] rules = firewall.getRules(1, null);
        // A null rule array is treated as empty, so a firewall with no rules compares against an
        // empty list.
        ArrayList currentPackages = new ArrayList(ArraysKt.map(rules == null ? new FirewallRule[0] : rules, new MappingFunction(0)));
        // ArrayList.equals depends on order, so the same packages in a different order still take
        // this branch. Both differences are then empty, and only the deny rules and the enable
        // check run. When the lists match, nothing is called and true is returned.
        if (!packages.equals(currentPackages)) {
            // Remove rules of packages that are no longer allowed
            List removedPackages = CollectionsKt.minus(currentPackages, packages);
            boolean removed;
            if (removedPackages.isEmpty()) {
                removed = true;
            } else {
                // The rules are fetched again so that whole FirewallRule objects, not the mapped
                // list, are passed to removeRules.
                FirewallRule[] currentRules = this.firewall.getRules(1, null);
                if (currentRules == null) {
                    currentRules = new FirewallRule[0];
                }
                ArrayList rulesToRemove = new ArrayList<>();
                for (FirewallRule rule : currentRules) {
                    if (removedPackages.contains(rule.getApplication().getPackageName())) {
                        rulesToRemove.add(rule);
                    }
                }
                removed = allSucceeded(this.firewall.removeRules((FirewallRule[]) rulesToRemove.toArray(new FirewallRule[0])));
            }
            // Add allow rules for newly allowed packages, for every address type
            List addedPackages = CollectionsKt.minus(packages, currentPackages);
            boolean added;
            if (addedPackages.isEmpty()) {
                added = true;
            } else {
                Firewall.AddressType[] addressTypes = Firewall.AddressType.values();
                added = true;
                // Each address type gets its own addRules batch: two new packages and three types
                // mean three calls of two rules each.
                for (Firewall.AddressType addressType : addressTypes) {
                    FirewallRule[] allowRules = (FirewallRule[]) CollectionsKt.map(addedPackages, new PackageAllowRuleFactory(this, addressType))
                            .toArray(new FirewallRule[0]);
                    // Because &= is used, later address types are still tried after one batch
                    // fails.
                    added &= allSucceeded(this.firewall.addRules(allowRules));
                }
            }
            boolean updated = removed & added;
            // Deny everything that is not explicitly allowed
            FirewallRule.RuleType ruleType = FirewallRule.RuleType.DENY;
            // The deny rules are added after the per-package rules and cover every address, port
            // and application for both IP versions.
            FirewallRule firewallRule = new FirewallRule(ruleType, Firewall.AddressType.IPV4);
            firewallRule.setIpAddress("*");
            firewallRule.setPortNumber("*");
            firewallRule.setApplication(new AppIdentity("*", null));
            FirewallRule firewallRule2 = new FirewallRule(ruleType, Firewall.AddressType.IPV6);
            firewallRule2.setIpAddress("*");
            firewallRule2.setPortNumber("*");
            firewallRule2.setApplication(new AppIdentity("*", null));
            boolean allSucceeded3 = updated & allSucceeded(this.firewall.addRules(new FirewallRule[]{firewallRule, firewallRule2}));
            // The firewall is enabled only if it is currently off, so an enable failure only
            // counts when a call was made.
            if (!this.firewall.isFirewallEnabled()) {
                FirewallResponse enableFirewall2 = this.firewall.enableFirewall(true);
                if (enableFirewall2 == null || enableFirewall2.getResult() == FirewallResponse.Result.FAILED) {
                    result = false;
                }
            }
            result &= allSucceeded3;
        }
        return result;
    }

    @Override // T7.MdmConfigurator
    public final int getSettingsLimit() {
        return 256;
    }
}
