// Stand-in for the SDK's public entry class: only setting a user attribute, kept in SdkStore.
package abbi.io.abbisdk;

public class ABBI {
    /** A null value clears the attribute. */
    public static void setUserAttribute(String name, Object value) {
        SdkStore.getInstance().getUserAttributes().set(name, value);
    }
}
