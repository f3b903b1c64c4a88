/*
 * Holds a state or region of a country as Gson reads it from CountryModel's available_regions,
 * with its areas under the key area_list. The id, code and name can also be set by hand.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RegionModel {
    private String id;
    private String code;
    private String name;
    @SerializedName("area_list")
    private List<AreaModel> areaList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaModel> getAreaList() {
        return areaList;
    }
}
