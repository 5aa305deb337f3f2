// Stand-in for the Baidu location SDK's Poi: a named place near the position.
package com.baidu.location;

public class Poi {

    private final String name;

    /** The id and rank (how near the place is) are not kept: only the name is read. */
    public Poi(String id, String name, double rank) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
