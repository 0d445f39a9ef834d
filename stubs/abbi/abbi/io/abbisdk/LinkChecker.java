// Stand-in for the SDK's link checks: a promotion link has a "promotion/<id>" path, a safe-start link a promotion_id parameter.
package abbi.io.abbisdk;

public class LinkChecker {
    public static boolean isPromotionLink(String link) {
        return link.contains("promotion/");
    }

    public static boolean isSafeStartLink(String link) {
        return new DeepLinkParser(link).getPromotionId() != null;
    }
}
