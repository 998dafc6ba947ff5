/*
 * Tile base that adds a second icon, looked up by the resource name each subclass returns from
 * getCircleName, and reports isChecked as true where Tile reports false.
 */
package com.selbero.azimov.profile;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;

public abstract class BaseTile extends Tile implements DrawableTile
{
    public BaseTile(String title)
    {
        super(title);
    }

    @Override
    public boolean isChecked()
    {
        return true;
    }

    @Override
    public final Drawable getIcon2()
    {
        ContextWrapper ctx=Controller.getApplication();
        String name=getCircleName();
        String packageName=ctx.getPackageName();
        // getIdentifier returns 0 when no drawable has that name, so a misspelled name falls
        // through to DrawableIds.circle.
        int resId=ctx.getResources().getIdentifier(name,"drawable",packageName);
        Drawable drawable=null;
        if (resId>0)
        {
            drawable=ctx.getResources().getDrawable(resId);
        }
        return drawable==null ? Controller.getApplication().getResources().getDrawable(DrawableIds.circle) : drawable;
    }

    protected abstract String getCircleName();
}
