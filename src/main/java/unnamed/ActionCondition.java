/*
 * Decides whether a registered action passes a toggle check. isMet picks one bit of the action's
 * requiredFlags from the three booleans given at construction, then also requires isPinned, which
 * tests the action's flagMask against blocked bits read from enterprise settings. Each call looks
 * the action up again through ActionRegistry, so an unknown id throws IllegalArgumentException.
 */
package unnamed;

/**
 * {@link ToggleCondition} based on the flags of an action.
 * <br/>
 * @see ActionRegistry, ActionFlags
 */
final class ActionCondition implements ToggleCondition {
    private final int actionId;
    private final boolean primary;
    private final boolean secondary;
    private final boolean tertiary;

    ActionCondition(int actionId, boolean primary, boolean secondary, boolean tertiary) {
        this.actionId = actionId;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public boolean isPinned() {
        ActionFlags actionInfo = ActionRegistry.getAction(this.actionId);
        EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
        // Any bit set here blocks every action whose flagMask shares it.
        int blockedFlags = ((Integer) enterpriseSettings.getValue(5)).intValue();
        if ((actionInfo.flagMask & 134217728) != 0) {
            // -134217729 is the complement of 134217728 (1<<27), so the AND clears only that bit;
            // it is set again only when setting 6 is false.
            blockedFlags &= -134217729;
            if (!((Boolean) enterpriseSettings.getValue(6)).booleanValue()) {
                blockedFlags |= 134217728;
            }
        }
        if ((actionInfo.flagMask & 67108864) != 0) {
            // Same override for bit 67108864 (1<<26), driven by setting 7.
            blockedFlags &= -67108865;
            if (!((Boolean) enterpriseSettings.getValue(7)).booleanValue()) {
                blockedFlags |= 67108864;
            }
        }
        return (actionInfo.flagMask & blockedFlags) == 0;
    }

    @Override // ToggleCondition
    public boolean isMet() {
        ActionFlags actionInfo = ActionRegistry.getAction(this.actionId);
        boolean satisfied = true;
        // The bit tested is 1 when primary is false, 4 when all three are true, 2 for primary and
        // secondary, 16 for primary and tertiary, and 8 for primary alone; e.g. requiredFlags 26
        // (16|8|2) fails only when primary is false or all three are true.
        if (this.primary) {
            if (this.secondary) {
                if (this.tertiary) {
                    if ((actionInfo.requiredFlags & 4) == 0) {
                        satisfied = false;
                    }
                } else if ((actionInfo.requiredFlags & 2) == 0) {
                    satisfied = false;
                }
            } else if (this.tertiary) {
                if ((actionInfo.requiredFlags & 16) == 0) {
                    satisfied = false;
                }
            } else if ((actionInfo.requiredFlags & 8) == 0) {
                satisfied = false;
            }
        } else if ((actionInfo.requiredFlags & 1) == 0) {
            satisfied = false;
        }
        return satisfied && isPinned();
    }
}
