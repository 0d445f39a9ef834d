// Stand-in for the SDK's onboarding goals: the goals reached on an onboarding list, as the value of its user attribute.
package abbi.io.abbisdk;

import org.json.JSONArray;

public class OnboardingGoals {
    private static final OnboardingGoals instance = new OnboardingGoals();

    public static OnboardingGoals getInstance() {
        return instance;
    }

    /** Asked for when a list is first registered; the stand-in tracks no goals, so none are reached yet. */
    public String getGoalsValue(long promotionId) {
        return new JSONArray().toString();
    }
}
