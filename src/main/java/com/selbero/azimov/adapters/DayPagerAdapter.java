/*
 * Supplies the day pages for a ViewPager, along with their titles, identifiers and map indices.
 * The day list is built once in the constructor from Day.getDayIds(true) and is not refreshed
 * later. Positions then index that filtered list directly.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.selbero.azimov.model.Day;
import com.selbero.azimov.interfaces.IndexMapper;

import java.util.ArrayList;
import java.util.List;

public class DayPagerAdapter extends PagerAdapter implements IndexMapper {

	List<Day> days = new ArrayList<Day>();
	
	public DayPagerAdapter() {
		long[] dateIds = Day.getDayIds(true);
		
		for (long dateId : dateIds) {
			
			Day day = new Day(dateId);
			// A day is kept if it has a serial, or if its identifier is -1, even without a serial.
			if (day.hasSerial() || (day.getIdentifier() == -1)) {

                //
                // this day has a valid serial or its id is -1
                //

                days.add(day);
			}
		}
	}
	
	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return true;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside the list throw IndexOutOfBoundsException, here and in the other
		// position lookups.
		return days.get(position).name();
	}
	

	public long getDayId(int position) {
		return days.get(position).getIdentifier();
	}
	
	@Override
	public int mapIndex(int position) {
		// Maps a page position to the index stored on that day, not to the position itself.
		return days.get(position).getMapIndex();
	}
}
