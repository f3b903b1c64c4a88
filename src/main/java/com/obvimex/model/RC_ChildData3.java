/*
 * Third level of the category tree, holding its children as RC_ChildData4. Serializable lets it go
 * through Java serialization, which needs every nested level to be Serializable as well.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class RC_ChildData3 implements Serializable {
    private int id;
    private String name;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("children_data")
    private List<RC_ChildData4> childrenData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsActive() {
        return isActive;
    }

    public List<RC_ChildData4> getChildrenData() {
        return childrenData;
    }
}
