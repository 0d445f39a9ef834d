// Stand-in for the SDK's deep-link parser: reads the promotion_id query parameter of a link.
package abbi.io.abbisdk;

public class DeepLinkParser {
    private String promotionId;

    public DeepLinkParser(String link) {
        int query = link.indexOf('?');
        if (query >= 0) {
            for (String pair : link.substring(query + 1).split("&")) {
                if (pair.startsWith("promotion_id=")) {
                    promotionId = pair.substring("promotion_id=".length());
                }
            }
        }
    }

    /** Null when the link carries no promotion id. */
    public String getPromotionId() {
        return promotionId;
    }
}
