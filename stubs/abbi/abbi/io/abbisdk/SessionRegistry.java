// Stand-in for the SDK's session registry: each campaign context registered starts a new session; the contexts are kept by id.
package abbi.io.abbisdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SessionRegistry {
    private static final SessionRegistry instance = new SessionRegistry();
    private final Map<String, JSONObject> contexts = new HashMap<>();
    private int session;

    public static SessionRegistry getInstance() {
        return instance;
    }

    /** flags: none are defined by the stand-in. */
    public synchronized void register(String contextId, JSONObject data, int flags) {
        contexts.put(contextId, data);
        session++;
    }

    /** The number of the current session, 0 before any context was registered. */
    public synchronized int getSession() {
        return session;
    }
}
