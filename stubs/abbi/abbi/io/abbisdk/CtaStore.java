// Stand-in for the SDK's call-to-action store: the calls to action tapped on each campaign, in order, kept in memory.
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CtaStore {
    private static final CtaStore instance = new CtaStore();
    private final Map<Long, ArrayList<String>> ctas = new HashMap<>();

    public static CtaStore getInstance() {
        return instance;
    }

    synchronized void add(long campaignId, String cta) {
        if (!ctas.containsKey(campaignId)) {
            ctas.put(campaignId, new ArrayList<String>());
        }
        ctas.get(campaignId).add(cta);
    }

    public synchronized ArrayList<String> getCtas(long campaignId) {
        ArrayList<String> list = ctas.get(campaignId);
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }
}
