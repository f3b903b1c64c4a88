/*
 * Holds one area of a region as Gson reads it from RegionModel's area_list. The underscored field
 * names carry no SerializedName, so they must match the JSON keys exactly.
 */
package com.obvimex.model;

public class AreaModel {
    private String area_id;
    private String region_code;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
