/*
 * Shows the debug layout as this activity's content.
 */
package com.selbero.azimov.debug;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.LayoutIds;

/**
 * Debug Activity
 * 
 */
public class Debug_Activity extends FragmentActivity
{

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.debug_activity);    
  }
  
}
