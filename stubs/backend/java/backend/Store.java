// Stands in for the app's backend server, which can't be had here: its in-memory data and the JSON shapes the app's beans read.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, playlists, tags, notifications and activity, all in memory. Callers hold its lock. */
final class Store {

    static final class User {
        String id, first = "", last = "", email = "", password = "", image = "", token;
        String activationHash = "", resetHash = "", facebookId = "", googleId = "";
        boolean onboarded;
        String followAuto = "1", notifyFollows = "1", notifyLiked = "1", notifyAccept = "1";
        final Set<String> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        final Set<String> blocked = new HashSet<>(), interests = new LinkedHashSet<>();
        final Map<String, Long> played = new HashMap<>();          // album id -> last play
        final Map<String, String> imports = new LinkedHashMap<>(); // YouTube playlist id -> album id
        String wishlistId;

        String name() {
            return (first + " " + last).trim();
        }
    }

    static final class Track {
        String id, title = "", hoster = "", hosterId = "", duration = "";
        boolean suggested;
        String status = "";                                  // pending, accepted, declined for suggestions
        final List<String> scUsers = new ArrayList<>();      // users who suggested it
        final Set<String> skippedBy = new HashSet<>();       // users who marked it deleted for themselves
    }

    static final class Album {
        String id, userId, title = "", sharing = "public", cover = "";
        boolean wishlist;
        final List<Track> tracks = new ArrayList<>();
        final List<String> tags = new ArrayList<>();                      // tag ids
        final Set<String> likers = new LinkedHashSet<>();
        final Map<String, Long> listeners = new LinkedHashMap<>();        // users who listened it through
        int plays;
        long created;

        /** Shown in lists: not the wishlist, not a single-track "inline" album. */
        boolean listed() {
            return !wishlist && !sharing.equals("inline");
        }
    }

    static final class Tag {
        String id, name, image = "";
    }

    static final class Note {
        String id, type, to, actor, albumId = "";
        long time;
        boolean read;
    }

    static final class Act {
        String userId, albumId, kind;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final List<Act> acts = new ArrayList<>();
    final List<Map<String, String>> messages = new ArrayList<>();   // contact and report messages
    final List<Map<String, String>> mails = new ArrayList<>();      // mails the server would send
    private final Map<String, Integer> seq = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clock;

    String nextId(String kind) {
        int n = seq.merge(kind, 1, Integer::sum);
        return String.valueOf(n);
    }

    /** Wall-clock milliseconds, strictly increasing so that order is kept within one millisecond. */
    long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    String secret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User bySocial(String type, String id) {
        for (User u : users.values())
            if (!id.isEmpty() && id.equals(type.equals("google") ? u.googleId : u.facebookId)) return u;
        return null;
    }

    Tag tagNamed(String name, boolean create) {
        String n = name.trim().replaceFirst("^#+", "").trim();
        if (n.isEmpty()) return null;
        for (Tag t : tags.values()) if (t.name.equalsIgnoreCase(n)) return t;
        if (!create) return null;
        Tag t = new Tag();
        t.id = nextId("tag");
        t.name = n;
        tags.put(t.id, t);
        return t;
    }

    boolean blockedBetween(User a, User b) {
        return a != null && b != null && (a.blocked.contains(b.id) || b.blocked.contains(a.id));
    }

    /** Whether viewer may open the album: the owner always, others unless private or blocked. */
    boolean canSee(Album a, User viewer) {
        if (a == null) return false;
        if (a.userId.equals(viewer.id)) return true;
        return !a.wishlist && !a.sharing.equals("private") && !blockedBetween(users.get(a.userId), viewer);
    }

    void note(String type, User to, User actor, Album album) {
        if (to == null || to == actor) return;
        if (type.equals("follow") && to.notifyFollows.equals("0")) return;
        if (type.equals("like") && to.notifyLiked.equals("0")) return;
        if (type.equals("sc_accept_track") && to.notifyAccept.equals("0")) return;
        String albumId = album == null ? "" : album.id;
        // Likes and suggestions collect on one row per playlist; follows on one row per follower.
        boolean perAlbum = type.equals("like") || type.equals("sc_add_track");
        Note n = null;
        for (Note o : notes)
            if (o.type.equals(type) && o.to.equals(to.id) && o.albumId.equals(albumId)
                    && (perAlbum || o.actor.equals(actor.id))) n = o;
        if (n == null) {
            n = new Note();
            n.id = nextId("note");
            n.type = type;
            n.to = to.id;
            n.albumId = albumId;
            notes.add(n);
        }
        n.actor = actor.id;
        n.time = now();
        n.read = false;
    }

    void act(User u, Album a, String kind) {
        Act x = new Act();
        x.userId = u.id;
        x.albumId = a.id;
        x.kind = kind;
        x.time = now();
        acts.add(x);
    }

    void deleteAlbum(Album a) {
        albums.remove(a.id);
        notes.removeIf(n -> n.albumId.equals(a.id));
        acts.removeIf(x -> x.albumId.equals(a.id));
        for (User u : users.values()) {
            u.played.remove(a.id);
            u.imports.values().remove(a.id);
        }
    }

    // ---- JSON shapes (keys as in the app's beans) ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    /** bean User, as the sign-in calls return it to the account's owner. */
    Map<String, Object> account(User u) {
        return m("id", u.id, "first_name", u.first, "last_name", u.last, "image", u.image, "email", u.email,
                "access_token", u.token, "onboarding", u.onboarded ? 1 : 0,
                "settings", m("privacy", m("follow_auto", u.followAuto),
                        "notify", m("accept", u.notifyAccept, "follows", u.notifyFollows, "liked", u.notifyLiked)));
    }

    /** bean User, as search results show another account. */
    Map<String, Object> person(User u) {
        return m("id", u.id, "first_name", u.first, "last_name", u.last, "image", u.image);
    }

    /** bean FollowerFollowing: a user row. */
    Map<String, Object> row(User u, User viewer) {
        return m("user_id", u.id, "user_name", u.name(), "user_image", u.image,
                "total_followers", str(u.followers.size()), "is_follow", viewer.following.contains(u.id) ? viewer.id : "");
    }

    List<Object> rows(Iterable<String> ids, User viewer) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            User u = users.get(id);
            if (u != null) out.add(row(u, viewer));
        }
        return out;
    }

    /** bean UserData for a profile. */
    Map<String, Object> profile(User u, User viewer) {
        Map<String, Object> p = row(u, viewer);
        p.put("followers_count", str(u.followers.size()));
        p.put("following_count", str(u.following.size()));
        p.put("am_i_follow_you", viewer.following.contains(u.id) ? 1 : 0);
        p.put("user_profile", person(u));
        List<Object> used = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Album a : albums.values())
            if (a.userId.equals(u.id) && a.listed() && canSee(a, viewer))
                for (String t : a.tags) if (seen.add(t)) used.add(tag(tags.get(t)));
        p.put("tags", used);
        return p;
    }

    Map<String, Object> tag(Tag t) {
        return m("id", t.id, "name", t.name);
    }

    /** bean FollowerFollowing as a category (a genre tag) on the onboarding and categories screens. */
    Map<String, Object> category(Tag t) {
        return m("subcategory_id", t.id, "subcategory", t.name, "subcategory_image", t.image);
    }

    Set<String> contributors(Album a, String status) {
        Set<String> ids = new LinkedHashSet<>();
        for (Track t : a.tracks) if (t.suggested && t.status.equals(status)) ids.addAll(t.scUsers);
        return ids;
    }

    /** bean TrackList as the viewer sees it. */
    Map<String, Object> track(Track t, User viewer) {
        return m("id", t.id, "title", t.title, "hoster", t.hoster, "hoster_track_id", t.hosterId, "duration", t.duration,
                "tags", new ArrayList<>(), "sc_status", t.suggested ? "true" : "false",
                "sc_participate", t.scUsers.contains(viewer.id) ? "true" : "false",
                "sc_real_status", t.status, "sc_delete_status", t.skippedBy.contains(viewer.id) ? "true" : "false",
                "sc_users", rows(t.scUsers, viewer));
    }

    /** bean UserAlbums as the viewer sees it; listener is who the feed says played it, or null. */
    Map<String, Object> album(Album a, User viewer, Act listener) {
        User owner = users.get(a.userId);
        List<Object> tr = new ArrayList<>();
        for (Track t : a.tracks) tr.add(track(t, viewer));
        List<Object> tg = new ArrayList<>();
        for (String id : a.tags) tg.add(tag(tags.get(id)));
        User l = listener == null ? null : users.get(listener.userId);
        return m("id", a.id, "title", a.title, "user_id", owner.id, "user_name", owner.name(), "user_image", owner.image,
                "cover_img", a.cover, "sharing", a.sharing, "tracks", tr, "tags", tg,
                "likes", str(a.likers.size()), "listen_times", str(a.plays),
                "user_like", a.likers.contains(viewer.id) ? a.id : "",
                "follower_id", viewer.following.contains(owner.id) ? viewer.id : "",
                "participants", str(contributors(a, "accepted").size()),
                "pending_participants", str(contributors(a, "pending").size()),
                "listener_id", l == null ? "" : l.id, "listener_name", l == null ? "" : l.name(),
                "listener_image", l == null ? "" : l.image,
                "just_played", listener != null && listener.kind.equals("play") && now() - listener.time < 10 * 60_000L);
    }

    /** bean NotificationData. */
    Map<String, Object> notification(Note n, User viewer) {
        User actor = users.get(n.actor);
        Album a = albums.get(n.albumId);
        List<Object> who = new ArrayList<>();
        int suggestions = 0;
        boolean open = false;
        User top = actor;
        if (n.type.equals("like") && a != null) {
            List<String> ids = new ArrayList<>(a.likers);
            java.util.Collections.reverse(ids);
            who = rows(ids, viewer);
            top = users.get(a.userId);
        } else if (n.type.equals("sc_add_track") && a != null) {
            Set<String> ids = new LinkedHashSet<>();
            for (Track t : a.tracks)
                if (t.suggested) {
                    suggestions++;
                    ids.addAll(t.scUsers);
                    open |= t.status.equals("pending");
                }
            who = rows(ids, viewer);
            top = users.get(a.userId);
        }
        return m("id", n.id, "type", n.type, "user_id", top.id, "user_name", top.name(), "user_image", top.image,
                "is_follow", viewer.following.contains(top.id) ? viewer.id : "",
                "album_id", n.albumId, "album_title", a == null ? "" : a.title,
                "listen_times", a == null ? "0" : str(a.plays), "total_likes", a == null ? "0" : str(a.likers.size()),
                "checked", open ? "0" : "1", "suggestions", str(suggestions), "users", who, "created", String.valueOf(n.time));
    }
}
