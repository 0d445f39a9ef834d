package io.landera.app.android.bean;

/**
 * The data of a saved playlist reply; nothing of it is read.
 */
public class EditData {
}
