package com.selbero.azimov.ui;

import app.appinfo.Product;

import com.selbero.azimov.interfaces.ListItemView;

import java.util.List;

class RefreshRunnable implements Runnable {
    

    final MyProfileFragment fragment;
    
    RefreshRunnable(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

	@Override
    public void run() {
        // Builds a fresh settings list on each run and replaces the adapter's items with it.
        List<ListItemView> items =  Product.getInstance().createSettings().getListItems();
        this.fragment.tilesAdapter.setItems(items);
    }
}
