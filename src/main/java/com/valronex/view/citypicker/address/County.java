package com.valronex.view.citypicker.address;

/**
 * A county of the address picker, as the server's province list gives it.
 */
public class County {
    private String id;
    private String name;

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
}
