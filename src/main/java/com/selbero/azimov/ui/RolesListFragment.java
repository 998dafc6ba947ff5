/*
 * Shows the roles stored in the user data database as a vertical list, or an empty state when
 * there are none. onViewCreated finds the views and attaches the adapter, and every onResume
 * reloads the roles. The query runs on the RxJava IO scheduler, and its result is delivered on the
 * main thread to showRoles, which switches between the list and the empty view and hands the items
 * to the adapter. Errors are only logged. The options menu is replaced by the roles menu, whose
 * badge-link item runs the attendee login hook with a NoOpBooleanCallback.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.query.AppLog;
import app.roles.store.Role;
import base.core.platform.roles.RoleRepository;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuRes;
import com.selbero.azimov.adapters.SimpleListAdapter;
import com.selbero.azimov.favorite.NoOpBooleanCallback;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.List;

/**
 * Fragment to display the various roles that we have in the apps arsenal.
 */
public class RolesListFragment extends BaseNavFragment {

    private RecyclerView rolesList;
    private EmptyView emptyView;

    private SimpleListAdapter rolesAdapter;

    /**
     * Always reports SyncRole.MASTER, whatever roles are loaded.
     */
    @Override
    public SyncRole getAction() {
        // action
        return SyncRole.MASTER;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // reload the roles each time the screen comes back
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is queried again each time the screen returns, not
        // just once.
        loadRoles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_roles, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void loadRoles() {

        final RolesListFragment fragment = this;

        // A new repository is built on each load from the writable database handle. toList gathers
        // every emitted role into one list, so showRoles receives them all at once.
        new RoleRepository(UserDataDatabase.getInstance().getWritableDb())
                .getRoles()
                .toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(roles -> fragment.showRoles(roles),
                        throwable -> AppLog.error("RolesList_Fragment", throwable.getMessage()));

    }

    private void showRoles(List<Role> roles) {

        // An empty list sets the empty state and hides the list; otherwise the list is shown and
        // the empty view hidden. In either case the adapter receives the list.
        if (roles.isEmpty()) {
            emptyView.setState(EmptyView.STATE_EMPTY);
            rolesList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            rolesList.setVisibility(View.VISIBLE);
        }

        rolesAdapter.setItems(roles);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        rolesList = (RecyclerView) v.findViewById(IdResources.rv_roles);
        emptyView = (EmptyView) v.findViewById(IdResources.ev_empty);

        // The adapter is created here, and loadRoles in onResume expects it and the views to exist by
        // then.
        rolesAdapter = new SimpleListAdapter();

        rolesList.setLayoutManager(new LinearLayoutManager(Controller.getContext(), LinearLayoutManager.VERTICAL, false));
        rolesList.setAdapter(rolesAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // item id
        final int itemId = item.getItemId();

        // Only the badge-link item is handled here; every other item falls through to the
        // superclass.
        if (IdResources.menu_item_link_badge == itemId) {
            AttendeeSync.getInstance().onLoginHook((Activity) getActivity(), (BooleanListener) new NoOpBooleanCallback());
            return true;
        }


        // default
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so that only the roles menu remains.
        menu.clear();
        inflater.inflate(MenuRes.menu_roles_list, menu);
    }
}
