// Stand-in for the SDK's exclusion rules: a campaign is excluded once a campaign named in its "exclusions" list was shown.
package abbi.io.abbisdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExcludedCampaigns {
    public static List<JSONObject> getExcluded(List<JSONObject> campaigns) {
        List<JSONObject> excluded = new ArrayList<>();
        for (JSONObject campaign : campaigns) {
            JSONArray exclusions = campaign.optJSONArray("exclusions");
            for (int i = 0; exclusions != null && i < exclusions.length(); i++) {
                if (ImpressionStore.getInstance().getImpressionCount(exclusions.optLong(i)) > 0) {
                    excluded.add(campaign);
                    break;
                }
            }
        }
        return excluded;
    }
}
