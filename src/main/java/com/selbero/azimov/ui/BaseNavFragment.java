/*
 * Base fragment that relays its own lifecycle callbacks to weakly held LifecycleAware listeners,
 * resolves its Nav from the "navigation" Uri argument, and hands options menu creation and item
 * clicks to the product's user settings. Listeners join through addListener or registerLifecycle
 * and then receive each later step through dispatchEvent, which prunes collected references.
 * onDestroy empties the list after the destroy event. Event bus registration depends on the
 * listening flag that markSlave sets, and onStart and onStop both check it. Back handling goes
 * through isEnabled2, which asks the listeners in order.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.core.analytics.events.AnalyticsEvent;
import app.appinfo.Product;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.LifecycleAware.LifecycleEvent;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.TextUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseNavFragment extends Fragment implements ScreenHost2 {
   /**
    * Weak references let listeners be garbage collected. The copy-on-write list lets dispatchEvent
    * and isEnabled2 iterate while listeners are added.
    */
   private List<WeakReference<LifecycleAware>> listeners = new CopyOnWriteArrayList();
   private boolean listening;
   /**
    * Cache filled by getNavigation. It stays null while the arguments carry no "navigation" Uri.
    */
   private Nav navigation = null;

   /**
    * Returns null while detached. A host that is not an AppCompatActivity throws
    * ClassCastException at the cast.
    */
   protected androidx.appcompat.app.ActionBar getActionBarCompat() {
      FragmentActivity activity = this.getActivity();
      androidx.appcompat.app.ActionBar actionBar;
      if (activity == null) {
         actionBar = null;
      } else {
         actionBar = ((AppCompatActivity)activity).getSupportActionBar();
      }

      return actionBar;
   }

   /**
    * onCreate is called right away, not through dispatch. A listener added
    * twice is stored and notified twice.
    */
   public void addListener(LifecycleAware listener, Bundle state) {
      this.listeners.add(new WeakReference(listener));
      listener.onCreate();
   }

   // Forwards a lifecycle event to every live listener and drops the collected ones.
   protected void dispatchEvent(Bundle state, LifecycleEvent event) {
      // A CopyOnWriteArrayList iterator walks a snapshot, so a listener added during this dispatch
      // is not notified until the next event.
      Iterator<WeakReference<LifecycleAware>> iterator = this.listeners.iterator();
      ArrayList stale = new ArrayList();

      while(iterator.hasNext()) {
         WeakReference<LifecycleAware> reference = iterator.next();
         LifecycleAware listener = reference.get();
         if (listener != null) {
            switch(event) {
            case create:
               listener.onCreate();
               break;
            case resume:
               listener.onResume();
               break;
            case pause:
               listener.onPause();
               break;
            case save:
               listener.onSaveState(state);
               break;
            case destroy:
               listener.onDestroy();
               break;
            case start:
               listener.onStart();
               break;
            case restore:
               listener.onRestoreState(state);
               break;
            case stop:
               listener.onStop();
               break;
            default:
               break;
            }
         } else {
            stale.add(reference);
         }
      }

      // Removal waits until after the loop. WeakReference keeps identity equality, so only the
      // exact cleared entries go.
      this.listeners.removeAll(stale);
   }

   protected DualPanelActivity getDualPanelActivity() {
      return (DualPanelActivity)this.getActivity();
   }

   @Override
   public Context getContext2() {
      return Controller.getContext();
   }

   @Override
   public SyncRole getAction() {
      return SyncRole.INDEPENDENT;
   }

   @Override
   public CharSequence getTitle() {
      Nav nav = this.getNavigation();
      CharSequence title;
      if (nav != null) {
         title = nav.getTitle();
      } else {
         title = null;
      }

      return title;
   }

   @Override
   public Nav getNavigation() {
      // Resolved on first use and then cached. Without arguments or a Uri, null is returned and
      // the lookup repeats on the next call.
      if (this.navigation == null) {
         Bundle args = this.getArguments();
         if (args != null) {
            Uri uri = (Uri)args.getParcelable("navigation");
            if (uri != null) {
               this.navigation = new Nav(uri);
            }
         }
      }

      return this.navigation;
   }

   @Override
   public Fragment getSupportFragmentManager() {
      return null;
   }

   /**
    * True only when the "side" argument is exactly "slave". A missing or empty value gives false.
    */
   protected final boolean isSlaveSide() {
      Bundle args = this.getArguments();
      boolean slave = false;
      if (args != null) {
         String side = args.getString("side");
         if (!TextUtils.isEmpty(side) && side.equals("slave")) {
            slave = true;
         }
      }

      return slave;
   }

   /**
    * This sets the flag that onStart and onStop check. Call it before onStart so that register and unregister
    * stay paired.
    */
   protected void markSlave() {
      this.listening = true;
   }

   @Override
   public boolean isEnabled2() {
      // Stops at the first listener whose handleBackPressed returns true, so later listeners are
      // not asked.
      for (WeakReference<LifecycleAware> reference : this.listeners) {
         LifecycleAware listener = reference.get();
         if (listener != null && listener.handleBackPressed()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void onActivityCreated(Bundle state) {
      super.onActivityCreated(state);
      // shouldRegisterEvents is true here, so TextUtil.initialize runs unless a subclass overrides
      // the hook.
      if (this.shouldRegisterEvents()) {
         TextUtil.initialize(this);
      }

   }

   @Override
   public void onCreate(Bundle state) {
      super.onCreate(state);
      // Without this flag, onCreateOptionsMenu and onOptionsItemSelected below are never called.
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onDestroy() {
      this.dispatchEvent((Bundle)null, LifecycleEvent.destroy);
      // Cleared after the destroy event, so nothing receives events once the fragment is gone.
      this.listeners.clear();
      super.onDestroy();
   }

   @Override
   public void onPause() {
      // Listeners see pause before the framework's own onPause. Resume, start and create arrive
      // after the framework's calls.
      this.dispatchEvent((Bundle)null, LifecycleEvent.pause);
      super.onPause();
   }

   @Override
   public void onViewStateRestored(Bundle state) {
      this.dispatchEvent(state, LifecycleEvent.restore);
      super.onViewStateRestored(state);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.dispatchEvent((Bundle)null, LifecycleEvent.resume);
   }

   @Override
   public void onSaveInstanceState(Bundle state) {
      // Listeners write into the bundle before super saves it.
      this.dispatchEvent(state, LifecycleEvent.save);
      super.onSaveInstanceState(state);
   }

   @Override
   public void onStart() {
      // Event bus registration happens only after markSlave, and onStop unregisters under the same
      // flag.
      if (this.listening) {
         EventBus.register(this);
      }

      super.onStart();
      this.dispatchEvent((Bundle)null, LifecycleEvent.start);
   }

   @Override
   public void onStop() {
      if (this.listening) {
         EventBus.unregister(this);
      }

      // Teardown mirrors onStart: unregister, then notify listeners, then super.
      this.dispatchEvent((Bundle)null, LifecycleEvent.stop);
      super.onStop();
   }

   public void postEvent(AnalyticsEvent event) {
      // Sends the event through the analytics of the Product singleton.
      Product.getInstance().getAnalytics().send(event);
   }

   public void registerLifecycle(LifecycleAware listener) {
      this.addListener(listener, (Bundle)null);
   }

   @Override
   public void setAction(SyncRole role) {
   }

   /**
    * Hook checked in onActivityCreated. Overriding it to return false skips TextUtil.initialize.
    */
   protected boolean shouldRegisterEvents() {
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // User settings get the item first. Because of short-circuiting, super is asked only when
      // settings return false.
      if (!Product.getInstance().createUserSettings().onOptionsItemSelected(this.getNavigation(), item) && !super.onOptionsItemSelected(item)) {
         handled = false;
      } else {
         handled = true;
      }

      return handled;
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // Settings add their items after super, using the current Nav, which may be null.
      Product.getInstance().createUserSettings().onCreateMenu(this.getNavigation(), menu);
   }
}
