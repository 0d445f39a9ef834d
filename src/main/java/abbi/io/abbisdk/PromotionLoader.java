/*
 * Turns a server response of campaign metadata into promotion objects ready for display, and
 * caches their content for offline use. The constructor registers the response context and filters
 * the "*" campaign list by enablement, impression caps, last CTA and exclusion rules. It then
 * rebuilds each campaign from cached content, or fetches it and reuses the cache when revision ids
 * match. Each campaign, fetched or failed, passes through processFetchedPromotion, which files it
 * by id, event key and static or launcher list, prefetches images and follows links to further
 * promotions. When the shared loadedCount reaches the campaign count, the lists are
 * priority-sorted, content is saved and the context-loaded notification fires.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionLoader {

    /**
     * Fields
     */
    @NonNull
    private Map<String, List<WMPromotionObject>> promotionsByKey = new HashMap<>();
    /**
     * Id lookup for every promotion built here, including linked promotions reached only through
     * links, which appear in no other collection.
     */
    @NonNull
    private LongSparseArray<WMPromotionObject> promotionsById = new LongSparseArray<>();

    /**
     * Static-trigger promotions that were under their capping limit when loaded, sorted by
     * descending priority once all campaigns are processed. Collections.synchronizedList makes
     * single calls synchronized, but code iterating it must hold the list's lock itself.
     */
    @NonNull
    private List<WMPromotionObject> staticPromotions = Collections.synchronizedList(new ArrayList<WMPromotionObject>());
    /**
     * Launcher-type promotions, each added once. At completion they are sorted by descending
     * priority, then followed by any launcher entries swept out of the static list.
     */
    @NonNull
    private List<WMPromotionObject> launcherPromotions = Collections.synchronizedList(new ArrayList<WMPromotionObject>());

    /**
     * Counts top-level campaigns that finished processing, whether or not they succeeded.
     * Completion is detected when it equals campaigns.size(), so each top-level campaign has to
     * pass through processFetchedPromotion exactly once. Linked promotions are not counted.
     */
    private AtomicInteger loadedCount = new AtomicInteger();

    /**
     * Raw content JSON of every promotion built, top-level and linked. It is written as a whole
     * into the PROMOTION_CONTENT cache, keyed by promotion_id.
     */
    @NonNull
    private List<JSONObject> offlineContent = new ArrayList<>();
    /**
     * Maps an onboarding list's task-id-to-completion-goal map to its promotion id. Maps with
     * equal contents share one entry, so a later promotion id replaces an earlier one.
     */
    private final Map<Map<String, String>, Long> onboardingKeys = new HashMap<>();

    /**
     * The merged campaign list the loader works on. Its size is the target for loadedCount, and it
     * is checked so that a link to one of these campaigns is not fetched a second time.
     */
    @NonNull
    private List<JSONObject> campaigns = new ArrayList<JSONObject>();

    /**
     * Parsed from the response's "__ctx__" object; stays null when that object is absent, because
     * the constructor stops at that first throw.
     */
    @Nullable
    private CampaignContext context;

    /**
     * Constructor
     *
     * @param data     - the given json which is used to construct this class
     * @param offlline - flag which is used to know if we should work with server or offline mode
     */
    PromotionLoader(@NonNull final JSONObject data, boolean offlline) {
        // Any throw, such as a missing "__ctx__" object, skips the remaining steps and is only
        // logged.
        try {
            // Both cache entries are read up front. PROMOTION_DATA is read by tryLoadFromCache as
            // a "*" array of campaigns with revision ids, and PROMOTION_CONTENT holds saved
            // content keyed by campaign id.
            JSONObject availablePromotionData = CacheStorage.getInstance().getJson("PROMOTION_DATA");
            JSONObject storedCampaigns = CacheStorage.getInstance().getJson("PROMOTION_CONTENT");

            final JSONObject ctxJson = data.getJSONObject("__ctx__");
            // The context is registered before any campaign is loaded, so it is in place before
            // the completion step hands it to ContextNotifier.
            this.context = new CampaignContext(ctxJson);
            this.registerContext();

            // optJSONArray returns null when "*" is missing or is not an array; that case is
            // treated as having no campaigns.
            JSONArray campaignListJson = data.optJSONArray("*");
            if (campaignListJson != null) {
                List<JSONObject> promotions = new ArrayList<>();
                StringBuilder campaignsLog = new StringBuilder();
                campaignsLog.append("List of campaigns received:\n");
                for (int i = 0; i < campaignListJson.length(); i++) {
                    JSONObject campaignJson = campaignListJson.getJSONObject(i);
                    campaignsLog.append(describeCampaign(i, campaignJson));
                    promotions.add(campaignJson);
                }
                if (!promotions.isEmpty()) {
                    Logger.info(campaignsLog.toString());
                }
                // Keyed campaigns are merged back in after filtering, so a campaign with a
                // non-empty "key" is loaded even when filterEligibleCampaigns dropped it.
                List<JSONObject> eligiblePromotions = filterEligibleCampaigns(promotions);
                List<JSONObject> campaignsWithKey = filterKeyedCampaigns(promotions);
                this.campaigns = mergeCampaigns(eligiblePromotions, campaignsWithKey);
                // With nothing to load, DATA_FETCHED is sent at once. Otherwise completion is
                // signalled later through ContextNotifier, when the last campaign has been
                // processed.
                if (this.campaigns.isEmpty()) {
                    this.notifyDataFetched();
                } else {
                    // Offline mode rebuilds campaigns from PROMOTION_CONTENT only, with no network
                    // request. Preview mode always goes to loadCampaigns, which can still reuse
                    // cached content when revision ids match.
                    if (offlline && !SdkConfig.getInstance().isPreviewMode()) {
                        this.restoreCachedCampaigns(this.campaigns, storedCampaigns);
                    } else {
                        this.loadCampaigns(this.campaigns, availablePromotionData, storedCampaigns);
                    }
                }
                // Uses the full received list, not the filtered one, so the onboarding attributes
                // of campaigns that were only filtered out are kept.
                removeStaleOnboardingAttributes(promotions);
            } else {
                this.notifyDataFetched();
            }
        } catch (Exception e) {
            Logger.error("failed to get data " + e.getMessage());
        }
    }

    /**
     * Builds one numbered log entry per campaign; for example, index 0 with cap -1 reads "1.
     * Campaign <id> with unlimited impressions". A missing cap or priority is shown as 1, the same
     * defaults filterEligibleCampaigns uses. Seen count, previous-session use and recorded CTAs
     * are appended.
     */
    @NonNull
    private String describeCampaign(int index, @NonNull JSONObject campaignJson) {
        StringBuilder s = new StringBuilder();
        // optLong gives 0 when "_id" is missing, so such a campaign is described and looked up as
        // id 0.
        Long id = campaignJson.optLong("_id");
        int numberOfImpressions = campaignJson.optInt("cap", 1);
        String impressionsText = numberOfImpressions == -1 ? "unlimited impressions" : "impression limit " + numberOfImpressions;
        s.append(index + 1).append(". \t").append("Campaign ").append(id).append(" with ").append(impressionsText);
        String apiKey = campaignJson.optString("key");
        s.append(TextUtils.isEmpty(apiKey) ? "" : " with API trigger key " + apiKey);
        s.append(" with priority " + campaignJson.optInt("priority", 1));
        int impressionsCount = ImpressionStore.getInstance().getImpressionCount(id);
        s.append(" was seen ").append(impressionsCount).append(" times\n");
        if (PromotionApi.getInstance().wasSeenInPreviousSession(id.longValue())) {
            s.append("\tCampaign ").append(id).append(" was seen in a previous session\n");
        }
        ArrayList<String> ctas = CtaStore.getInstance().getCtas(id.longValue());
        if (!ctas.isEmpty()) {
            s.append("\tCampaign ").append(id).append(" was interacted by these CTAs: ").append(ctas).append("\n");
        }
        return s.toString();
    }

    /**
     * Keeps campaigns whose "key" is present and non-empty; optString returns "" for a missing
     * key, which counts as empty.
     */
    @NonNull
    private List<JSONObject> filterKeyedCampaigns(@NonNull List<JSONObject> campaignList) {
        List<JSONObject> campaignsWithKey = new ArrayList<>();
        for (JSONObject camp : campaignList) {
            if (!TextUtils.isEmpty(camp.optString("key"))) {
                campaignsWithKey.add(camp);
            }
        }
        return campaignsWithKey;
    }

    /**
     * Unites the two lists through a HashSet. JSONObject does not override equals, so an object
     * present in both lists is kept once by identity. The result's order follows the set rather
     * than the input order.
     */
    @NonNull
    private List<JSONObject> mergeCampaigns(List<JSONObject> campaigns, List<JSONObject> keyedCampaigns) {
        Set<JSONObject> newSet = new HashSet<>();
        newSet.addAll(campaigns);
        newSet.addAll(keyedCampaigns);
        return new ArrayList<>(newSet);
    }

    /**
     * Returns the child object under key, or null when the source is null or the child is missing
     * or not an object.
     */
    @Nullable
    private JSONObject getChildObject(String key, @Nullable final JSONObject sourcePromotion) {
        JSONObject promotion = null;

        if (sourcePromotion == null) {
            return null;
        }

        try {
            promotion = sourcePromotion.optJSONObject(key);
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        return promotion;
    }

    /**
     * Copies the campaign meta data into the promotion content object.
     */
    @Nullable
    public static JSONObject copyCampaignFields(@NonNull final JSONObject data, @NonNull final JSONObject campaign) {
        // Mutates and returns the same campaign object. cap, priority, trigger, type, _id, name
        // and enabled are always overwritten from the metadata, using the opt defaults (0, "" or
        // false) when absent. Actions are copied only if the content has none, and steps_filter,
        // start_point and elements only when the metadata has them. A put failure is logged and
        // returns null, which callers treat as no content.
        try {
            campaign.put("cap", data.optInt("cap"));
            campaign.put("priority", data.optInt("priority"));
            campaign.put("trigger", data.optInt("trigger"));
            campaign.put("type", data.optInt("type"));
            campaign.put("_id", data.optLong("_id"));
            campaign.put("name", data.optString("name"));
            campaign.put("enabled", data.optBoolean("enabled"));

            if (campaign.optJSONArray("actions") == null) {
                campaign.put("actions", data.optJSONArray("actions"));
            }

            if (data.optJSONObject("steps_filter") != null) {
                campaign.put("steps_filter", data.optJSONObject("steps_filter"));
            }

            if (data.optJSONObject("start_point") != null) {
                campaign.put("start_point", data.optJSONObject("start_point"));
            }

            if (data.optJSONObject("elements") != null) {
                campaign.put("elements", data.optJSONObject("elements"));
            }

            return campaign;
        } catch (Exception e) {
            Logger.error("Problem inserting promotion meta data to promotion object: " + e.getMessage());
            return null;
        }
    }

    /**
     * Acts only on an "onboarding-list" group. Each "onboarding-list-item" child's id is recorded
     * with its "completionGoal", or "" if absent. The user attribute oblist_<promotionId> (for
     * promotion 42, "oblist_42") is created from OnboardingGoals only when none exists yet, so a
     * stored value is kept.
     */
    @SuppressLint("DefaultLocale")
    private void registerOnboardingGoal(long promotionId, ContentNode node) {
        try {
            if (node instanceof ContentGroup) {
                String nodeType = ((ContentGroup) node).getComponentType();
                if (nodeType != null && nodeType.equals("onboarding-list")) {
                    List<ContentNode> listNode = ((ContentGroup) node).getChildren();
                    Map<String, String> tasksAndGoals = new HashMap<>();
                    if (listNode != null) {
                        for (ContentNode item : listNode) {
                            String itemType = ((ContentGroup) item).getComponentType();
                            if (itemType != null && itemType.equals("onboarding-list-item")) {
                                tasksAndGoals.put(item.getId(), item.getProperties().optString("completionGoal", ""));
                            }
                        }
                    }
                    // The map is used as a key only after it is filled; changing it afterwards
                    // would break lookups in onboardingKeys.
                    onboardingKeys.put(tasksAndGoals, promotionId);
                    String attrName = String.format("oblist_%d", promotionId);
                    Object oblist = SdkStore.getInstance().getUserAttributes().getAttribute(attrName);
                    if (oblist == null) {
                        ABBI.setUserAttribute(attrName, OnboardingGoals.getInstance().getGoalsValue(promotionId));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to parse goals " + e.getMessage());
        }
    }

    /**
     * Walks a page's content nodes, including every nested group child. It follows promotion links
     * found in node links and in rich-text "ops" attributes, and asks ImageLoader to load image
     * nodes and button icons. linksVisited is shared across the whole link chain of one top-level
     * promotion, so each linked id is fetched at most once per chain.
     */
    private void prefetchPageAssets(
        @NonNull final PromotionPage page,
        @NonNull Set<Long> linksVisited,
        @Nullable final JSONObject promotionsJson) {
        try {
            List<ContentNode> contentNodes = page.getContentNodes();
            // Copies the node list so the traversal works on its own list; a null list becomes
            // empty and nothing is done.
            List<ContentNode> nodes = contentNodes != null ? new ArrayList<>(contentNodes) : new ArrayList<ContentNode>();
            if (!nodes.isEmpty()) {
                List<ContentNode> allNodes = collectNestedContent(nodes);
                for (ContentNode node : allNodes) {
                    String link = node.getLink();
                    if (node.getRichText() != null) {
                        try {
                            // Rich text holds an "ops" array in which any op's attributes may
                            // carry a "link"; each non-empty one is followed like a node link. A
                            // failure here skips only the rest of this node's rich text.
                            JSONArray RTFOps = node.getRichText().optJSONArray("ops");
                            if (RTFOps != null) {
                                for (int j = 0; j < RTFOps.length(); ++j) {
                                    JSONObject RTFContent = RTFOps.getJSONObject(j);
                                    JSONObject RTFAttributes = RTFContent.optJSONObject("attributes");
                                    if (RTFAttributes != null && !RTFAttributes.optString("link").isEmpty()) {
                                        String rtfLink = RTFAttributes.optString("link");
                                        followLinkedPromotion(rtfLink, linksVisited, promotionsJson);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("failed to get link from rich text " + e.getMessage());
                        }
                    }
                    // The node's own link is followed as well; a null link is ignored by
                    // followLinkedPromotion.
                    followLinkedPromotion(link, linksVisited, promotionsJson);
                    if (node.getType().equals("img")) {
                        String imageUrl = node.getImageUrl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            ImageLoader.getInstance().load(imageUrl, (ImageView) null); // preload
                        }
                    } else if (node.getType().equals("btn")) {
                        JSONObject iconJSON;
                        try {
                            iconJSON = node.getProperties().optJSONObject("icon");
                            String imageUrl = iconJSON.optString("url");
                            if (!TextUtils.isEmpty(imageUrl)) {
                                ImageLoader.getInstance().load(imageUrl, (ImageView) null); // preload
                            }
                        } catch (Exception e) {
                            // a button without an icon is not an error
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }

    /**
     * Runs prefetchPageAssets on every page of a walkthrough with the same visited set; a null
     * page list does nothing.
     */
    private void prefetchWalkthroughAssets(@NonNull final Walkthrough walkthrough, @NonNull Set<Long> linksVisited, @Nullable final JSONObject promotionsJson) {
        List<PromotionPage> walkthroughPages = walkthrough.getPages();
        if (walkthroughPages != null) {
            for (PromotionPage page : walkthroughPages) {
                prefetchPageAssets(page, linksVisited, promotionsJson);
            }
        }
    }

    /**
     * Appends the promotion to the LinkedList for its event key, creating the list on first use.
     * HashMap accepts a null key, so promotions whose key is null are grouped under null.
     */
    private void indexByEventKey(@NonNull WMPromotionObject promotion) {
        String key = promotion.getPromotionEventsData().getEventKey();
        if (promotionsByKey.containsKey(key)) {
            promotionsByKey.get(key).add(promotion);
        } else {
            List<WMPromotionObject> promotions = new LinkedList<>();
            promotions.add(promotion);
            promotionsByKey.put(key, promotions);
        }
    }

    /**
     * Accepts only promotion links and safe-start links, and extracts the campaign id from them.
     * For a promotion link the id is the text after the first "promotion/" (for example,
     * "promotion/42" gives "42") and the start mode is LINKED_PROMOTION. For a safe-start link the
     * id comes from DeepLinkParser and the mode is SAFE_START.
     */
    private void followLinkedPromotion(@Nullable String link, @NonNull Set<Long> linksVisited, @Nullable final JSONObject promotionsJson) {
        if (link != null && (LinkChecker.isPromotionLink(link) || LinkChecker.isSafeStartLink(link))) {
            final PromotionStart.StartMode startMode;
            String campaignIdStr = "";
            boolean isGlobal = LinkChecker.isPromotionLink(link);
            if (isGlobal) {
                startMode = PromotionStart.StartMode.LINKED_PROMOTION;
                String[] temp = link.split("promotion/");
                if (temp.length > 1) {
                    campaignIdStr = temp[1];
                }
            } else {
                startMode = PromotionStart.StartMode.SAFE_START;
                final DeepLinkParser parser = new DeepLinkParser(link);
                if (parser.getPromotionId() != null) {
                    campaignIdStr = parser.getPromotionId();
                }
            }
            // A link without a numeric id, including the empty default, is ignored.
            long id;
            try {
                // Anything after the digits makes parseLong throw, and the link is dropped with a
                // log entry.
                id = Long.parseLong(campaignIdStr);
            } catch (NumberFormatException e) {
                Logger.error("invalid promotion id in link " + link);
                return;
            }
            // Ids of zero or below are ignored. An id is marked visited before it is fetched, so
            // promotions that link back to each other stop at the first repeat.
            if (id > 0) {
                if (!linksVisited.contains(id)) {
                    linksVisited.add(id);
                    fetchLinkedPromotion(linksVisited, id, startMode, promotionsJson);
                }
            }
        }
    }

    /**
     * Offline path. Rebuilds each campaign from its PROMOTION_CONTENT entry, keyed by the decimal
     * _id, with usedFallback true so nothing is saved back. A campaign with no cached content is
     * passed as null and only counts toward completion.
     */
    private void restoreCachedCampaigns(@NonNull final List<JSONObject> campaigns, @Nullable final JSONObject storedCampaigns) {
        try {
            for (JSONObject camp : campaigns) {
                processFetchedPromotion(
                    storedCampaigns != null ? storedCampaigns.optJSONObject(String.valueOf(camp.optLong("_id"))) : null,
                    camp,
                    true,
                    storedCampaigns);
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Online path. Hands each campaign to fetchPromotion along with the cached metadata list, and
     * fetchPromotion decides between cache and server for each one.
     */
    private void loadCampaigns(@NonNull final List<JSONObject> campaigns, @Nullable final JSONObject availablePromotionData, @Nullable final JSONObject storedCampaigns) {
        for (final JSONObject promotionMetaData : campaigns) {
            fetchPromotion(promotionMetaData, availablePromotionData, storedCampaigns);
        }
    }

    /**
     * This method is being used when we load linked (dependent campaigns) and
     * try to fetch it by promotion id
     * Should fetch the promotion manually and parse the promotion data
     */
    private void fetchLinkedPromotion(
        @NonNull final Set<Long> linksVisited,
        final long promotionID,
        final PromotionStart.StartMode startMode,
        @Nullable final JSONObject storedCampaigns) {
        // A linked id that is also a top-level campaign is not fetched here, because that campaign
        // is loaded on its own path.
        try {
            for (JSONObject camp : campaigns) {
                if (camp.optLong("_id") == promotionID)
                    return;
            }

            // "-1" is sent when no cached copy exists; otherwise the cached revision_id is sent
            // with the request.
            String revisionId = "-1";

            if (storedCampaigns != null) {
                JSONObject promotion = storedCampaigns.optJSONObject(String.valueOf(promotionID));
                if (promotion != null) {
                    revisionId = promotion.optString("revision_id");
                }
            }

            // Linked results never touch loadedCount, so the completion notification can fire
            // before linked promotions arrive.
            PromotionApi.getInstance().requestPromotion(promotionID, revisionId, new PromotionCallback() {
                @Override
                public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                    handleLinkedPromotion(data, linksVisited, promotionID, startMode, false, storedCampaigns);
                }

                @Override
                public void onError(@Nullable JSONObject data, @Nullable Error error) {
                    Logger.errorFormat("Couldn't get promotion: %d", promotionID);
                    // On failure the cached content for this id, if any, is used instead. It is
                    // marked as fallback, so the cache is not rewritten from it.
                    JSONObject promotion = getChildObject(String.valueOf(promotionID), storedCampaigns);
                    if (promotion != null) {
                        handleLinkedPromotion(promotion, linksVisited, promotionID, startMode, true, storedCampaigns);
                    }
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
            Logger.error("==ERR Failed to parse linked promotion" + e.getLocalizedMessage());
        }
    }

    /**
     * Forces both "_id" and "promotion_id" to the requested id. The promotion is recorded in
     * promotionsById only, not in the static, launcher or event-key collections. Its own links are
     * followed with the shared visited set, and its JSON joins offlineContent. After a fresh
     * download the whole cache is rewritten; fallback content is not saved again.
     */
    private void handleLinkedPromotion(@Nullable JSONObject json,
                                       @NonNull final Set<Long> linksVisited,
                                       final long promotionID,
                                       final PromotionStart.StartMode startMode,
                                       final boolean usedFallback,
                                       @Nullable final JSONObject storedCampaigns) {

        try {
            WMPromotionObject promotion = null;
            if (json != null) {
                json.put("_id", promotionID);
                json.put("promotion_id", promotionID);
                promotion = WMPromotionObject.promotionWithData(json);
                if (promotion != null) {
                    promotion.setPromotionId(promotionID);
                    promotion.getPromotionEventsData().setStartMode(startMode);
                    promotionsById.put(promotionID, promotion);
                    prefetchPromotionContent(promotion, linksVisited, storedCampaigns);
                    prefetchActionLinks(promotion, linksVisited, storedCampaigns);
                    offlineContent.add(json);
                    if (!usedFallback) {
                        saveOfflineContent();
                    }
                }
            } else {
                Logger.errorFormat("content promotion of id %s returned empty.", promotionID);
            }
        } catch (Exception e) {
            Logger.error("Get promotion data by ID error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Tries the cache first. Only on a revision mismatch, or when cached content is missing, is
     * the full content requested, and then always with revision "-1".
     */
    private void fetchPromotion(@NonNull final JSONObject promotionMetaData,
                                @Nullable JSONObject promotionJson,
                                @Nullable final JSONObject storedCampaigns) {
        try {
            long promotionId = promotionMetaData.optLong("_id");
            if (tryLoadFromCache(promotionId, promotionMetaData, promotionJson, storedCampaigns)) {
                Logger.debug("got the campaign from the cache: " + promotionId);
                return;
            }
            Logger.debug("promotion : " + promotionId + " has new revisionId, taking promotion from the server");

            PromotionApi.getInstance().requestPromotion(promotionId, "-1", new PromotionCallback() {
                @Override
                public void onError(@Nullable JSONObject data, @Nullable Error error) {
                    Logger.error("getPromotionContent#httpCallCompletedWithError() error. res: " + (data != null ? data.toString() : "no json"));
                    // A failed request still counts toward completion so the loaded-context
                    // notification can fire.
                    processFetchedPromotion(null, promotionMetaData, false, storedCampaigns);
                }

                @Override
                public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                    processFetchedPromotion(data, promotionMetaData, false, storedCampaigns);
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
            Logger.error("==ERR Failed to parse promotion" + e.getLocalizedMessage());
        }
    }

    /**
     * Builds one top-level campaign. It stamps "promotion_id" with the metadata id as a string and
     * overlays the metadata via copyCampaignFields, then files the promotion and prefetches its
     * assets and onboarding goals. Its links are followed with a fresh visited set holding its own
     * id, and the JSON is kept for the cache. Each call counts toward completion, and a call that
     * brings loadedCount to campaigns.size() finalises the lists.
     */
    private void processFetchedPromotion(
        @Nullable JSONObject promotionJson,
        @NonNull final JSONObject promotionMetaData,
        final boolean usedFallback,
        @Nullable final JSONObject storedCampaigns) {
        // A null body is still counted toward the completion check below.
        if (promotionJson == null) Logger.errorFormat("content of promotion %s returned empty.", promotionMetaData.optLong("_id"));

        WMPromotionObject promotion;
        try {
            if (promotionJson != null) {
                promotionJson.put("promotion_id", promotionMetaData.optString("_id"));
                promotionJson = copyCampaignFields(promotionMetaData, promotionJson);
            }
            promotion = promotionJson != null ? WMPromotionObject.promotionWithData(promotionJson) : null;
            if (promotion != null) {
                // Launcher campaigns go to the launcher list whatever their trigger. Other
                // campaigns enter the static list only with a static trigger and while under their
                // capping limit. Every other trigger is kept only in the id and event-key maps.
                if (promotion.getCls() == CampaignEnums.CampaignType.LAUNCHER) {
                    if (!launcherPromotions.contains(promotion)) launcherPromotions.add(promotion);
                } else {
                    if (promotion.getTrigger() == CampaignEnums.TriggerType.STATIC) {
                        if (!promotion.didReachCappingLimit()) staticPromotions.add(promotion);
                    }
                }
                Set<Long> linksVisited = new HashSet<>();
                // The promotion's own id is seeded into the set, so links back to itself are not
                // fetched.
                linksVisited.add(promotion.getPromotionId());
                promotionsById.put(promotion.getPromotionId(), promotion);
                indexByEventKey(promotion);
                // assets
                prefetchPromotionContent(promotion, linksVisited, storedCampaigns);
                prefetchOnboardingGoals(promotion);
                prefetchActionLinks(promotion, linksVisited, storedCampaigns);
                // The stored JSON is the content with the metadata fields already overlaid.
                offlineContent.add(promotionJson);
                Logger.info("Campaign " + promotion.getPromotionId() + " was fetched from server:\nCampaign type - "
                    + (promotion.getCls() != null ? promotion.getCls().getLabel() : "")
                    + " ; Campaign trigger - "
                    + (promotion.getTrigger() != null ? promotion.getTrigger().getLabel() : "")
                    + "\n");
            }
        } catch (Exception e) {
            Logger.error("===ERR getPromotionContent " + e.getLocalizedMessage());
        }
        // Counted even when the block above threw or promotionWithData returned null.
        loadedCount.incrementAndGet();

        // Example: with 3 campaigns, the call that raises loadedCount to 3 runs this block;
        // earlier calls see 1 or 2 and return.
        if (loadedCount.get() == campaigns.size()) {
            {
                sortByPriority(staticPromotions);
                sortByPriority(launcherPromotions);
                try {
                    // Moves any launcher-type entries out of the static list into the launcher
                    // list. They are appended after sorting, so they follow the sorted launcher
                    // entries.
                    Iterator<WMPromotionObject> it = staticPromotions.iterator();
                    while (it.hasNext()) {
                        promotion = it.next();
                        if (promotion != null && promotion.getCls() == CampaignEnums.CampaignType.LAUNCHER) {
                            launcherPromotions.add(promotion);
                            it.remove();
                        }
                    }
                } catch (Exception e) {

                    Logger.error("===ERR set launcher promotions " + e.getLocalizedMessage());
                }

                // The finishing call decides about saving. If it was a fresh download, everything
                // gathered so far is saved; if it came from cache or fallback, nothing is saved
                // here.
                if (!usedFallback) {
                    saveOfflineContent();
                }
                if (context != null) {
                    ContextNotifier.getInstance().onContextLoaded(context);
                }
            }
        }
    }

    /**
     * Returns true only when the cached metadata list ("*" in promotionJson) holds this id with
     * the same revision_id as the new metadata, and PROMOTION_CONTENT still has its content. In
     * that case the campaign has already been processed synchronously, with usedFallback true. Any
     * other outcome, including a missing array or missing stored content, returns false and the
     * caller downloads.
     */
    private boolean tryLoadFromCache(
        long promotionId,
        @NonNull JSONObject promotionMetaData,
        @Nullable JSONObject promotionJson,
        @Nullable final JSONObject storedCampaigns) {
        if (promotionJson != null) {
            try {
                JSONArray promotionsJson = promotionJson.optJSONArray("*");
                if (storedCampaigns != null) {
                    for (int i = 0; i < promotionsJson.length(); i++) {
                        JSONObject promotion = (JSONObject) promotionsJson.get(i);
                        if (promotionId == promotion.optLong("_id")) {
                            String revisionId = promotionMetaData.optString("revision_id");
                            // Revision ids are compared as strings; when both sides lack the
                            // value, both are "" and count as equal.
                            if (revisionId.equals(promotion.optString("revision_id"))) {
                                Logger.debug("promotion : " + promotionId + " has the same revisionId, taking promotion from the cache");
                                JSONObject promotion_content = storedCampaigns.optJSONObject(String.valueOf(promotionId));
                                if (promotion_content != null) {
                                    processFetchedPromotion(promotion_content, promotionMetaData, true, storedCampaigns);
                                    return true;
                                } else {
                                    // revision found, but promotion content not found in the cache, fetching from the server
                                    return false;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("Failed to handle with cached promotion");
            }
        }
        return false;
    }

    /**
     * Returns the input list unchanged when filtering is disabled. Otherwise it keeps campaigns
     * that are enabled (not required in preview mode), allowed by their last CTA, and within their
     * impression cap and session interval. Campaigns hit by exclusion rules are then removed.
     */
    @NonNull
    private List<JSONObject> filterEligibleCampaigns(@NonNull final List<JSONObject> data) {
        if (SdkConfig.getInstance().isFilteringDisabled()) {
            return data;
        }
        List<JSONObject> filtered = new ArrayList<>();
        for (final JSONObject promot : data) {
            if (!SdkConfig.getInstance().isPreviewMode() && !promot.optBoolean("enabled", false)) {
                continue;
            }
            long campaignId = promot.optLong("_id");
            int cap = promot.optInt("cap", 1);
            // A cap of -1 means unlimited and becomes Integer.MAX_VALUE, while a missing cap
            // defaults to 1. Example: cap 2 with 2 recorded impressions fails 2 < 2, so the
            // campaign is dropped.
            cap = cap == -1 ? Integer.MAX_VALUE : cap;
            String interval_type = "";
            // Without a betweenSessions rule the interval is 1 and the type is empty. A rule that
            // lacks "interval" yields 0 from optInt.
            int interval_int = 1;

            try {
                JSONObject frequency = promot.optJSONObject("frequency");
                if (frequency != null) {
                    JSONObject in_between_sessions = frequency.optJSONObject("betweenSessions");
                    if (in_between_sessions != null) {
                        interval_int = in_between_sessions.optInt("interval");
                        interval_type = in_between_sessions.optString("type");
                    }
                }
            } catch (Exception e) {
                Logger.error("" + e.getMessage());
            }

            final ImpressionStore impressionStore = ImpressionStore.getInstance();
            String lastCtaData = impressionStore.getLastCta(campaignId);
            int impactionsCount = impressionStore.getImpressionCount(campaignId);

            // With no recorded CTA, only the cap and the session interval decide.
            if (TextUtils.isEmpty(lastCtaData)) {
                if (!(impactionsCount < cap && CappingRules.isSessionIntervalPassed(campaignId, interval_int, interval_type))) {
                    Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", campaignId));
                    continue;
                }
            } else {
                switch (lastCtaData) {
                    // After "maybe" the campaign stays hidden until the maybe period is over, and
                    // even then it must pass the cap and interval check.
                    case "abbi://maybe": {
                        if (!CappingRules.isMaybePeriodOver(campaignId)) {
                            Logger.info(String.format("Campaign %s will not be shown because it is waiting for maybe period to pass", campaignId));
                            continue;
                        } else if (!(impactionsCount < cap && CappingRules.isSessionIntervalPassed(campaignId, interval_int, interval_type))) {
                            Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", campaignId));
                            continue;
                        }
                        break;
                    }
                    // "never" hides the campaign whatever its cap.
                    case "abbi://never":
                        Logger.info(String.format("Campaign %s will not be shown because CTA never was tapped", campaignId));
                        continue;
                    // "close", "ok" and any other CTA get the same cap and interval check as
                    // having no CTA.
                    case "abbi://close":
                    case "abbi://ok":
                    default:
                        if (!(impactionsCount < cap && CappingRules.isSessionIntervalPassed(campaignId, interval_int, interval_type))) {
                            Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", campaignId));
                            continue;
                        }
                        break;
                }
            }
            filtered.add(promot);
        }

        try { // campaigns by exclusion rules
            // Exclusion rules are evaluated against the full input list, and each excluded object
            // is removed from the result by identity. A failure here is logged and leaves the
            // result without exclusions applied.
            List<JSONObject> excludedPromotions = ExcludedCampaigns.getExcluded(data);
            for (final JSONObject promot : excludedPromotions) {
                filtered.remove(promot);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return filtered;
    }

    /**
     * Passes each top-level node of every walkthrough page, or of the single page, to
     * registerOnboardingGoal. An onboarding-list group is therefore found only at a page's top
     * level.
     */
    private void prefetchOnboardingGoals(@NonNull WMPromotionObject promotion) {
        try {
            if (promotion.isWalkthrough()) {
                List<PromotionPage> pages = ((Walkthrough) promotion).getPages();
                for (PromotionPage page : pages) {
                    if (page.getContentNodes() != null) {
                        for (ContentNode item : page.getContentNodes()) {
                            registerOnboardingGoal(promotion.getPromotionId(), item);
                        }
                    }
                }
            } else {
                List<ContentNode> items = ((PromotionPage) promotion).getContentNodes();
                if (items != null) {
                    for (ContentNode item : items) {
                        registerOnboardingGoal(promotion.getPromotionId(), item);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to handle with OnBoarding Goals " + e.getMessage());
        }
    }

    /**
     * Bubble sort in place by descending priority. Swaps happen only on strictly greater priority,
     * so equal priorities keep their order. Example: [1, 3, 2] becomes [3, 1, 2] and then [3, 2,
     * 1] within the first pass. It runs size passes of size-1 comparisons.
     */
    private void sortByPriority(@NonNull final List<WMPromotionObject> promotions) {
        WMPromotionObject promotion;
        int length = promotions.size();
        for (int x = 0; x < length; x++) {
            for (int i = 0; i < length - 1; i++) {
                if ((promotions.get(i + 1)).getPriority() > (promotions.get(i)).getPriority()) {
                    promotion = promotions.get(i + 1);
                    promotions.set(i + 1, promotions.get(i));
                    promotions.set(i, promotion);
                }
            }
        }
    }

    /**
     * Flattens a node tree. The given nodes come first, then each group's flattened children are
     * appended in order. Example: [A(group of B, C), D] gives [A, D, B, C].
     */
    @NonNull
    private List<ContentNode> collectNestedContent(@NonNull List<ContentNode> childNodes) {
        List<ContentNode> allNodes = new ArrayList<>(childNodes);
        for (ContentNode node : childNodes) {
            if (node instanceof ContentGroup) {
                List<ContentNode> nodes = ((ContentGroup) node).getChildren();
                if (nodes != null) {
                    allNodes.addAll(collectNestedContent(nodes));
                }
            }
        }
        return allNodes;
    }

    /**
     * On a background thread, sets to null every oblist_<id> user attribute whose id is not among
     * the received campaigns. Ids are compared as decimal strings: "oblist_42".split("oblist_")
     * gives ["", "42"], which is matched against Long.toString of each _id. It returns early when
     * no such attribute exists.
     */
    private void removeStaleOnboardingAttributes(@NonNull final List<JSONObject> promotionMetaData) {
        if (!promotionMetaData.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> attributes = SdkStore.getInstance().getUserAttributes().getAllAttributes();
                        Set<String> existingAttributes = new HashSet<>();
                        if (!attributes.isEmpty()) {
                            boolean wasFound = false;
                            Iterator<String> iterator = attributes.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (key.startsWith("oblist_")) {
                                    String[] ids = key.split("oblist_");
                                    if (ids.length > 1) {
                                        existingAttributes.add(ids[1]);
                                    }
                                    wasFound = true;
                                }
                            }
                            if (!wasFound) return;
                            Set<String> liveCampaignIds = new HashSet<>();
                            for (JSONObject camp : promotionMetaData) {
                                liveCampaignIds.add(Long.toString(camp.optLong("_id")));
                            }
                            for (String id : existingAttributes) {
                                if (!liveCampaignIds.contains(id)) {
                                    ABBI.setUserAttribute("oblist_" + id, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("failed to remove unnecessary onBoarding attribute " + e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Registers the context's id and data with SessionRegistry. It is skipped when there is no
     * context or no data, and failures are only logged.
     */
    private void registerContext() {
        try {
            if (this.context != null && this.context.getData() != null) {
                SessionRegistry.getInstance().register(context.getId(), context.getData(), 0);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Save campaigns
     */
    private void saveOfflineContent() {
        // Skipped entirely in preview mode, so preview content never reaches the cache. Entries
        // are keyed by "promotion_id" as a string, and of two entries with the same id the later
        // one wins.
        if (!SdkConfig.getInstance().isPreviewMode()) {
            JSONObject campaignsJson = new JSONObject();
            try {
                for (int i = 0; i < offlineContent.size(); i++) {
                    campaignsJson.put(offlineContent.get(i).optString("promotion_id"), offlineContent.get(i));
                }
                // Each save writes all entries gathered by this loader and replaces the whole
                // PROMOTION_CONTENT object with them.
                CacheStorage.getInstance().save("PROMOTION_CONTENT", campaignsJson.toString());
                Logger.debug("save Promotion Data When Loading Finished for offline");
            } catch (Exception e) {
                Logger.error("savePromotionDataWhenLoadingFinished");
            }
        }
    }

    @Nullable
    public CampaignContext getContext() {
        return this.context;
    }

    /**
     * Returns null for an unknown id, as LongSparseArray does.
     */
    public WMPromotionObject getPromotionById(long promotionID) {
        return promotionsById.get(promotionID);
    }

    /**
     * Dispatches on isWalkthrough and casts to Walkthrough or PromotionPage, so a promotion's
     * runtime type has to match that flag.
     */
    public void prefetchPromotionContent(@NonNull final WMPromotionObject promotion, @NonNull Set<Long> linksVisited, @Nullable final JSONObject promotionsJson) {
        if (promotion.isWalkthrough()) {
            prefetchWalkthroughAssets(((Walkthrough) promotion), linksVisited, promotionsJson);
        } else {
            prefetchPageAssets(((PromotionPage) promotion), linksVisited, promotionsJson);
        }
    }

    /**
     * Returns the live HashMap, not a copy; it grows as campaigns are processed.
     */
    @NonNull
    public Map<String, List<WMPromotionObject>> getPromotionsByEventKey() {
        return promotionsByKey;
    }

    /**
     * Increments the display count of the first static promotion with this id. An id that is not
     * in the static list is ignored.
     */
    public void recordDisplay(long promotionId) {
        for (WMPromotionObject promotion : staticPromotions) {
            if (promotion.getPromotionId() == promotionId) {
                promotion.increaseDisplayCount();
                break;
            }
        }
    }

    /**
     * Follows every link a promotion can lead to: each action link, a page's deep link, and, for
     * an SWT walkthrough, the target link of each page whose page type is 7. A failure is logged
     * and skips the remaining links.
     */
    public void prefetchActionLinks(@NonNull final WMPromotionObject promotion, @NonNull final Set<Long> linksVisited, @Nullable final JSONObject promotionsJson) {
        try {

            List<PromotionAction> promotionActions = promotion.getActions();
            if (promotionActions != null) {
                for (PromotionAction action : promotionActions) {
                    String link = action.getLink();
                    if (link != null) {
                        followLinkedPromotion(link, linksVisited, promotionsJson);
                    }
                }
            }
            if (promotion instanceof PromotionPage && ((PromotionPage) promotion).getDeepLink() != null) {
                followLinkedPromotion(((PromotionPage) promotion).getDeepLink(), linksVisited, promotionsJson);
            }

            if (promotion.isSWT() && promotion instanceof Walkthrough) {
                for (PromotionPage page : ((Walkthrough) promotion).getPages()) {
                    if (page.getPageType() == 7) {
                        followLinkedPromotion(page.getTargetLink(), linksVisited, promotionsJson);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }

    /**
     * Returns the live synchronized list, so removals, display counts and clearing done here are
     * visible to whoever holds it.
     */
    @NonNull
    public List<WMPromotionObject> getStaticPromotions() {
        return staticPromotions;
    }

    /**
     * Scans from the end and removes only the last entry with this id.
     */
    public void removeLauncherPromotion(long promotionId) {
        try {
            for (int i = this.launcherPromotions.size() - 1; i >= 0; i--) {
                if (this.launcherPromotions.get(i).getPromotionId() == promotionId) {
                    this.launcherPromotions.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }

    @NonNull
    public List<WMPromotionObject> getLauncherPromotions() {
        return launcherPromotions;
    }

    /**
     * Scans from the end and removes at most one entry. That entry is either the one with this id
     * that reached its in-session cap, or any entry whose last CTA is "never" or "maybe",
     * whichever comes first from the end.
     */
    public void removeStaticPromotion(long promotionId) {
        try {
            for (int i = this.staticPromotions.size() - 1; i >= 0; i--) {
                String lastCta = this.staticPromotions.get(i).getLastCta();
                if ((this.staticPromotions.get(i).getPromotionId() == promotionId && this.staticPromotions.get(i).didReachInSessionCappingLimit())
                    || (lastCta != null && (lastCta.equals("abbi://never") || lastCta.equals("abbi://maybe")))) {
                    this.staticPromotions.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }

    /**
     * Returns the live map filled by registerOnboardingGoal.
     */
    @NonNull
    public Map<Map<String, String>, Long> getOnboardingKeys() {
        return this.onboardingKeys;
    }

    /**
     * Empties both lists but leaves the id and event-key maps and the cache untouched.
     */
    public void clearPromotions() {
        try {
            this.staticPromotions.clear();
            this.launcherPromotions.clear();
        } catch (Exception e) {
            Logger.errorFormat("Couldn't clearAllPromotionArrays %s", e.getMessage());
        }
    }

    /**
     * Broadcasts DATA_FETCHED with no payload. The constructor calls it only when there is nothing
     * to load.
     */
    public void notifyDataFetched() {
        EventNotifier.getInstance().send("walkme.sdk.DATA_FETCHED", null);
    }

}
