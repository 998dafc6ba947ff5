package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.SQLException;

/**
 * Loads name, summary, sort priority and active flag of an entity
 * 
 * @see Entity
 */
class ReadRowHydrator extends DataObject.ObjectQuery
{
	final Entity owner;

	/**
	 * @param owner the entity being loaded
	 * @param sql the query
	 */
	ReadRowHydrator(Entity owner, String sql)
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
		Entity entity = (Entity) m;
		entity.name = c.getString(0);
		entity.summary = CursorUtils.getStringColumn(c, 1, null);

		entity.sortPriority = c.getInt(2);
		entity.active = c.getInt(3) == 1;
	}
}
