/*
 * Static facade over one shared MainThreadBus, created when the class loads; post, register and
 * unregister forward to its a, b and c methods, so callers never hold a bus instance themselves.
 */
package com.selbero.azimov.bus;

import c.m.a.d_2;

public final class EventBus
{
    private static final d_2 bus=new MainThreadBus();
    private static final String TAG=EventBus.class.toString();

    private EventBus()
    {
    }

    public static d_2 getBus()
    {
        return bus;
    }

    public static void post(Object event)
    {
        bus.a(event);
    }

    public static void register(Object object)
    {
        bus.b(object);
    }

    public static void unregister(Object object)
    {
        // An IllegalArgumentException thrown by c is swallowed, so unregister returns quietly in
        // that case.
        try
        {
            bus.c(object);
        }
        catch (IllegalArgumentException e)
        {
        }
    }
}
