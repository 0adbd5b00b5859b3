/*
 * Write-only holder for a support message: each field is set through its setter and the class
 * offers no getters, so its data can only be read through the fields themselves.
 */
package com.alnolor.models;

/**
 * One message from the support form, stored as a "support" document.
 */
public class SupportModel {
    private String name;
    private String email;
    private String message;
    private String date;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
