// Stand-in for the SDK's campaign context: the "__ctx__" object of the campaign data, its id and data.
package abbi.io.abbisdk;

import org.json.JSONObject;

public class CampaignContext {
    private final String id;
    private final JSONObject data;

    public CampaignContext(JSONObject json) {
        id = json.optString("id");
        data = json.optJSONObject("data");
    }

    public String getId() {
        return id;
    }

    public JSONObject getData() {
        return data;
    }
}
