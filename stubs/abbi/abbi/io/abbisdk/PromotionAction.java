// Stand-in for the SDK's promotion action: a call to action of a promotion and the link it follows.
package abbi.io.abbisdk;

import org.json.JSONObject;

public class PromotionAction {
    private final String link;

    public PromotionAction(JSONObject json) {
        link = json.optString("link", null);
    }

    /** Null when the action links nowhere. */
    public String getLink() {
        return link;
    }
}
