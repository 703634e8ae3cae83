/*
 * Enables a checkbox row only if feature 6 is on and the stored filter mode suits the row's own
 * mode number.
 */
package unnamed;

final class AntiSpamRuleCondition implements Condition {
    private FixedSetting gate = new FixedSetting(6);
    private int mode;

    AntiSpamRuleCondition(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isMet() {
        boolean result = false;
        if (this.gate.isMet()) {
            boolean z;
            int i = AppContext.getStartup().getMode();
            // Row mode 3 needs a stored mode other than 0 or 1, and row mode 4 one other than 0 or
            // 2. For example, stored mode 3 passes both. Any other row mode passes whenever the
            // gate is met.
            switch (this.mode) {
                case 3:
                    z = i != 0 && i != 1;
                    result = z;
                    break;
                case 4:
                    z = i != 0 && i != 2;
                    result = z;
                    break;
                default:
                    result = true;
                    break;
            }
        }
        return result;
    }
}
