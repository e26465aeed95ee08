/*
 * Serializable bundle of a light's lmac, name and product id, fixed at construction and exposing
 * no accessors.
 */
package com.example.alinkforoffice.ui.obj;

import java.io.Serializable;

public class LightServerBean implements Serializable {
    private String lmac;
    private String lname;
    private String productId;
    public LightServerBean(String lmac, String lname, String productId) {
        this.lmac = lmac;
        this.lname = lname;
        this.productId = productId;
    }
}
