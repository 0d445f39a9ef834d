package io.landera.app.android.util;

/**
 * EventBus event type that DiscoverMainFragment subscribes to; it carries no data.
 */
public class FindPlaylistWithSong {
}
