// Stand-in for the SDK's promotion start: how a promotion was started.
package abbi.io.abbisdk;

public class PromotionStart {
    public enum StartMode {
        LINKED_PROMOTION, SAFE_START
    }
}
