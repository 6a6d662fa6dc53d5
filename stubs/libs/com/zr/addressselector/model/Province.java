// Stand-in for the address selector's Province model (com.zr.addressselector.model), written from AddressEditActivity.
package com.zr.addressselector.model;

public class Province {
    public int id;
    public String name;
}
