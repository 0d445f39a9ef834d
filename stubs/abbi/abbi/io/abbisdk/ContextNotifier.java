// Stand-in for the SDK's context notifier: with no SDK parts listening, it logs that a campaign context finished loading.
package abbi.io.abbisdk;

public class ContextNotifier {
    private static final ContextNotifier instance = new ContextNotifier();

    public static ContextNotifier getInstance() {
        return instance;
    }

    public void onContextLoaded(CampaignContext context) {
        Logger.debug("campaign context loaded: " + context.getId());
    }
}
