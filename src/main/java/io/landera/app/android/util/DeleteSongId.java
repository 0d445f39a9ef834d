/*
 * Eagerly created singleton that holds one song id and one boolean flag, starting as an empty
 * string and false. Both are plain fields with getters and setters, so every caller reads and
 * overwrites the same shared values.
 */
package io.landera.app.android.util;

public class DeleteSongId {
    private String deleteSongId = "";

    private boolean isDeletesong = false;
    private static final DeleteSongId ourInstance = new DeleteSongId();

    public static DeleteSongId getInstance() {
        return ourInstance;
    }

    public boolean isDeletesong() {
        return isDeletesong;
    }

    public void setDeletesong(boolean deletesong) {
        isDeletesong = deletesong;
    }

    private DeleteSongId() {
    }

    public String getDeleteSongId() {
        return deleteSongId;
    }

    public void setDeleteSongId(String deleteId) {
        deleteSongId = deleteId;

    }
}
