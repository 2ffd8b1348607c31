package com.valronex.view.citypicker.address;

import java.util.ArrayList;

/**
 * A province of the address picker with its cities (read from uri_get_province_and_city).
 */
public class Province {
    private String id;
    private String name;
    private ArrayList<City> cityList = new ArrayList<>();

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

    /** Never null; a province read without cities has an empty list. */
    public ArrayList<City> getCityList() {
        return cityList == null ? new ArrayList<City>() : cityList;
    }
}
