// Stands in for the app's backend server, which can't be had here: the YouTube and SoundCloud track search over tracks.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The made-up track catalogue; a channel's tracks also make up one "YouTube playlist". */
final class Catalogue {

    static final class Song {
        String id, title, artist, genre, source, thumbnail;
        int duration;
    }

    final List<Song> songs = new ArrayList<>();

    Catalogue() throws IOException {
        String path = System.getProperty("landera.backend.tracks", "stubs/backend/tracks.json");
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            JsonObject o = new Gson().fromJson(r, JsonObject.class);
            for (Song s : new Gson().fromJson(o.get("tracks"), Song[].class)) songs.add(s);
        }
    }

    Song find(String source, String id) {
        for (Song s : songs) if (s.source.equals(source) && s.id.equals(id)) return s;
        return null;
    }

    /** Every word of the phrase must occur in the title, artist or genre. */
    static boolean matches(String phrase, String... fields) {
        String all = String.join(" ", fields).toLowerCase(Locale.ROOT);
        for (String w : phrase.toLowerCase(Locale.ROOT).trim().split("\\s+"))
            if (!all.contains(w)) return false;
        return true;
    }

    List<Song> search(String source, String phrase) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs)
            if (s.source.equals(source) && matches(phrase, s.title, s.artist, s.genre)) out.add(s);
        return out;
    }

    /** YouTube playlists: one per channel whose tracks match; id "PL" + the channel's name. */
    Map<String, List<Song>> playlists(String phrase) {
        Map<String, List<Song>> byChannel = new LinkedHashMap<>();
        for (Song s : songs)
            if (s.source.equals("youtube") && matches(phrase, s.artist, s.genre))
                byChannel.computeIfAbsent(s.artist, k -> new ArrayList<>()).add(s);
        return byChannel;
    }

    static String playlistId(String channel) {
        return "PL" + channel.replaceAll("[^A-Za-z0-9]", "");
    }

    List<Song> playlist(String playlistId) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs) if (s.source.equals("youtube") && playlistId(s.artist).equals(playlistId)) out.add(s);
        return out;
    }
}
