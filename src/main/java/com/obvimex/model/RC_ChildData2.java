/*
 * Second level of the category tree under RootCategory_RC. Each entry has an id, a name, an
 * is_active flag held as an int, and its own children as RC_ChildData3 entries.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RC_ChildData2 {
    private int id;
    private String name;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("children_data")
    private List<RC_ChildData3> childrenData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsActive() {
        return isActive;
    }

    public List<RC_ChildData3> getChildrenData() {
        return childrenData;
    }
}
