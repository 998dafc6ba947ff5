package com.selbero.azimov.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Only onPageSelected acts: it refreshes the bottom bar. The other two callbacks do nothing.
 */
class QuizPageChangeListener implements ViewPager.OnPageChangeListener {
  final MasterTabsFragment fragment;

  QuizPageChangeListener(MasterTabsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    fragment.updateBottomBar();
  }
}
