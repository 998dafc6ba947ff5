package com.selbero.azimov.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Only b(int) acts: it refreshes the bottom bar. The other two callbacks do nothing.
 */
class QuizPageChangeListener implements androidx.viewpager.widget.f_2 {
  final MasterTabsFragment fragment;

  QuizPageChangeListener(MasterTabsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(int position) {

  }

  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void b(int state) {
    fragment.updateBottomBar();
  }
}
