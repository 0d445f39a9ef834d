/*
 * BaseBean response whose data is a single TotalPlayed object.
 */
package io.landera.app.android.bean;

public class TotalPlayedBean extends BaseBean {
    private TotalPlayed data;

    public TotalPlayed getData() {
        return data;
    }

    public void setData(TotalPlayed data) {
        this.data = data;
    }
}
