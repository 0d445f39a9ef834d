// Stand-in for the SDK's promotion model: a promotion's fields read from its JSON, its displays counted against its cap.
package abbi.io.abbisdk.model;

import abbi.io.abbisdk.CampaignEnums;
import abbi.io.abbisdk.ImpressionStore;
import abbi.io.abbisdk.PromotionAction;
import abbi.io.abbisdk.PromotionPage;
import abbi.io.abbisdk.PromotionStart;
import abbi.io.abbisdk.Walkthrough;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class WMPromotionObject {
    protected final JSONObject json;
    private final List<PromotionAction> actions = new ArrayList<>();
    private final PromotionEventsData promotionEventsData;
    private long promotionId;
    private int displayCount;

    protected WMPromotionObject(JSONObject json) {
        this.json = json;
        promotionId = json.optLong("_id");
        JSONArray array = json.optJSONArray("actions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject action = array.optJSONObject(i);
            if (action != null) {
                actions.add(new PromotionAction(action));
            }
        }
        JSONObject startPoint = json.optJSONObject("start_point");
        promotionEventsData = new PromotionEventsData(startPoint != null ? startPoint.optString("event") : "");
    }

    /** A walkthrough when the data has pages, else a one-page promotion; null without data. */
    public static WMPromotionObject promotionWithData(JSONObject data) {
        if (data == null) {
            return null;
        }
        return data.has("pages") ? new Walkthrough(data) : new PromotionPage(data);
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    /** Null for an unknown "type". */
    public CampaignEnums.CampaignType getCls() {
        return CampaignEnums.CampaignType.fromCode(json.optInt("type"));
    }

    /** Null for an unknown "trigger". */
    public CampaignEnums.TriggerType getTrigger() {
        return CampaignEnums.TriggerType.fromCode(json.optInt("trigger"));
    }

    public int getPriority() {
        return json.optInt("priority");
    }

    public List<PromotionAction> getActions() {
        return actions;
    }

    public PromotionEventsData getPromotionEventsData() {
        return promotionEventsData;
    }

    public boolean isWalkthrough() {
        return this instanceof Walkthrough;
    }

    /** A walkthrough whose pages of type 7 lead on to their target links. */
    public boolean isSWT() {
        return json.optBoolean("swt");
    }

    public String getLastCta() {
        return ImpressionStore.getInstance().getLastCta(promotionId);
    }

    public void increaseDisplayCount() {
        displayCount++;
        ImpressionStore.getInstance().recordImpression(promotionId);
    }

    /** Shown as often as its cap allows, over all sessions; a cap of -1 is unlimited. */
    public boolean didReachCappingLimit() {
        int cap = json.optInt("cap", 1);
        return cap != -1 && ImpressionStore.getInstance().getImpressionCount(promotionId) >= cap;
    }

    /** Shown as often as its cap allows since this object was loaded, that is in this session. */
    public boolean didReachInSessionCappingLimit() {
        int cap = json.optInt("cap", 1);
        return cap != -1 && displayCount >= cap;
    }

    public static class PromotionEventsData {
        private final String eventKey;
        private PromotionStart.StartMode startMode;

        PromotionEventsData(String eventKey) {
            this.eventKey = eventKey;
        }

        /** The event that starts the promotion, from its "start_point". */
        public String getEventKey() {
            return eventKey;
        }

        public void setStartMode(PromotionStart.StartMode startMode) {
            this.startMode = startMode;
        }
    }
}
