// Stand-in for the SDK's content group: a content node holding child nodes, such as an onboarding list.
package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.List;

public class ContentGroup extends ContentNode {
    private final List<ContentNode> children;

    ContentGroup(JSONObject json) {
        super(json);
        children = parseAll(json.optJSONArray("children"));
    }

    public List<ContentNode> getChildren() {
        return children;
    }

    public String getComponentType() {
        return json.optString("component_type");
    }
}
