package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

/**
 * The page query that loads only name and content of the page
 */
class PageNameContentHydrator extends DataObject.ObjectQuery
{
	final Page owner;
	
	/**
	 * @param owner the page being loaded
	 * @param sql the query
	 */
	PageNameContentHydrator(Page owner, String sql)
	{
		super(sql);
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbero.azimov.model.DataObject.ObjectQuery#buildSql(com.selbero.azimov.model.DataObject)
	 */
	@Override
	protected String buildSql(DataObject m)
	{
		return "hydrate( " + m.getIdentifier() + " )";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbero.azimov.model.DataObject.ObjectQuery#bindCursor(com.selbero.azimov.model.DataObject, android.database.Cursor)
	 */
	@Override
	protected void bindCursor(DataObject m, Cursor c) throws SQLException
	{
		Page page = (Page) m;

		page.name = CursorUtils.getStringColumn(c, 0, null);
		page.html = CursorUtils.getStringColumn(c, 1, null);
	}
}
