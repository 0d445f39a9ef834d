package io.landera.app.android.bean;

/**
 * SoundCloud search data for SoundCloudSongsListCallBack.
 */
public class SoundData {
}
