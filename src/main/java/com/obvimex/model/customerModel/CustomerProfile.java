/*
 * Holds a customer's email, first name and last name as read from JSON, with getters only.
 */
package com.obvimex.model.customerModel;

public class CustomerProfile {
    private String email;
    private String firstname;
    private String lastname;

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
