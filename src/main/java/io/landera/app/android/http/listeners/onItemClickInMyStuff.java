/*
 * Reports a clicked position; deleteItem carries no index, so its target must come from
 * implementer state.
 */
package io.landera.app.android.http.listeners;

public interface onItemClickInMyStuff {
    void getItemPosition(int position);
    void deleteItem();
}
