// Stand-in for the SDK's server API: answers promotion requests from the content handed to it with putPromotion, never from the network.
package abbi.io.abbisdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionApi {
    private static final PromotionApi instance = new PromotionApi();
    private final Map<Long, String> contents = new HashMap<>();

    public static PromotionApi getInstance() {
        return instance;
    }

    /** The content that later requests for this promotion are answered with. */
    public synchronized void putPromotion(long promotionId, JSONObject content) {
        contents.put(promotionId, content.toString());
    }

    /** Answers at once, with a fresh copy of the content, whatever the revision asked for. */
    public void requestPromotion(long promotionId, String revisionId, PromotionCallback callback) {
        String content;
        synchronized (this) {
            content = contents.get(promotionId);
        }
        if (content == null) {
            callback.onError(null, new Error("no promotion " + promotionId));
            return;
        }
        try {
            callback.onSuccess(new JSONObject(content), new HashMap<String, List<String>>());
        } catch (JSONException e) {
            callback.onError(null, new Error(e.getMessage()));
        }
    }

    /** Shown before, in a session before the current one. */
    public boolean wasSeenInPreviousSession(long promotionId) {
        ImpressionStore store = ImpressionStore.getInstance();
        return store.getImpressionCount(promotionId) > 0
                && store.getLastSession(promotionId) < SessionRegistry.getInstance().getSession();
    }
}
