/*
 * Process-wide holder for the current track's album title, song title and cover image, which
 * MediaPlayerService reads for its notification text and cover URL. getInstance creates it on
 * first use.
 */
package io.landera.app.android.mediaControllerService;

public class UpdateDataToController {
    private static UpdateDataToController ourInstance;
    /**
     * Starts empty, so imageUrl uses the default cover until a value is set.
     */
    private String CoverImage = "";
    private String albumTitle = "";
    private String songTilte = "";

    public static UpdateDataToController getInstance(){
        if (ourInstance == null)
            ourInstance = new UpdateDataToController();
        return ourInstance;
    }

    private UpdateDataToController() {
    }

    public static UpdateDataToController getOurInstance() {
        return ourInstance;
    }

    /**
     * Can replace or clear the shared instance; after it is cleared, the next getInstance call
     * creates a fresh one with empty fields.
     */
    public static void setOurInstance(UpdateDataToController ourInstance) {
        UpdateDataToController.ourInstance = ourInstance;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getSongTilte() {
        return songTilte;
    }

    public void setSongTilte(String songTilte) {
        this.songTilte = songTilte;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }
}
