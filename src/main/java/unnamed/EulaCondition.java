package unnamed;

/**
 * Shows the licence agreement screen while the agreement accepted last (general setting 35) is not
 * the one the app ships (kms_eula.index).
 */
public final class EulaCondition implements Condition2 {
    public static final EulaCondition instance = new EulaCondition();

    private EulaCondition() {
    }

    @Override
    public boolean evaluate() {
        int accepted = (Integer) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(35);
        return accepted != AppUtils.getEulaIndex(AppContext.getApplication());
    }
}
