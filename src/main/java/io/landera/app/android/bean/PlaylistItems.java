/*
 * Represents one playlist entry. It combines the fields etag, id, kind and snippet with local
 * state: the playlist and album ids it belongs to, whether it is imported or selected, and an
 * AlbumStatus. Plain getters and setters expose every field, and the two boolean flags are read
 * through the is-prefixed accessors.
 */
package io.landera.app.android.bean;

public class PlaylistItems {

    /**
     * playlist_id and album_id start as empty strings rather than null, so calling equals on them
     * does not throw unless a setter stores null.
     */
    private String playlist_id = "";
    private String album_id = "";
    /**
     * etag, id, kind, snippet and status have no initial value and stay null until they are set.
     */
    private String etag;
    private String id;
    private String kind;
    private Snippet snippet;
    /**
     * Both flags start false and change only through setImported and setSelected.
     */
    private boolean isImported = false;
    private boolean isSelected = false;
    private AlbumStatus status;

    public AlbumStatus getStatus() {
        return status;
    }

    public void setStatus(AlbumStatus status) {
        this.status = status;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    public boolean isImported() {
        return isImported;
    }

    public void setImported(boolean imported) {
        isImported = imported;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
