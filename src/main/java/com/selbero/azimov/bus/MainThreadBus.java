/*
 * Subclass of d_2 whose a call always runs the superclass delivery on the main thread, either
 * straight away or through a MainThreadPost queued on the main handler.
 */
package com.selbero.azimov.bus;

import android.os.Handler;
import android.os.Looper;

public class MainThreadBus extends c.m.a.d_2
{
    private final Handler mainHandler=new Handler(Looper.getMainLooper());

    @Override
    public void a(final Object event)
    {
        // On the main looper, delivery runs synchronously before a returns; on any other thread it
        // is queued and runs later, after a has returned.
        if (Looper.myLooper()==Looper.getMainLooper())
        {
            super.a(event);
        }
        else
        {
            mainHandler.post(new MainThreadPost(this,event));
        }
    }

    // Posts on the calling thread, bypassing the main thread check
    void postDirectly(Object event)
    {
        super.a(event);
    }
}
