package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PromotionLoaderTest {

    @Test
    public void leavesOutCampaignsPastTheirCapOrDeclinedForGood() throws Exception {
        for (long id = 101; id <= 103; id++) {
            PromotionApi.getInstance().putPromotion(id, new JSONObject("{content: []}"));
        }
        JSONObject campaigns = new JSONObject("{__ctx__: {id: 'test', data: {}}, '*': ["
                + "{_id: 101, enabled: true, cap: 1, trigger: 1, type: 1},"
                + "{_id: 102, enabled: true, cap: 1, trigger: 1, type: 1},"
                + "{_id: 103, enabled: true, cap: -1, trigger: 1, type: 1}]}");
        PromotionLoader first = new PromotionLoader(campaigns, false);
        assertEquals(3, first.getStaticPromotions().size());

        first.recordDisplay(101);
        ImpressionStore.getInstance().recordCta(103, "abbi://never");
        PromotionLoader next = new PromotionLoader(campaigns, false);

        assertNull(next.getPromotionById(101));
        assertNull(next.getPromotionById(103));
        assertNotNull(next.getPromotionById(102));
        List<WMPromotionObject> staticPromotions = next.getStaticPromotions();
        assertEquals(1, staticPromotions.size());
        assertEquals(102, staticPromotions.get(0).getPromotionId());
    }
}
