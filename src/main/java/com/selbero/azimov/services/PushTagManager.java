/*
 * Manages the device's push tags and named-user alias through UAirship. Each edit runs inside a
 * UAirship.a callback: it gets tagEditor from airship.v().g(), applies a(tag) or b(tag) style
 * changes, and then calls a() with no argument. getTags and setAlias first check that push is
 * enabled in the product's PushAppComponent; the tag-editing methods do not.
 */
package com.selbero.azimov.services;

import app.strings.AppConfig2;
import app.appinfo.Product;
import app.push.PushAppComponent;

import com.urbanairship.UAirship;
import com.urbanairship.push.z;

import java.util.HashSet;
import java.util.Set;

/**
 * Tags management class
 *
 */
public class PushTagManager extends PushTagManager2 {
    @Override
    public Set<String> getTags() {
        // With push disabled, an empty set is returned without touching UAirship.
        Set<String> tags = new HashSet<String>();
        if (isPushEnabled()) {
            tags = UAirship.C().v().s();
        }
        return tags;
    }

    @Override
    public boolean isPushEnabled() {
        PushAppComponent comp = Product.getInstance().getComponent(PushAppComponent.class);
        return comp.getPushSettings().isEnabled();
    }

    @Override
    public void addTag(final String tag) {
        UAirship.a(airship -> {
            z tagEditor = airship.v().g();
            tagEditor.a(tag);
            tagEditor.a();
        });

    }

    @Override
    public void removeTag(final String tag) {
        UAirship.a(airship -> {
            z tagEditor = airship.v().g();
            tagEditor.b(tag);
            tagEditor.a();
        });
    }

    /**
     * Set Named user alias
     */
    @Override
    public void setAlias(final String pubId) {
        if (isPushEnabled() && AppConfig2.urbanAirshipNamedUserEnabled()) {
            // The alias is set only when push is enabled and named users are turned on in
            // AppConfig2.
            UAirship.a(airship -> airship.q().b(pubId));
        }

    }

    @Override
    protected void updateTags(final Set<String> tags) {
        UAirship.a(airship -> {
            z tagEditor = airship.v().g();
            // Unlike addTags, this calls b() with no argument before a(tags). replaceTags depends
            // on this method for its exact-set result.
            tagEditor.b();
            tagEditor.a(tags);
            tagEditor.a();
        });
    }

    @Override
    public void refresh() {
    }

    @Override
    public void addTags(final Set<String> tags) {
        UAirship.a(airship -> {
            z tagEditor = airship.v().g();
            tagEditor.a(tags);
            tagEditor.a();
        });
    }

    /**
     * The device's tags become exactly the given ones
     */
    @Override
    public void replaceTags(final Set<String> tags) {
        updateTags(tags);
    }

    public void removeTags(final Set<String> tags) {
        UAirship.a(airship -> {
            z tagEditor = airship.v().g();
            tagEditor.b(tags);
            tagEditor.a();
        });
    }
}
