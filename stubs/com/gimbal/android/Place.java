// Stand-in for Gimbal's Place (beacon host, not rebuilt): a place as a caller hands it in, with its
// identifier, name and attributes (null when it has none).
package com.gimbal.android;

public final class Place {
    private final String identifier;
    private final String name;
    private final Attributes attributes;

    public Place(String identifier, String name, Attributes attributes) {
        this.identifier = identifier;
        this.name = name;
        this.attributes = attributes;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "Place{" + identifier + ", " + name + "}";
    }
}
