package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a PromotionLoader from a small campaign list of its own (a static page and a launcher
 * walkthrough) and prints what its public calls give back. The stand-in API serves the content.
 */
public class PromotionLoaderExample {

    public static void main(String[] args) throws Exception {
        PromotionApi api = PromotionApi.getInstance();
        // Promotion 1 has a button linking to promotion 3, which is fetched as a linked promotion.
        api.putPromotion(1, new JSONObject("{content: [{id: 'b1', type: 'btn', link: 'app://promotion/3'}]}"));
        api.putPromotion(2, new JSONObject("{pages: [{page_type: 1, content: [{id: 'i1', type: 'img', image_url: 'https://images.invalid/tour.png'}]},"
                + " {page_type: 2, content: [{id: 't1', type: 'text'}]}]}"));
        api.putPromotion(3, new JSONObject("{content: [{id: 't2', type: 'text'}]}"));

        JSONObject campaigns = new JSONObject("{__ctx__: {id: 'home', data: {screen: 'home'}}, '*': ["
                + "{_id: 1, name: 'Welcome', enabled: true, cap: 1, priority: 2, trigger: 1, type: 1, start_point: {event: 'home_shown'}},"
                + "{_id: 2, name: 'Tour', enabled: true, cap: -1, priority: 1, trigger: 2, type: 2, start_point: {event: 'menu_opened'}}]}");

        PromotionLoader loader = new PromotionLoader(campaigns, false);
        System.out.println("context: " + loader.getContext().getId());
        for (long id = 1; id <= 3; id++) {
            System.out.println("promotion " + id + ": " + describe(loader.getPromotionById(id)));
        }
        for (Map.Entry<String, List<WMPromotionObject>> entry : loader.getPromotionsByEventKey().entrySet()) {
            System.out.println("event key " + entry.getKey() + ": " + ids(entry.getValue()));
        }
        System.out.println("static promotions: " + ids(loader.getStaticPromotions()));
        System.out.println("launcher promotions: " + ids(loader.getLauncherPromotions()));

        // Promotion 1 may be shown once: after one display it leaves the static list, and the
        // next session's load leaves it out.
        loader.recordDisplay(1);
        loader.removeStaticPromotion(1);
        System.out.println("after one display of 1, static promotions: " + ids(loader.getStaticPromotions()));
        PromotionLoader next = new PromotionLoader(campaigns, false);
        System.out.println("next session: promotion 1: " + describe(next.getPromotionById(1))
                + ", static promotions: " + ids(next.getStaticPromotions())
                + ", launcher promotions: " + ids(next.getLauncherPromotions()));
    }

    private static String describe(WMPromotionObject promotion) {
        if (promotion == null) {
            return "none";
        }
        return (promotion.isWalkthrough() ? "walkthrough of " + ((Walkthrough) promotion).getPages().size() + " pages" : "page")
                + (promotion.getCls() != null ? ", " + promotion.getCls().getLabel() : "")
                + (promotion.getTrigger() != null ? ", " + promotion.getTrigger().getLabel() + " trigger" : "")
                + ", priority " + promotion.getPriority();
    }

    private static List<Long> ids(List<WMPromotionObject> promotions) {
        List<Long> ids = new ArrayList<>();
        for (WMPromotionObject promotion : promotions) {
            ids.add(promotion.getPromotionId());
        }
        return ids;
    }
}
