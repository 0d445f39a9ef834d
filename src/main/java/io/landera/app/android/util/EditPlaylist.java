package io.landera.app.android.util;

import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;

import java.util.List;

/**
 * The playlist handed to the new-playlist screen for editing. The callers fill every field and set
 * isSaveEditList before they open that screen; leaving it clears isSaveEditList again.
 */
public class EditPlaylist {
    private static final EditPlaylist ourInstance = new EditPlaylist();
    private boolean isSaveEditList = false;
    private List<TrackList> editPlaylist;
    private List<TagsData> tags;
    private String album_id = "", albumTitle = "", coverImg = "", share = "";

    public static EditPlaylist getInstance() {
        return ourInstance;
    }

    private EditPlaylist() {
    }

    public boolean isSaveEditList() {
        return isSaveEditList;
    }

    public void setSaveEditList(boolean saveEditList) {
        isSaveEditList = saveEditList;
    }

    public List<TrackList> getEditPlaylist() {
        return editPlaylist;
    }

    public void setEditPlaylist(List<TrackList> editPlaylist) {
        this.editPlaylist = editPlaylist;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
