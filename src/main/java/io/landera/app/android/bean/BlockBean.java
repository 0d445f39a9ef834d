/*
 * Response type with no fields beyond those inherited from BaseBean.
 */
package io.landera.app.android.bean;

public class BlockBean extends BaseBean {

}
