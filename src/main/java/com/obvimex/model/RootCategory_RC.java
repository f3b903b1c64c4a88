/*
 * Top of the category tree parsed from JSON. It holds the root id and its children_data, which are
 * RC_ChildData2 entries.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RootCategory_RC {
    private int id;
    @SerializedName("children_data")
    private List<RC_ChildData2> childrenData;

    public int getId() {
        return id;
    }

    public List<RC_ChildData2> getChildrenData() {
        return childrenData;
    }
}
