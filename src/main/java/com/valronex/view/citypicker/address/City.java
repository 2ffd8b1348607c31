package com.valronex.view.citypicker.address;

import java.util.ArrayList;

/**
 * A city of the address picker with its counties.
 */
public class City {
    private String id;
    private String name;
    private ArrayList<County> counties = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Never null; a city read without counties has an empty list. */
    public ArrayList<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
