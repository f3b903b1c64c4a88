/*
 * Leaf of the category tree: id, name and the int is_active flag, with no children list. It is
 * Serializable like the two levels above it.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class RC_ChildData5 implements Serializable {
    private int id;
    private String name;
    @SerializedName("is_active")
    private int isActive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIsActive() {
        return isActive;
    }
}
