package io.landera.app.android.bean;

/**
 * The status of a YouTube playlist item; nothing of it is read.
 */
public class AlbumStatus {
}
