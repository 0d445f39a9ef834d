// Stands in for the app's backend server, which can't be had here: one method per call of the app's RegisterUserApi.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import backend.Store.Act;
import backend.Store.Album;
import backend.Store.Note;
import backend.Store.Tag;
import backend.Store.Track;
import backend.Store.User;

import static backend.Store.m;

/** The calls, by path relative to .../apis/. Each returns a message and data, or throws Refused. */
final class Api {

    static final int PAGE = 10;
    static final String SESSION_EXPIRED = "Session Expired.";

    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    interface Req {
        String get(String name);
    }

    final Store s = new Store();
    final Catalogue cat;
    final List<String> genres = new ArrayList<>();
    final Map<String, Function<Req, Reply>> routes = new LinkedHashMap<>();

    Api(Catalogue cat) {
        this.cat = cat;
        for (Catalogue.Song song : cat.songs) {
            Tag t = s.tagNamed(song.genre, true);
            if (!genres.contains(t.id)) {
                genres.add(t.id);
                t.image = song.thumbnail;
            }
        }
        // accounts
        routes.put("user/login", this::login);
        routes.put("user/register", this::register);
        routes.put("user/social_login", this::socialLogin);
        routes.put("user/forgot_password", this::forgotPassword);
        routes.put("user/activate", this::activate);
        routes.put("user/check_activation", this::checkActivation);
        routes.put("user/reset_password", this::resetPassword);
        routes.put("onboarding/done", r -> { me(r).onboarded = true; return ok("Onboarding completed.", null); });
        routes.put("user/settings", this::settings);
        routes.put("user/info", this::info);
        routes.put("app/check_update", this::checkUpdate);
        routes.put("contact", r -> keep(r, "contact", "user_name", "email", "message"));
        routes.put("report", r -> keep(r, "report", "user_id", "message"));
        // people
        routes.put("user/follow", this::follow);
        routes.put("user/followers", r -> follows(r, true));
        routes.put("user/following", r -> follows(r, false));
        routes.put("top_djs", this::topDjs);
        routes.put("suggested_djs", this::suggestedDjs);
        routes.put("user/import_contacts", r -> followMatching(r, "emails", u -> u.email));
        routes.put("user/auto_follow", r -> followMatching(r, "facebook_ids", u -> u.facebookId));
        routes.put("user/block", this::block);
        routes.put("user/profile", this::profile);
        routes.put("user/social_profile", this::socialProfile);
        routes.put("onboarding/categories", this::categories);
        routes.put("onboarding/follow", this::onboardingFollow);
        // playlists
        routes.put("playlist/save", this::save);
        routes.put("playlist/add_track", this::addTrack);
        routes.put("playlist/suggest_tracks", this::suggest);
        routes.put("suggestions/one", r -> decide(r, false));
        routes.put("suggestions/all", r -> decide(r, true));
        routes.put("playlist/sc_delete", r -> skip(r, true));
        routes.put("playlist/sc_undelete", r -> skip(r, false));
        routes.put("playlist/like", this::like);
        routes.put("playlist/delete", this::delete);
        routes.put("playlist/play", this::play);
        routes.put("playlist/countdown", this::countDown);
        routes.put("playlist/get", this::single);
        routes.put("playlist/mine", r -> mine(r, false));
        routes.put("playlist/inline", r -> mine(r, true));
        routes.put("playlist/similar", this::similar);
        routes.put("feed", this::feed);
        routes.put("playlist/recent", this::recent);
        routes.put("playlist/user", this::byUser);
        routes.put("playlist/liked", this::liked);
        routes.put("playlist/likers", r -> people(r, true));
        routes.put("playlist/listeners", r -> people(r, false));
        routes.put("playlist/contributors", this::contributors);
        routes.put("playlist/tags", this::playlistTags);
        routes.put("trending", r -> trending(r, null));
        routes.put("trending/tag", r -> trending(r, r.get("tag_id")));
        // wishlist and import
        routes.put("wishlist", this::wishlist);
        routes.put("wishlist/add", this::wishlistAdd);
        routes.put("wishlist/delete_track", this::wishlistDelete);
        routes.put("wishlist/clear", r -> { wish(me(r)).tracks.clear(); return ok("Wishlist cleared.", null); });
        routes.put("wishlist/to_playlist", this::wishlistToPlaylist);
        routes.put("youtube/import", this::importYoutube);
        routes.put("youtube/imported", this::imported);
        // notifications and search
        routes.put("notifications", this::notifications);
        routes.put("notifications/count", this::notificationCount);
        routes.put("search/playlists", this::searchPlaylists);
        routes.put("search/users", this::searchUsers);
        routes.put("search/tags", this::searchTags);
        routes.put("search/following", this::searchFollowing);
        routes.put("search/all", this::searchAll);
        routes.put("search/youtube", r -> web(r, "youtube"));
        routes.put("search/soundcloud", r -> web(r, "soundcloud"));
    }

    // ---- helpers ----

    static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    User me(Req r) {
        User u = s.byToken.get(r.get("access_token"));
        if (u == null) throw new Refused(SESSION_EXPIRED);
        return u;
    }

    User other(Req r, User me) {
        String id = r.get("user_id");
        User u = id.isEmpty() ? me : s.users.get(id);
        if (u == null || s.blockedBetween(u, me)) throw new Refused("This user is not available.");
        return u;
    }

    Album album(Req r, User me) {
        Album a = s.albums.get(r.get("album_id"));
        if (!s.canSee(a, me)) throw new Refused("This playlist has been deleted or hidden by owner.");
        return a;
    }

    Album owned(Req r, User me) {
        Album a = album(r, me);
        if (!a.userId.equals(me.id)) throw new Refused("Only the owner of this playlist can do that.");
        return a;
    }

    static int offset(String v) {
        try {
            return Math.max(0, Integer.parseInt(v.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static <T> List<T> page(List<T> all, int offset) {
        return offset >= all.size() ? new ArrayList<>() : all.subList(offset, Math.min(all.size(), offset + PAGE));
    }

    static boolean has(String text, String phrase) {
        return text.toLowerCase(Locale.ROOT).contains(phrase.trim().toLowerCase(Locale.ROOT));
    }

    /** A page of users under the given key of bean UserData, with the next offset and the total. */
    Map<String, Object> userPage(String key, List<User> all, int off, User me) {
        List<Object> rows = new ArrayList<>();
        for (User u : page(all, off)) rows.add(s.row(u, me));
        return m(key, rows, "offset", off + rows.size(), "count", all.size());
    }

    /** bean AlbumData: a page of playlists, the next offset and the total. */
    Map<String, Object> albumPage(List<Album> all, int off, User me) {
        List<Object> rows = new ArrayList<>();
        for (Album a : page(all, off)) rows.add(s.album(a, me, null));
        return m("albums", rows, "offset", off + rows.size(), "count", all.size());
    }

    List<User> others(User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) if (u != me && !s.blockedBetween(u, me)) out.add(u);
        return out;
    }

    int likesOf(User u) {
        int n = 0;
        for (Album a : s.albums.values()) if (a.userId.equals(u.id)) n += a.likers.size();
        return n;
    }

    /** Playlists other people may find: listed, not private. */
    List<Album> open(User me) {
        List<Album> out = new ArrayList<>();
        for (Album a : s.albums.values())
            if (a.listed() && !a.sharing.equals("private") && s.canSee(a, me)) out.add(a);
        return out;
    }

    static List<Album> newestFirst(List<Album> list) {
        list.sort(Comparator.comparingLong((Album a) -> a.created).reversed());
        return list;
    }

    static JsonArray array(String json, String what) {
        try {
            JsonElement e = new Gson().fromJson(json, JsonElement.class);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw new Refused("Invalid " + what + ".");
    }

    static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** bean TrackList objects as the app sends them; ids stay as sent. */
    List<Track> tracks(String json) {
        List<Track> out = new ArrayList<>();
        for (JsonElement e : array(json, "tracks")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            Track t = new Track();
            t.id = field(o, "id");
            t.title = field(o, "title");
            t.hoster = field(o, "hoster");
            t.hosterId = field(o, "hoster_track_id");
            t.duration = field(o, "duration");
            if (!t.hosterId.isEmpty()) out.add(t);
        }
        return out;
    }

    Track fresh(Track t) {
        t.id = s.nextId("track");
        return t;
    }

    static Track same(Album a, Track t) {
        for (Track o : a.tracks) if (o.hoster.equals(t.hoster) && o.hosterId.equals(t.hosterId)) return o;
        return null;
    }

    List<String> tagIds(String json) {
        List<String> ids = new ArrayList<>();
        if (json.trim().isEmpty()) return ids;
        for (JsonElement e : array(json, "tags")) {
            String name = e.isJsonObject() ? field(e.getAsJsonObject(), "name") : e.isJsonPrimitive() ? e.getAsString() : "";
            Tag t = s.tagNamed(name, true);
            if (t != null && !ids.contains(t.id)) ids.add(t.id);
        }
        return ids;
    }

    void cover(Album a) {
        if (!a.cover.isEmpty()) return;
        for (Track t : a.tracks) {
            Catalogue.Song song = cat.find(t.hoster, t.hosterId);
            if (song != null) {
                a.cover = song.thumbnail;
                return;
            }
        }
    }

    Album create(User me, String title, String sharing, List<Track> tracks, List<String> tags) {
        Album a = new Album();
        a.id = s.nextId("album");
        a.userId = me.id;
        a.title = title;
        a.sharing = sharing.isEmpty() ? "public" : sharing;
        a.created = s.now();
        for (Track t : tracks) if (same(a, t) == null) a.tracks.add(fresh(t));
        a.tags.addAll(tags);
        cover(a);
        s.albums.put(a.id, a);
        return a;
    }

    /** Tells the owner's followers about a new or changed playlist that they may see. */
    void publish(User me, Album a, boolean created) {
        if (!a.listed() || a.sharing.equals("private")) return;
        s.act(me, a, created ? "create" : "edit");
        for (String f : me.followers) s.note(created ? "create_playlist" : "edit_playlist", s.users.get(f), me, a);
    }

    // ---- accounts ----

    User newUser(String name, String email) {
        User u = new User();
        u.id = s.nextId("user");
        String n = name.trim();
        int sp = n.indexOf(' ');
        u.first = sp < 0 ? n : n.substring(0, sp);
        u.last = sp < 0 ? "" : n.substring(sp + 1).trim();
        u.email = email.trim();
        u.token = s.secret();
        s.users.put(u.id, u);
        s.byToken.put(u.token, u);
        return u;
    }

    void mail(User u, String subject, String link) {
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", u.email);
        mail.put("subject", subject);
        mail.put("link", link);
        s.mails.add(mail);
        System.out.println("[backend] mail to " + u.email + ": " + subject + " " + link);
    }

    static void checkPassword(String password) {
        if (password.length() < 8) throw new Refused("Password must be at least 8 characters.");
    }

    Reply login(Req r) {
        String email = r.get("email").trim(), password = r.get("password");
        if (email.isEmpty() || password.isEmpty()) throw new Refused("Please enter your e-mail and password.");
        User u = s.byEmail(email);
        if (u == null || u.password.isEmpty() || !u.password.equals(password))
            throw new Refused("Invalid e-mail or password.");
        return ok("Login successful.", s.account(u));
    }

    Reply register(Req r) {
        String name = r.get("name").trim(), email = r.get("email").trim(), password = r.get("password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) throw new Refused("Please fill in all the fields.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("Please enter a valid e-mail address.");
        checkPassword(password);
        if (s.byEmail(email) != null) throw new Refused("This e-mail is already registered.");
        User u = newUser(name, email);
        u.password = password;
        u.activationHash = s.secret();
        mail(u, "Activate your account", "https://www.tunely.example/?activate=" + u.activationHash);
        return ok("Your account has been created.", s.account(u));
    }

    Reply socialLogin(Req r) {
        String type = r.get("social_type").trim().toLowerCase(Locale.ROOT), id = r.get("social_id").trim();
        String email = r.get("email").trim();
        if (!type.equals("facebook") && !type.equals("google")) throw new Refused("Unknown sign-in type.");
        if (id.isEmpty()) throw new Refused("The sign-in did not go through.");
        User u = s.bySocial(type, id);
        if (u == null && !email.isEmpty()) u = s.byEmail(email);
        boolean created = u == null;
        if (created) {
            String name = r.get("name").trim();
            u = newUser(name.isEmpty() ? email.replaceFirst("@.*", "") : name, email);
        }
        if (type.equals("google")) u.googleId = id;
        else u.facebookId = id;
        return ok(created ? "Your account has been created." : "Login successful.", s.account(u));
    }

    Reply forgotPassword(Req r) {
        User u = s.byEmail(r.get("email"));
        if (r.get("email").trim().isEmpty() || u == null) throw new Refused("No account is registered with this e-mail.");
        u.resetHash = s.secret();
        mail(u, "Reset your password", "https://www.tunely.example/?activation_hash=" + u.resetHash);
        return ok("We have sent you an e-mail with a link to reset your password.", null);
    }

    User byHash(String hash, boolean reset) {
        if (!hash.isEmpty())
            for (User u : s.users.values()) if (hash.equals(reset ? u.resetHash : u.activationHash)) return u;
        throw new Refused("This link is invalid or has expired.");
    }

    Reply activate(Req r) {
        User u = byHash(r.get("activation_hash"), false);
        u.activationHash = "";
        return ok("Your account has been activated.", null);
    }

    Reply checkActivation(Req r) {
        byHash(r.get("activation_hash"), true);
        return ok("The link is valid.", null);
    }

    Reply resetPassword(Req r) {
        User u = byHash(r.get("activation_hash"), true);
        checkPassword(r.get("password"));
        u.password = r.get("password");
        u.resetHash = "";
        return ok("Your password has been changed.", null);
    }

    Reply settings(Req r) {
        User u = me(r);
        String v = r.get("value");
        if (!v.equals("0") && !v.equals("1")) throw new Refused("Invalid setting value.");
        switch (r.get("scope") + "." + r.get("name")) {
            case "privacy.follow_auto": u.followAuto = v; break;
            case "notify.follows": u.notifyFollows = v; break;
            case "notify.liked": u.notifyLiked = v; break;
            case "notify.accept": u.notifyAccept = v; break;
            default: throw new Refused("Unknown setting.");
        }
        return ok("Settings saved.", s.account(u).get("settings"));
    }

    Reply info(Req r) {
        User u = me(r);
        return ok("Your info is up to date.", s.person(u));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? offset(x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? offset(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    Reply checkUpdate(Req r) {
        User u = me(r);
        String v = r.get("version");
        boolean force = compareVersions(v, System.getProperty("landera.backend.min_version", "1.0")) < 0;
        boolean recommended = compareVersions(v, System.getProperty("landera.backend.latest_version", "1.0")) < 0;
        Map<String, Object> d = s.person(u);
        d.put("force_update", force ? 1 : 0);
        d.put("recommended_update", recommended ? 1 : 0);
        return ok(force ? "Please update the app to keep using it." : recommended ? "A new version of the app is available."
                : "The app is up to date.", d);
    }

    Reply keep(Req r, String kind, String... keys) {
        User u = me(r);
        if (r.get("message").trim().isEmpty()) throw new Refused("Please enter a message.");
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("kind", kind);
        msg.put("from", u.id);
        for (String k : keys) msg.put(k, r.get(k));
        s.messages.add(msg);
        return ok(kind.equals("contact") ? "Thank you for contacting us. We will get back to you soon."
                : "Thank you. We will review this content.", null);
    }

    // ---- people ----

    /** Adds the follow; false when it was there already or is not allowed. */
    boolean addFollow(User me, User t) {
        if (t == me || s.blockedBetween(me, t) || !me.following.add(t.id)) return false;
        t.followers.add(me.id);
        s.note("follow", t, me, null);
        return true;
    }

    Reply follow(Req r) {
        User me = me(r);
        User t = s.users.get(r.get("user_id"));
        if (t == null || s.blockedBetween(me, t)) throw new Refused("This user is not available.");
        if (t == me) throw new Refused("You can't follow yourself.");
        if (r.get("follow").equals("1")) {
            me.following.remove(t.id);
            t.followers.remove(me.id);
            return ok("You no longer follow " + t.name() + ".", s.profile(t, me));
        }
        addFollow(me, t);
        return ok("You now follow " + t.name() + ".", s.profile(t, me));
    }

    Reply follows(Req r, boolean followers) {
        User me = me(r);
        User t = other(r, me);
        List<User> list = new ArrayList<>();
        for (String id : followers ? t.followers : t.following) {
            User u = s.users.get(id);
            if (!s.blockedBetween(u, me)) list.add(u);
        }
        Collections.reverse(list);
        return ok("Users", userPage(followers ? "followers" : "following", list, offset(r.get("offset")), me));
    }

    Reply topDjs(Req r) {
        User me = me(r);
        List<User> list = others(me);
        list.sort(Comparator.comparingInt((User u) -> u.followers.size()).thenComparingInt(this::likesOf).reversed());
        int off = offset(r.get("offset"));
        Map<String, Object> p = userPage("top_djs", list, off, me);
        p.remove("count");
        return ok("Top DJs", p);
    }

    boolean sharesInterest(User me, User u) {
        for (Album a : s.albums.values())
            if (a.userId.equals(u.id) && a.listed() && !a.sharing.equals("private"))
                for (String t : a.tags) if (me.interests.contains(t)) return true;
        return false;
    }

    Reply suggestedDjs(Req r) {
        User me = me(r);
        List<User> list = others(me);
        list.removeIf(u -> me.following.contains(u.id));
        list.sort(Comparator.comparing((User u) -> sharesInterest(me, u)).thenComparingInt(u -> u.followers.size())
                .thenComparingInt(this::likesOf).reversed());
        return ok("Suggested DJs", userPage("suggested_dj", list, offset(r.get("offset")), me));
    }

    Reply followMatching(Req r, String part, Function<User, String> key) {
        User me = me(r);
        Set<String> wanted = new LinkedHashSet<>();
        for (JsonElement e : array(r.get(part), part))
            if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) wanted.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
        int n = 0;
        for (User u : new ArrayList<>(s.users.values()))
            if (wanted.contains(key.apply(u).toLowerCase(Locale.ROOT)) && addFollow(me, u)) n++;
        return ok(n == 0 ? "None of your friends is here yet." : "You now follow " + n + " of your friends.", null);
    }

    Reply block(Req r) {
        User me = me(r);
        User t = s.users.get(r.get("user_id"));
        if (t == null || t == me) throw new Refused("This user is not available.");
        me.blocked.add(t.id);
        me.following.remove(t.id);
        me.followers.remove(t.id);
        t.following.remove(me.id);
        t.followers.remove(me.id);
        return ok(t.name() + " has been blocked.", null);
    }

    Reply profile(Req r) {
        User me = me(r);
        if (r.get("user_id").isEmpty()) throw new Refused("This user is not available.");
        User t = other(r, me);
        return ok("Profile", s.profile(t, me));
    }

    Reply socialProfile(Req r) {
        User me = me(r);
        User t = s.bySocial(r.get("social_type").toLowerCase(Locale.ROOT), r.get("social_id"));
        if (t == null || s.blockedBetween(me, t)) throw new Refused("Your friend hasn't joined yet.");
        return ok("Profile", s.profile(t, me));
    }

    Reply categories(Req r) {
        me(r);
        int off = offset(r.get("offset"));
        List<Object> rows = new ArrayList<>();
        for (String id : page(genres, off)) rows.add(s.category(s.tags.get(id)));
        return ok("Categories", m("category", rows, "offset", off + rows.size(), "count", genres.size()));
    }

    /** Keeps the picked genres as interests and follows the three most followed users in each. */
    Reply onboardingFollow(Req r) {
        User me = me(r);
        int n = 0;
        for (JsonElement e : array(r.get("subcategory_ids"), "categories")) {
            Tag t = s.tags.get(e.isJsonPrimitive() ? e.getAsString() : "");
            if (t == null) continue;
            me.interests.add(t.id);
            List<User> in = new ArrayList<>();
            for (User u : others(me))
                for (Album a : open(me)) if (a.userId.equals(u.id) && a.tags.contains(t.id) && !in.contains(u)) in.add(u);
            in.sort(Comparator.comparingInt((User u) -> u.followers.size()).thenComparingInt(this::likesOf).reversed());
            for (User u : in.subList(0, Math.min(3, in.size()))) if (addFollow(me, u)) n++;
        }
        return ok("You now follow " + n + " users.", null);
    }

    // ---- playlists ----

    Reply save(Req r) {
        User me = me(r);
        String id = r.get("album_id").trim(), title = r.get("title").trim(), sharing = r.get("sharing").trim();
        if (title.isEmpty()) throw new Refused("Please enter a playlist name.");
        List<Track> in = tracks(r.get("tracks"));
        if (in.isEmpty()) throw new Refused("A playlist needs at least one song.");
        List<String> tags = tagIds(r.get("tags"));
        if (id.isEmpty() || id.equals("0")) {
            Album a = create(me, title, sharing, in, tags);
            publish(me, a, true);
            return ok("Playlist created successfully.", m("album_id", a.id));
        }
        Album a = owned(r, me);
        Map<String, Track> old = new LinkedHashMap<>();
        for (Track t : a.tracks) old.put(t.id, t);
        a.tracks.clear();
        for (Track t : in) {
            Track o = old.remove(t.id);
            if (o == null && same(a, t) == null) a.tracks.add(fresh(t));
            else if (o != null) a.tracks.add(o);
        }
        a.title = title;
        if (!sharing.isEmpty()) a.sharing = sharing;
        a.tags.clear();
        a.tags.addAll(tags);
        String cover = r.get("cover_img").trim();
        a.cover = cover.startsWith("http") ? cover : "";
        cover(a);
        publish(me, a, false);
        return ok("Playlist updated successfully.", m("album_id", a.id));
    }

    Reply addTrack(Req r) {
        User me = me(r);
        Album a = owned(r, me);
        int n = 0;
        for (Track t : tracks(r.get("tracks")))
            if (same(a, t) == null) {
                a.tracks.add(fresh(t));
                n++;
            }
        if (n == 0) throw new Refused("This song is already in \"" + a.title + "\".");
        cover(a);
        if (a.listed() && !a.sharing.equals("private")) s.act(me, a, "edit");
        return ok("Song added to \"" + a.title + "\".", null);
    }

    Reply suggest(Req r) {
        User me = me(r);
        Album a = album(r, me);
        if (a.wishlist || a.sharing.equals("inline")) throw new Refused("This playlist takes no suggestions.");
        boolean mine = a.userId.equals(me.id);
        for (Track t : tracks(r.get("tracks"))) {
            Track o = same(a, t);
            if (o == null) {
                a.tracks.add(fresh(t));
                if (!mine) {
                    t.suggested = true;
                    t.status = "pending";
                    t.scUsers.add(me.id);
                }
            } else if (!mine && o.suggested && !o.status.equals("accepted") && !o.scUsers.contains(me.id)) {
                o.scUsers.add(me.id);
                o.status = "pending";
            }
        }
        if (!mine) s.note("sc_add_track", s.users.get(a.userId), me, a);
        return ok(mine ? "Songs added." : "Your suggestions have been sent.",
                m("albums", Collections.singletonList(s.album(a, me, null)), "offset", 1, "count", 1));
    }

    Map<String, Object> totals(Album a) {
        int pending = 0;
        for (Track t : a.tracks) if (t.suggested && t.status.equals("pending")) pending++;
        return m("participants", String.valueOf(s.contributors(a, "accepted").size()),
                "pending_participants", String.valueOf(s.contributors(a, "pending").size()),
                "listen_times", String.valueOf(a.plays), "count", pending);
    }

    Reply decide(Req r, boolean all) {
        User me = me(r);
        Album a = owned(r, me);
        String status = r.get("status");
        if (!status.equals("accepted") && !status.equals("declined")) throw new Refused("Invalid status.");
        int n = 0;
        for (Track t : a.tracks)
            if (t.suggested && (all ? t.status.equals("pending") : t.id.equals(r.get("track_id")))) {
                t.status = status;
                n++;
                if (status.equals("accepted")) for (String u : t.scUsers) s.note("sc_accept_track", s.users.get(u), me, a);
            }
        if (n == 0) throw new Refused(all ? "There are no suggestions left." : "This suggestion is gone.");
        cover(a);
        return ok(status.equals("accepted") ? "Suggestions accepted." : "Suggestions dismissed.", totals(a));
    }

    Reply skip(Req r, boolean skip) {
        User me = me(r);
        Album a = album(r, me);
        for (Track t : a.tracks)
            if (t.id.equals(r.get("track_id"))) {
                if (skip) t.skippedBy.add(me.id);
                else t.skippedBy.remove(me.id);
                return ok(skip ? "The song is skipped for you." : "The song is back in your list.", null);
            }
        throw new Refused("This song is no longer in the playlist.");
    }

    Reply like(Req r) {
        User me = me(r);
        Album a = album(r, me);
        if (a.likers.remove(me.id)) return ok("You no longer like \"" + a.title + "\".", null);
        a.likers.add(me.id);
        s.note("like", s.users.get(a.userId), me, a);
        return ok("You like \"" + a.title + "\".", null);
    }

    Reply delete(Req r) {
        User me = me(r);
        Album a = owned(r, me);
        s.deleteAlbum(a);
        return ok("Playlist deleted successfully.", null);
    }

    Reply play(Req r) {
        User me = me(r);
        Album a = album(r, me);
        a.plays++;
        me.played.put(a.id, s.now());
        if (a.listed() && !a.sharing.equals("private")) s.act(me, a, "play");
        return ok("Play counted.", totals(a));
    }

    /** The app reports a listen after seven minutes of one playlist: the listener is kept. */
    Reply countDown(Req r) {
        User me = me(r);
        Album a = album(r, me);
        a.listeners.remove(me.id);
        a.listeners.put(me.id, s.now());
        return ok("Listen counted.", null);
    }

    Reply single(Req r) {
        User me = me(r);
        Album a = s.albums.get(r.get("album_id"));
        List<Object> list = new ArrayList<>();
        if (s.canSee(a, me)) list.add(s.album(a, me, null));
        return ok("Playlist", m("albums", list, "offset", list.size(), "count", list.size()));
    }

    Reply mine(Req r, boolean inline) {
        User me = me(r);
        List<Album> list = new ArrayList<>();
        for (Album a : s.albums.values())
            if (a.userId.equals(me.id) && !a.wishlist && a.sharing.equals("inline") == inline) list.add(a);
        newestFirst(list);
        if (inline) list.sort(Comparator.comparingLong((Album a) -> me.played.getOrDefault(a.id, a.created)).reversed());
        List<Object> rows = new ArrayList<>();
        for (Album a : list) rows.add(s.album(a, me, null));
        return ok("Playlists", rows);
    }

    Reply similar(Req r) {
        User me = me(r);
        Album base = s.albums.get(r.get("album_id"));
        String hosterId = r.get("hoster_track_id").trim();
        Map<Album, Integer> score = new LinkedHashMap<>();
        for (Album a : open(me)) {
            if (base != null && a.id.equals(base.id)) continue;
            int n = 0;
            boolean hasSong = false;
            for (Track t : a.tracks) {
                hasSong |= t.hosterId.equals(hosterId);
                if (base != null && same(base, t) != null) n += 2;
            }
            if (base != null) for (String tag : a.tags) if (base.tags.contains(tag)) n++;
            if (hasSong) n += 100;
            if (hosterId.isEmpty() ? n > 0 : hasSong) score.put(a, n);
        }
        List<Album> list = new ArrayList<>(score.keySet());
        list.sort(Comparator.comparingInt((Album a) -> score.get(a)).thenComparingInt(a -> a.plays + a.likers.size()).reversed());
        return ok("Similar playlists", albumPage(list, offset(r.get("offset")), me));
    }

    /** The playlists that the people I follow made, changed or played lately, newest first. */
    Reply feed(Req r) {
        User me = me(r);
        Map<String, Act> latest = new LinkedHashMap<>();
        for (int i = s.acts.size() - 1; i >= 0; i--) {
            Act x = s.acts.get(i);
            Album a = s.albums.get(x.albumId);
            if (me.following.contains(x.userId) && !latest.containsKey(x.albumId) && a != null && a.listed() && s.canSee(a, me))
                latest.put(x.albumId, x);
        }
        List<Act> all = new ArrayList<>(latest.values());
        int off = offset(r.get("offset"));
        List<Object> rows = new ArrayList<>();
        for (Act x : page(all, off)) rows.add(s.album(s.albums.get(x.albumId), me, x));
        return ok("Feed", m("albums", rows, "offset", off + rows.size(), "count", all.size()));
    }

    Reply recent(Req r) {
        User me = me(r);
        User t = other(r, me);
        List<Album> list = new ArrayList<>();
        for (String id : t.played.keySet()) {
            Album a = s.albums.get(id);
            if (a != null && a.listed() && s.canSee(a, me)) list.add(a);
        }
        list.sort(Comparator.comparingLong((Album a) -> t.played.get(a.id)).reversed());
        return ok("Recently played", albumPage(list, offset(r.get("offset")), me));
    }

    Reply byUser(Req r) {
        User me = me(r);
        User t = other(r, me);
        List<Album> list = new ArrayList<>();
        for (Album a : s.albums.values()) if (a.userId.equals(t.id) && a.listed() && s.canSee(a, me)) list.add(a);
        Map<String, Object> p = albumPage(newestFirst(list), offset(r.get("offset")), me);
        p.put("youtube_imports", t == me ? t.imports.size() : 0);
        return ok("Playlists", p);
    }

    Reply liked(Req r) {
        User me = me(r);
        User t = other(r, me);
        List<Album> list = new ArrayList<>();
        for (Album a : s.albums.values()) if (a.likers.contains(t.id) && a.listed() && s.canSee(a, me)) list.add(a);
        return ok("Liked playlists", albumPage(newestFirst(list), offset(r.get("offset")), me));
    }

    Reply people(Req r, boolean likers) {
        User me = me(r);
        Album a = album(r, me);
        List<User> list = new ArrayList<>();
        for (String id : likers ? a.likers : a.listeners.keySet()) {
            User u = s.users.get(id);
            if (!s.blockedBetween(u, me)) list.add(u);
        }
        Collections.reverse(list);
        return ok(likers ? "Liked by" : "Listened by", userPage("user", list, offset(r.get("offset")), me));
    }

    Reply contributors(Req r) {
        User me = me(r);
        Album a = album(r, me);
        Map<String, Object> d = s.profile(s.users.get(a.userId), me);
        List<Object> rows = s.rows(s.contributors(a, "accepted"), me);
        d.put("participants", rows);
        d.put("offset", rows.size());
        d.put("count", rows.size());
        return ok("Contributors", d);
    }

    Reply playlistTags(Req r) {
        Album a = s.albums.get(r.get("album_id"));
        if (a == null || a.wishlist || (a.sharing.equals("private") && !a.userId.equals(r.get("user_id"))))
            throw new Refused("This playlist has been deleted or hidden by owner.");
        List<Object> list = new ArrayList<>();
        for (String id : a.tags) list.add(s.tag(s.tags.get(id)));
        return ok("Tags", m("tags", list));
    }

    Reply trending(Req r, String tagId) {
        User me = me(r);
        List<Album> list = newestFirst(open(me));
        if (tagId != null) list.removeIf(a -> !a.tags.contains(tagId));
        list.sort(Comparator.comparingInt((Album a) -> a.plays + a.likers.size()).reversed());
        return ok("Trending", albumPage(list, offset(r.get("offset")), me));
    }

    // ---- wishlist and YouTube import ----

    Album wish(User me) {
        Album w = s.albums.get(me.wishlistId == null ? "" : me.wishlistId);
        if (w == null) {
            w = new Album();
            w.id = s.nextId("album");
            w.userId = me.id;
            w.title = "Wishlist";
            w.sharing = "private";
            w.wishlist = true;
            w.created = s.now();
            s.albums.put(w.id, w);
            me.wishlistId = w.id;
        }
        return w;
    }

    Reply wishlist(Req r) {
        User me = me(r);
        return ok("Wishlist", m("pagination_key", "", "albums", Collections.singletonList(s.album(wish(me), me, null)),
                "tags", new ArrayList<>(), "users", new ArrayList<>()));
    }

    Reply wishlistAdd(Req r) {
        User me = me(r);
        Album w = wish(me);
        List<Track> in = tracks(r.get("tracks"));
        if (in.isEmpty()) throw new Refused("No song to add.");
        for (Track t : in) if (same(w, t) != null) throw new Refused("Song already added to wishlist");
        for (Track t : in) w.tracks.add(fresh(t));
        return ok("Song added to your wishlist.", null);
    }

    Reply wishlistDelete(Req r) {
        User me = me(r);
        String id = r.get("track_id");
        if (!wish(me).tracks.removeIf(t -> t.id.equals(id) || t.hosterId.equals(id)))
            throw new Refused("This song is not in your wishlist.");
        return ok("Song removed from your wishlist.", null);
    }

    Reply wishlistToPlaylist(Req r) {
        User me = me(r);
        Album w = wish(me);
        String title = r.get("title").trim();
        if (title.isEmpty()) throw new Refused("Please enter a playlist name.");
        if (w.tracks.isEmpty()) throw new Refused("Your wishlist is empty.");
        List<Track> copy = new ArrayList<>();
        for (Track t : w.tracks) {
            Track c = new Track();
            c.title = t.title;
            c.hoster = t.hoster;
            c.hosterId = t.hosterId;
            c.duration = t.duration;
            copy.add(c);
        }
        Album a = create(me, title, r.get("sharing").trim(), copy, new ArrayList<>());
        w.tracks.clear();
        publish(me, a, true);
        return ok("The wishlist moved into playlist.", m("albums", Collections.singletonList(s.album(a, me, null)), "offset", 1, "count", 1));
    }

    static Track trackOf(Catalogue.Song song) {
        Track t = new Track();
        t.title = song.artist + " - " + song.title;
        t.hoster = song.source;
        t.hosterId = song.id;
        t.duration = String.valueOf(song.duration);
        return t;
    }

    /** Imports YouTube playlists that the catalogue holds (the "PL" ids its search gives). */
    Reply importYoutube(Req r) {
        User me = me(r);
        int n = 0;
        for (JsonElement e : array(r.get("playlists"), "playlists")) {
            if (!e.isJsonObject()) continue;
            String id = field(e.getAsJsonObject(), "playlist_id"), title = field(e.getAsJsonObject(), "playlist_title").trim();
            List<Catalogue.Song> songs = cat.playlist(id);
            if (me.imports.containsKey(id) || songs.isEmpty()) continue;
            List<Track> tracks = new ArrayList<>();
            for (Catalogue.Song song : songs) tracks.add(trackOf(song));
            Album a = create(me, title.isEmpty() ? songs.get(0).artist : title, "public", tracks, new ArrayList<>());
            me.imports.put(id, a.id);
            publish(me, a, true);
            n++;
        }
        if (n == 0) throw new Refused("No playlist could be imported.");
        return ok(n + (n == 1 ? " playlist" : " playlists") + " imported.", null);
    }

    Reply imported(Req r) {
        User me = me(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : me.imports.entrySet()) list.add(m("playlist_id", e.getKey(), "album_id", e.getValue()));
        return ok("Imported playlists", list);
    }

    // ---- notifications ----

    List<Note> notesOf(User me) {
        List<Note> list = new ArrayList<>();
        for (Note n : s.notes) {
            if (!n.to.equals(me.id) || s.blockedBetween(s.users.get(n.actor), me)) continue;
            Album a = s.albums.get(n.albumId);
            if (n.type.equals("like") && (a == null || a.likers.isEmpty())) continue;
            if (n.type.equals("sc_add_track") && (a == null || a.tracks.stream().noneMatch(t -> t.suggested))) continue;
            list.add(n);
        }
        list.sort(Comparator.comparingLong((Note n) -> n.time).reversed());
        return list;
    }

    Reply notifications(Req r) {
        User me = me(r);
        List<Note> all = notesOf(me);
        int off = offset(r.get("offset"));
        List<Object> rows = new ArrayList<>();
        for (Note n : page(all, off)) {
            rows.add(s.notification(n, me));
            n.read = true;
        }
        return ok("Notifications", m("notifications", rows, "offset", off + rows.size(), "count", all.size()));
    }

    Reply notificationCount(Req r) {
        int n = 0;
        for (Note x : notesOf(me(r))) if (!x.read) n++;
        return ok("Notifications", m("count", n));
    }

    // ---- search ----

    List<Album> playlistsMatching(User me, String phrase) {
        List<Album> list = new ArrayList<>();
        // "#name", as a tapped tag searches, finds the playlists with that tag.
        String tag = phrase.trim().startsWith("#") ? phrase.trim().substring(1) : null;
        for (Album a : newestFirst(open(me))) {
            boolean hit = has(a.title, phrase) || has(s.users.get(a.userId).name(), phrase);
            for (String t : a.tags) hit |= tag == null ? has(s.tags.get(t).name, phrase) : s.tags.get(t).name.equalsIgnoreCase(tag);
            if (hit) list.add(a);
        }
        return list;
    }

    List<User> usersMatching(User me, String phrase) {
        List<User> list = new ArrayList<>();
        for (User u : others(me)) if (has(u.name(), phrase)) list.add(u);
        return list;
    }

    List<Tag> tagsMatching(User me, String phrase) {
        Set<String> used = new LinkedHashSet<>(genres);
        for (Album a : open(me)) used.addAll(a.tags);
        List<Tag> list = new ArrayList<>();
        for (String id : used) if (has(s.tags.get(id).name, phrase)) list.add(s.tags.get(id));
        return list;
    }

    Reply searchPlaylists(Req r) {
        User me = me(r);
        String phrase = r.get("phrase");
        Map<String, Object> p = albumPage(playlistsMatching(me, phrase), offset(r.get("offset")), me);
        p.put("users_count", usersMatching(me, phrase).size());
        p.put("tags_count", tagsMatching(me, phrase).size());
        return ok("Playlists", p);
    }

    Reply searchUsers(Req r) {
        User me = me(r);
        return ok("Users", userPage("users", usersMatching(me, r.get("phrase")), offset(r.get("offset")), me));
    }

    Reply searchTags(Req r) {
        User me = me(r);
        List<Tag> all = tagsMatching(me, r.get("phrase"));
        int off = offset(r.get("offset"));
        List<Object> rows = new ArrayList<>();
        for (Tag t : page(all, off)) rows.add(s.tag(t));
        return ok("Tags", m("tags", rows, "offset", off + rows.size(), "count", all.size()));
    }

    Reply searchFollowing(Req r) {
        User me = me(r);
        List<String> ids = new ArrayList<>();
        for (String id : me.following) if (has(s.users.get(id).name(), r.get("phrase"))) ids.add(id);
        return ok("Users", m("followings", s.rows(ids, me)));
    }

    /** Playlists, users and tags at once; the key is the next offset, unchanged when nothing more came. */
    Reply searchAll(Req r) {
        User me = me(r);
        String phrase = r.get("phrase"), key = r.get("pagination_key");
        int off = offset(key);
        List<Object> albums = new ArrayList<>(), users = new ArrayList<>(), tags = new ArrayList<>();
        for (Album a : page(playlistsMatching(me, phrase), off)) albums.add(s.album(a, me, null));
        for (User u : page(usersMatching(me, phrase), off)) users.add(s.person(u));
        for (Tag t : page(tagsMatching(me, phrase), off)) tags.add(s.tag(t));
        boolean more = !albums.isEmpty() || !users.isEmpty() || !tags.isEmpty();
        return ok("Results", m("pagination_key", more ? String.valueOf(off + PAGE) : key, "albums", albums, "tags", tags, "users", users));
    }

    /** bean YoutubeData over the catalogue; the key is the offset of the next page. */
    Reply web(Req r, String source) {
        String phrase = r.get("phrase");
        List<Catalogue.Song> all = cat.search(source, phrase);
        int off = offset(r.get("pagination_key"));
        List<Object> tracks = new ArrayList<>(), playlists = new ArrayList<>();
        User nobody = new User();
        nobody.id = "";
        for (Catalogue.Song song : page(all, off)) {
            Track t = trackOf(song);
            t.id = song.id;
            tracks.add(s.track(t, nobody));
        }
        if (source.equals("youtube") && r.get("playlist").equals("1") && off == 0)
            for (Map.Entry<String, List<Catalogue.Song>> e : cat.playlists(phrase).entrySet()) {
                List<Object> items = new ArrayList<>();
                int seconds = 0;
                for (Catalogue.Song song : cat.playlist(Catalogue.playlistId(e.getKey()))) {
                    Track t = trackOf(song);
                    t.id = song.id;
                    items.add(s.track(t, nobody));
                    seconds += song.duration;
                }
                Track p = new Track();
                p.id = p.hosterId = Catalogue.playlistId(e.getKey());
                p.title = e.getKey();
                p.hoster = "youtube";
                p.duration = String.valueOf(seconds);
                Map<String, Object> row = s.track(p, nobody);
                row.put("tags", items);
                playlists.add(row);
            }
        return ok("Results", m("pagination_key", String.valueOf(Math.min(all.size(), off + PAGE)), "tracks", tracks, "playlists", playlists));
    }
}
