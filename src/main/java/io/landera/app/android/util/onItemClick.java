/*
 * Callback through which a list reports the position of a clicked item.
 */
package io.landera.app.android.util;

public interface onItemClick {
    void getItemPosition(int position);
}
