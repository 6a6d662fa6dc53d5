// Stand-in for the address selector's City model (com.zr.addressselector.model), written from AddressEditActivity.
package com.zr.addressselector.model;

public class City {
    public int id;
    public String name;
    public int province_id;
}
