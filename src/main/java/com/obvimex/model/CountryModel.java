/*
 * Holds a country as Gson reads it. The JSON keys full_name_locale and available_regions map onto
 * camel-case fields, and each region in turn carries its areas through RegionModel.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CountryModel {
    private String id;
    @SerializedName("full_name_locale")
    private String fullNameLocale;
    @SerializedName("available_regions")
    private List<RegionModel> availableRegions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullNameLocale() {
        return fullNameLocale;
    }

    public void setFullNameLocale(String fullNameLocale) {
        this.fullNameLocale = fullNameLocale;
    }

    /**
     * Null when the JSON has no available_regions key, since Gson leaves absent fields unset.
     */
    public List<RegionModel> getAvailableRegions() {
        return availableRegions;
    }
}
