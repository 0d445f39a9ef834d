/*
 * BaseBean response whose payload is a single DiscoverData object held in data.
 */
package io.landera.app.android.bean;

public class DiscoverListBean extends BaseBean {
    private DiscoverData data;

    public DiscoverData getData() {
        return data;
    }

    public void setData(DiscoverData data) {
        this.data = data;
    }
}
