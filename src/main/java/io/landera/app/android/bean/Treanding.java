/*
 * One category, named by catname, together with its list of TreandingSubCat subcategories.
 */
package io.landera.app.android.bean;

import java.util.List;

public class Treanding {

    /**
     * Null, not empty, until setSubcategory is called.
     */
    private List<TreandingSubCat> subcategory = null;
    private String catname;

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public List<TreandingSubCat> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(List<TreandingSubCat> subcategory) {
        this.subcategory = subcategory;
    }

}
