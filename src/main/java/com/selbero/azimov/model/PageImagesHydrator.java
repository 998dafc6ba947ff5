/*
 * Loads a page's name and HTML from the rows of the page and page_image join that Page builds,
 * making one image entry per row and then writing each image path into its placeholder in the
 * HTML. The cursor arrives already on the first row, and this query reads the rest of the rows
 * itself.
 */
package com.selbero.azimov.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.CursorUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.SQLException;

/**
 * The page query that loads name and content and fills in the page images
 */
class PageImagesHydrator extends DataObject.ObjectQuery
{
	final Page owner;
	/**
	 * These indexes follow the column order of the join query in Page: name, content,
	 * page_image.serial, page_image.image.
	 */
	private final int serialIndex = 2;
	private final int imageIndex = 3;

	/**
	 * @param owner the page being loaded
	 * @param sql the query
	 */
	PageImagesHydrator(Page owner, String sql)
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

		// The first row's image is read before the loop, because moveToNext would otherwise step
		// past it.
		int serial = c.getInt(serialIndex);

		String filePath = c.getString(imageIndex);

		List<Page.PageImage> imageList = new ArrayList<Page.PageImage>();

		Page.PageImage pageImage;
		pageImage = owner.new PageImage(serial, filePath);

		imageList.add(pageImage);

		while (c.moveToNext())
		{
			serial = c.getInt(serialIndex);
			filePath = c.getString(imageIndex);
			pageImage = owner.new PageImage(serial, filePath);

			imageList.add(pageImage);
		}

		// When the content is null or empty, no substitution is done. Otherwise an image with
		// serial 3 and path "a.png" turns "{:page_img_3:}" into "a.png", and a row with a null
		// path leaves the content unchanged.
		if (!TextUtils.isEmpty(page.html))
		{
			for (Page.PageImage pImage : imageList)
			{
				page.html = pImage.applyTo(owner.html);
			}
		}
	}
}
