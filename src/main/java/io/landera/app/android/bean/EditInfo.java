/*
 * BaseBean response carrying one Edit object as its data payload.
 */
package io.landera.app.android.bean;

public class EditInfo extends BaseBean {

    private Edit data;

    public Edit getData() {
        return data;
    }

    public void setData(Edit data) {
        this.data = data;
    }

}
