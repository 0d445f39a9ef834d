// Stand-in for the SDK's cache: keeps saved JSON text by key in memory and gives it back parsed.
package abbi.io.abbisdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CacheStorage {
    private static final CacheStorage instance = new CacheStorage();
    private final Map<String, String> entries = new HashMap<>();

    public static CacheStorage getInstance() {
        return instance;
    }

    public synchronized void save(String key, String json) {
        entries.put(key, json);
    }

    /** Null when nothing, or no JSON object, was saved under the key. */
    public synchronized JSONObject getJson(String key) {
        String json = entries.get(key);
        try {
            return json != null ? new JSONObject(json) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
