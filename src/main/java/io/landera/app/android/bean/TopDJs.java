package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of top DJs.
 */
public class TopDJs {

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("top_djs")
    private List<FollowerFollowing> top_djs = null;

    public int getOffset() {
        return offset;
    }

    public List<FollowerFollowing> getTop_djs() {
        return top_djs;
    }
}
