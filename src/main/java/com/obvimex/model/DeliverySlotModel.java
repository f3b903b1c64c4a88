/*
 * Holds one delivery slot's text as read from JSON, with no setter.
 */
package com.obvimex.model;

public class DeliverySlotModel {
    private String slot;

    public String getSlot() {
        return slot;
    }
}
