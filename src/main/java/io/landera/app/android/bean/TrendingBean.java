/*
 * BaseBean response whose data is a list of Treanding categories, which stays null until set.
 */
package io.landera.app.android.bean;

import java.util.List;

public class TrendingBean extends BaseBean {

    private List<Treanding> data = null;

    public List<Treanding> getData() {
        return data;
    }

    public void setData(List<Treanding> data) {
        this.data = data;
    }

}
