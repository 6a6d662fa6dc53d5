// Stand-in for the address selector's Street model (com.zr.addressselector.model), written from
// AddressEditActivity, which only names the type: this selector stops at the county, so the street
// passed to the listener is always null.
package com.zr.addressselector.model;

public class Street {
}
