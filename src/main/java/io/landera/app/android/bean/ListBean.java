/*
 * BaseBean response carrying one YoutubeData object as its data.
 */
package io.landera.app.android.bean;

public class ListBean extends BaseBean {
    private YoutubeData data;

    public YoutubeData getData() {
        return data;
    }

    public void setData(YoutubeData data) {
        this.data = data;
    }
}
