/*
 * BaseBean response carrying one TopDJs object as its data.
 */
package io.landera.app.android.bean;

public class TopDJBean extends BaseBean {
    private TopDJs data;

    public TopDJs getData() {
        return data;
    }

    public void setData(TopDJs data) {
        this.data = data;
    }
}
