// Stand-in.
package com.mojang.authlib.properties;

public class Property {
    private final String value;

    public Property(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
