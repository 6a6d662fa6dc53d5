// Stand-in for the address selector's County model (com.zr.addressselector.model), written from AddressEditActivity.
package com.zr.addressselector.model;

public class County {
    public int id;
    public String name;
    public int city_id;
}
