/*
 * Holds a payment method's code, title and identifier as read from JSON, and offers getters only.
 */
package com.obvimex.model.paymentMethod;

/** One payment method the shop offers. */
public class PaymentInfo {
    private String code;
    private String title;
    private String identifier;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getIdentifier() {
        return identifier;
    }
}
