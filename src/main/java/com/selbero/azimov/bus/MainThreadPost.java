/*
 * Runnable queued on the main handler; run calls postDirectly so the event is not checked or
 * queued a second time.
 */
package com.selbero.azimov.bus;

class MainThreadPost implements Runnable
{
    final MainThreadBus bus;
    final Object event;

    MainThreadPost(MainThreadBus bus, Object event)
    {
        this.bus=bus;
        this.event=event;
    }

    @Override
    public void run()
    {
        bus.postDirectly(event);
    }
}
