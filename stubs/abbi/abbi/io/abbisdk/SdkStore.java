// Stand-in for the SDK's store: holds the user attributes in memory.
package abbi.io.abbisdk;

import java.util.HashMap;
import java.util.Map;

public class SdkStore {
    private static final SdkStore instance = new SdkStore();
    private final UserAttributes userAttributes = new UserAttributes();

    public static SdkStore getInstance() {
        return instance;
    }

    public UserAttributes getUserAttributes() {
        return userAttributes;
    }

    public static class UserAttributes {
        private final Map<String, Object> attributes = new HashMap<>();

        public synchronized Object getAttribute(String name) {
            return attributes.get(name);
        }

        /** A copy, so it can be read while attributes change. */
        public synchronized Map<String, Object> getAllAttributes() {
            return new HashMap<>(attributes);
        }

        /** A null value removes the attribute. */
        synchronized void set(String name, Object value) {
            if (value == null) {
                attributes.remove(name);
            } else {
                attributes.put(name, value);
            }
        }
    }
}
