// Stand-in for the SDK's content node: one element of a promotion page (text, image, button …) read from its JSON.
package abbi.io.abbisdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContentNode {
    protected final JSONObject json;

    ContentNode(JSONObject json) {
        this.json = json;
    }

    /** A node with "children" is a ContentGroup; null when there is no array. */
    static List<ContentNode> parseAll(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<ContentNode> nodes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject node = array.optJSONObject(i);
            if (node != null) {
                nodes.add(node.has("children") ? new ContentGroup(node) : new ContentNode(node));
            }
        }
        return nodes;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getType() {
        return json.optString("type");
    }

    /** Null when the node links nowhere. */
    public String getLink() {
        return json.optString("link", null);
    }

    public String getImageUrl() {
        return json.optString("image_url");
    }

    public JSONObject getProperties() {
        JSONObject properties = json.optJSONObject("properties");
        return properties != null ? properties : new JSONObject();
    }

    public JSONObject getRichText() {
        return json.optJSONObject("rich_text");
    }
}
