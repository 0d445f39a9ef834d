// Stand-in for the SDK's promotion page: a one-page promotion, or one page of a walkthrough, with its content nodes and links.
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;

import java.util.List;

public class PromotionPage extends WMPromotionObject {
    private final List<ContentNode> contentNodes;

    public PromotionPage(JSONObject json) {
        super(json);
        contentNodes = ContentNode.parseAll(json.optJSONArray("content"));
    }

    public List<ContentNode> getContentNodes() {
        return contentNodes;
    }

    public int getPageType() {
        return json.optInt("page_type");
    }

    /** Null when the page has none. */
    public String getDeepLink() {
        return json.optString("deep_link", null);
    }

    /** Null when the page has none. */
    public String getTargetLink() {
        return json.optString("target_link", null);
    }
}
