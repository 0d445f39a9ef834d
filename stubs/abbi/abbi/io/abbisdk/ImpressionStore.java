// Stand-in for the SDK's impression store: how often, when and in which session each campaign was shown, and the last call to action tapped on it, kept in memory.
package abbi.io.abbisdk;

import java.util.HashMap;
import java.util.Map;

public class ImpressionStore {
    private static final ImpressionStore instance = new ImpressionStore();
    private final Map<Long, Record> records = new HashMap<>();

    private static class Record {
        int count;
        long shownAt;
        int session;
        String lastCta;
        long ctaAt;
    }

    public static ImpressionStore getInstance() {
        return instance;
    }

    private Record record(long campaignId) {
        Record record = records.get(campaignId);
        if (record == null) {
            record = new Record();
            records.put(campaignId, record);
        }
        return record;
    }

    public synchronized void recordImpression(long campaignId) {
        Record record = record(campaignId);
        record.count++;
        record.shownAt = System.currentTimeMillis();
        record.session = SessionRegistry.getInstance().getSession();
    }

    /** Records a call to action tapped on the campaign, such as "never" or "maybe". */
    public synchronized void recordCta(long campaignId, String cta) {
        Record record = record(campaignId);
        record.lastCta = cta;
        record.ctaAt = System.currentTimeMillis();
        CtaStore.getInstance().add(campaignId, cta);
    }

    public synchronized int getImpressionCount(long campaignId) {
        return record(campaignId).count;
    }

    public synchronized String getLastCta(long campaignId) {
        return record(campaignId).lastCta;
    }

    synchronized long getLastShownAt(long campaignId) {
        return record(campaignId).shownAt;
    }

    synchronized int getLastSession(long campaignId) {
        return record(campaignId).session;
    }

    synchronized long getLastCtaAt(long campaignId) {
        return record(campaignId).ctaAt;
    }
}
