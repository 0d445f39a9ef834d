// Stand-in for the SDK's capping rules: whether enough sessions or time passed since a campaign was last shown, or since "maybe" was tapped on it.
package abbi.io.abbisdk;

public class CappingRules {
    static final long MAYBE_PERIOD_MS = 24 * 60 * 60 * 1000L;

    public static boolean isMaybePeriodOver(long campaignId) {
        return System.currentTimeMillis() - ImpressionStore.getInstance().getLastCtaAt(campaignId) >= MAYBE_PERIOD_MS;
    }

    /** The interval counts "minutes", "hours" or "days" since the last impression; any other type counts sessions. */
    public static boolean isSessionIntervalPassed(long campaignId, int interval, String type) {
        ImpressionStore store = ImpressionStore.getInstance();
        if (store.getImpressionCount(campaignId) == 0) {
            return true;
        }
        long unit;
        switch (type) {
            case "minutes":
                unit = 60 * 1000L;
                break;
            case "hours":
                unit = 60 * 60 * 1000L;
                break;
            case "days":
                unit = 24 * 60 * 60 * 1000L;
                break;
            default:
                return SessionRegistry.getInstance().getSession() - store.getLastSession(campaignId) >= interval;
        }
        return System.currentTimeMillis() - store.getLastShownAt(campaignId) >= interval * unit;
    }
}
