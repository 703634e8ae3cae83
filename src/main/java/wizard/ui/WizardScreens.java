package wizard.ui;

import com.fenvevel.wizard.WizardStep;

import conditions.Condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wizard's steps, each with the condition under which it is shown, and the navigation that
 * remembers the current and the next step.
 */
public final class WizardScreens {
    /** Every step but None, in the order the wizard knows them. */
    public static final List<WizardStep> DEFAULT_STEPS;

    static {
        List<WizardStep> steps = new ArrayList<>(WizardStep.getEntries());
        steps.remove(WizardStep.None);
        DEFAULT_STEPS = Collections.unmodifiableList(steps);
    }

    private static final Condition ALWAYS = () -> true;

    public final WizardNavigation navigation;
    private final Map<WizardStep, Condition> conditions = new LinkedHashMap<>();

    public WizardScreens(WizardNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * The given steps, each always shown, with a navigation kept in memory only.
     */
    public WizardScreens(List<WizardStep> steps) {
        this(new MemoryNavigation());
        for (WizardStep step : steps) {
            add(step, ALWAYS);
        }
    }

    /** A step added again replaces its condition and keeps its place. */
    public void add(WizardStep step, Condition condition) {
        conditions.put(step, condition);
    }

    /** A step that was not added is never shown. */
    public boolean isShown(WizardStep step) {
        Condition condition = conditions.get(step);
        return condition != null && condition.isValid();
    }

    /**
     * The step to show: the current step while it is still shown, else the next step, which then
     * becomes the current one; None when neither is to be shown.
     */
    public WizardStep resolveStep() {
        WizardStep current = WizardStepLookup.findById(navigation.getCurrentStep());
        if (current != WizardStep.None && isShown(current)) {
            return current;
        }
        WizardStep next = WizardStepLookup.findById(navigation.getNextStep());
        if (next != WizardStep.None && isShown(next)) {
            navigation.setCurrentStep(next.getId());
            navigation.setNextStep(WizardStep.None.getId());
            return next;
        }
        return WizardStep.None;
    }

    /**
     * Moves on from the current step: the first step after it, in the order the steps were added,
     * that is to be shown becomes the current one; None when no step after it is to be shown.
     */
    public WizardStep moveToNextStep() {
        WizardStep current = WizardStepLookup.findById(navigation.getCurrentStep());
        boolean passed = !conditions.containsKey(current);
        for (WizardStep step : conditions.keySet()) {
            if (passed && isShown(step)) {
                navigation.setCurrentStep(step.getId());
                return step;
            }
            passed |= step == current;
        }
        return WizardStep.None;
    }

    private static final class MemoryNavigation implements WizardNavigation {
        private int currentStep = WizardStep.None.getId();
        private int nextStep = WizardStep.None.getId();

        @Override
        public void setNextStep(int stepId) {
            nextStep = stepId;
        }

        @Override
        public int getNextStep() {
            return nextStep;
        }

        @Override
        public void setCurrentStep(int stepId) {
            currentStep = stepId;
        }

        @Override
        public int getCurrentStep() {
            return currentStep;
        }
    }
}
