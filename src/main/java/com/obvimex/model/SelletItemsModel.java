/*
 * Holds one seller's id, name and image as read from JSON. The id arrives under the key seller_id.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;

public class SelletItemsModel {
    @SerializedName("seller_id")
    private String sellerId;
    private String name;
    private String image;

    public String getSellerId() {
        return sellerId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
