// Stand-in for the SDK's walkthrough: a promotion of several pages.
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Walkthrough extends WMPromotionObject {
    private final List<PromotionPage> pages = new ArrayList<>();

    public Walkthrough(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("pages");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject page = array.optJSONObject(i);
            if (page != null) {
                pages.add(new PromotionPage(page));
            }
        }
    }

    public List<PromotionPage> getPages() {
        return pages;
    }
}
