/*
 * Row click handler for CategoryListFragment3. It reads the entity id from the row's tag, records
 * the row's position in the owner and posts navigation to that entity.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ItemClickListener5 implements View.OnClickListener {
  final CategoryListFragment3 owner;

  ItemClickListener5(CategoryListFragment3 rd) {
    owner = rd;
  }

  @Override
  public void onClick(View view) {
    //get id from tag
    long id = (Long) view.getTag();
    //load item
    if(id > 0) {
      // determine selected position
      owner.selectedPosition = owner.getListView().getPositionForView(view);
      // Header views are subtracted so the index counts data rows only. For example, list position
      // 3 with 2 headers gives 2.
      owner.selectedPosition -= owner.getListView().getHeaderViewsCount();

      // post the selected entity
      ReplaceInfoUtil.post(new Nav(new Entity(id)));
    }
  }
}
