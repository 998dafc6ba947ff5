/*
 * Holds one venue_category row and builds the SQL for the category list, where each category
 * carries its leaf count and its selected-leaf count. The set of selected category ids is kept as
 * one comma-separated preference string, which saveSelectedIds writes and getSelectedIds reads
 * back. The name, picture URL and top filter reference are loaded through the nested hydrator.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.R;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.QueryBuilder;

import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.SQLException;

public class VenueCategory extends Record {

	public VenueCategory(long serial) {
		super("venue_category", serial);
	}

	/**
	 * Builds a query for all venue categories, pass parent "-1" to get the top level ones
	 */
	public static QueryBuilder buildCategoryQuery(Context context, long parent, String selectedIds, boolean moreThanOne, Long venueMapCategoryRef) {
		QueryBuilder sql = new QueryBuilder();

		if (moreThanOne) {
			// This synthetic "All" row, with _id -1 and the total venue count, is joined by UNION.
			// So its eight columns must match the category select below in number and order.
			sql.append("SELECT -1 AS _id, (SELECT COUNT(serial) FROM venue), '" + context.getString(R.string.all) + "', '', -1, 0, 0, '' UNION ");
		}

		sql.append("SELECT cat.serial AS _id, "
						+ "-1, "
						+ "cat.name, cat.picture_url,"
						+ " IFNULL(cat.sort_order, 0),"
		);

		// Counts the leaves under cat two levels deep. These are the direct children that are no
		// category's parent, plus the grandchildren whose parent is a child of cat that has
		// children. The count is left open so the next two appends can close it.
		String macro = "(select count(1) from  venue_category c1 where ((c1.parent_ref = cat.serial "
						+ "and c1.serial not in (select parent_ref from venue_category where parent_ref is not null)) "
						+ "or (c1.parent_ref in (select serial from  venue_category c1 where c1.parent_ref = cat.serial "
						+ "and c1.serial in (select parent_ref from venue_category))))";

		sql.append(macro + ") AS LEAF_COUNT,");

		// A null selectedIds supplies an empty string for the %s slot of the IN list.
		sql.append(macro + " AND c1.serial IN (%s)) AS SELECTED_LEAF_COUNT", selectedIds == null ? "" : selectedIds);

		// When the column is missing, an empty string keeps the column count equal to that of the
		// "All" row.
		if (CursorUtils.columnExists("venue_category", "left_image_url")) {
			sql.append(" , cat.left_image_url");
		} else {
			sql.append(", ''");
		}

		sql.append(" FROM venue_category cat");

		// Keeps only the categories whose own venues, or whose direct subcategories' venues, are
		// linked to the given map region. These joins can yield several rows per category.
		if (venueMapCategoryRef != null) {
			sql.append(" LEFT JOIN venue_category sub_cat ON sub_cat.parent_ref = cat.serial");
			sql.append(" JOIN venue v ON v.venue_category_ref=cat.serial OR v.venue_category_ref=sub_cat.serial");
			sql.append(" JOIN venue_map_region_links vmrl ON vmrl.venue=v.serial AND vmrl.map_region=" + venueMapCategoryRef);
		}

		// "WHERE 1" lets every later condition start with AND.
		sql.append(" WHERE 1 ");

		// A parent of -1 selects the top level, where a NULL or 0 parent_ref both count as having
		// no parent.
		if (parent == -1) {
			sql.append(" AND (cat.parent_ref IS NULL OR cat.parent_ref=0)");
		} else {
			sql.append(" AND cat.parent_ref=" + parent);
		}

		// GROUP BY 1 folds the rows that the region joins repeat for one _id. The result is sorted
		// by name, ignoring case, and then by the second column.
		sql.append(" GROUP BY 1 ORDER BY 3 COLLATE NOCASE,2 ASC");

		return sql;
	}

	public static Set<Long> getSelectedIds(Context context) {
		Set<Long> selected = new HashSet<>();

		// This key must stay identical to the one in saveSelectedIds. An empty string gives an
		// empty set, and "4,17" gives {4, 17}. A token that is not a number makes Long.valueOf
		// throw.
		String selectedString = Preferences.getInstance().getString(VenueCategory.class.getName() + ".SELECTED" + PreferenceScope.getSuffix(), "");

		if (selectedString.length() > 0) {
			for (String id : selectedString.split(",")) {
				selected.add(Long.valueOf(id));
			}
		}

		return selected;
	}

	public static boolean isEmpty(Context context) {
		return count2(context) == 0;
	}

	/**
	 * @param context the application context
	 * @return the number of venue categories in the database
	 */
	public static int count2(Context context) {
		return DatabaseManager.getDatabase().queryValue("venue_category",
						"COUNT(*)",
						null,
						null,
						null,
						null,
						null,
						0
		);
	}

	public String getPinPictureUrl() {
		return getDataExtension("pin_picture_url");
	}

	@Override
	protected final void loadData() {
		// Column order name, picture_url, top_filter_ref must match the indexes 0 to 2 read in
		// VenueCategoryHydrator.bindCursor.
		ObjectQuery q = new VenueCategoryHydrator("SELECT name, picture_url, top_filter_ref FROM venue_category WHERE serial = ?1");

		q.runQuery(this);
	}

	@Override
	public String getPictureUrl() {
		return getDataExtension("picture_url");
	}

	public static String getName(Context context, long serial) {
		return DatabaseManager.getDatabase().queryValue("venue_category",
						"name",
						"serial=" + serial,
						(String[]) null,
						null,
						null,
						null,
						null);
	}

	/**
	 * The serials of the categories directly under this one
	 */
	public Set<Long> getChildIds(Context context) {
		Set<Long> ids = new HashSet<>();
		CursorUtils utils = DatabaseManager.getDatabase();
		// With no database, the result is an empty set instead of a failure.
		if (utils == null) {
			return ids;
		}
		Cursor c = utils.rawQuery("SELECT serial FROM venue_category WHERE parent_ref = ?", new String[]{Long.toString(getIdentifier())});
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			c.close();
		}
		return ids;
	}

	public static long countChildren(long id) {
		return countByType("venue_category", id);
	}

	public static CategoryList queryCategories(Context context, long parent, String selectedIds, boolean moreThanOne) {
		return queryCategoriesInRegion(context, parent, selectedIds, moreThanOne, null);
	}

	/**
	 * The categories below the parent, for the category list of the venues screen
	 */
	public static CategoryList createLoader(Context context, long parent, String selectedIds, boolean moreThanOne) {
		return queryCategories(context, parent, selectedIds, moreThanOne);
	}

	public static CategoryList queryCategoriesInRegion(Context context, long parent, String selectedIds, boolean moreThanOne, Long venueMapCategoryRef) {
		QueryBuilder sql = buildCategoryQuery(context, parent, selectedIds, moreThanOne, venueMapCategoryRef);

		CategoryList result = new CategoryList(context, sql);

		return result;
	}

	/**
	 * Save the selection in the context of this app
	 */
	public static void saveSelectedIds(Context context, Set<Long> selected) {
		Preferences prefs = Preferences.getInstance();

		// A HashSet gives no fixed order, so the order of ids in the stored string is arbitrary,
		// and getSelectedIds does not depend on it.
		String csv = TextUtils.join(",", selected);

		prefs.putString(VenueCategory.class.getName() + ".SELECTED" + PreferenceScope.getSuffix(), csv);
	}

	@Override
	public String getAlias() {
		return "vc";
	}

	private static class VenueCategoryHydrator extends ObjectQuery {

		protected VenueCategoryHydrator(String sql) {
			super(sql);
		}

		/* (non-Javadoc)
		 * @see com.selbero.azimov.model.DataObject.ObjectQuery#bindCursor(com.selbero.azimov.model.DataObject, android.database.Cursor)
		 */
		@Override
		protected void bindCursor(DataObject m, Cursor c) throws SQLException {
			VenueCategory vc = (VenueCategory) m;

			vc.name = c.getString(0);
			vc.summary = CursorUtils.getStringColumn(c, 1, null);	// picture url used as summary
			vc.topFilterRef = c.getInt(2);
		}

		/* (non-Javadoc)
		 * @see com.selbero.azimov.model.DataObject.ObjectQuery#buildSql(com.selbero.azimov.model.DataObject)
		 */
		@Override
		protected String buildSql(DataObject m) {
			return "hydrate( " + m.getIdentifier() + " )";
		}
	}

	private int topFilterRef;
}
