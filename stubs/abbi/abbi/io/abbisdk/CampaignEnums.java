// Stand-in for the SDK's campaign enums: campaign class and trigger, by the numbers of the campaign JSON's "type" and "trigger".
package abbi.io.abbisdk;

public class CampaignEnums {
    public enum CampaignType {
        REGULAR(1, "regular"), LAUNCHER(2, "launcher");

        private final int code;
        private final String label;

        CampaignType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /** Null for an unknown number. */
        public static CampaignType fromCode(int code) {
            for (CampaignType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum TriggerType {
        STATIC(1, "static"), EVENT(2, "event");

        private final int code;
        private final String label;

        TriggerType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /** Null for an unknown number. */
        public static TriggerType fromCode(int code) {
            for (TriggerType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
