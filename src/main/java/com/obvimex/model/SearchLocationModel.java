/*
 * Holds one location search result's description text, with no setter.
 */
package com.obvimex.model;

public class SearchLocationModel {
    private String description;

    public String getDescription() {
        return description;
    }
}
