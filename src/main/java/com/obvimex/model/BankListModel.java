/*
 * Holds a bank's code and name for reading. It has no setters.
 */
package com.obvimex.model;

public class BankListModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
