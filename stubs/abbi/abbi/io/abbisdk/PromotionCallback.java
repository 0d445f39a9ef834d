// Stand-in for the SDK's request callback: the answer to a promotion request.
package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface PromotionCallback {
    void onSuccess(JSONObject data, Map<String, List<String>> headers);

    void onError(JSONObject data, Error error);
}
