package io.landera.app.android.bean;

import java.util.ArrayList;

/**
 * The labels picked in TagsFragment, posted over EventBus.
 */
public class Tagsbean {

    private ArrayList<String> tagsList;

    public ArrayList<String> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<String> tagsList) {
        this.tagsList = tagsList;
    }
}
