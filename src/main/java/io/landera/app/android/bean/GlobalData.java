/*
 * Empty class with no fields or methods of its own.
 */
package io.landera.app.android.bean;

public class GlobalData {

}
