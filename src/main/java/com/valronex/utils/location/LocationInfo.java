package com.valronex.utils.location;

/**
 * A located place: prefix is the city part (e.g. "北京市"), address the rest of the address.
 */
public class LocationInfo {
    public String prefix = "";
    public String address = "";
    public double latitude;
    public double longitude;
}
