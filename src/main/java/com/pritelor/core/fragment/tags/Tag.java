/*
 * Immutable pair of tag id and display name, and the constructor takes the id first.
 */
package com.pritelor.core.fragment.tags;

public class Tag {


    private String name;

    private String id;

    public Tag(String id, String name){
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public String getId() {
        return id;
    }
}
