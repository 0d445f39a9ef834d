package io.landera.app.android.util;

/**
 * EventBus event type that AddNewPlaylistFragment subscribes to; it carries no data.
 */
public class PlaylistCreatorHelper {
}
