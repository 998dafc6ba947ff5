package com.selbero.azimov.model;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.FileUtils;

import java.io.File;

/**
 * A record that keeps the basic page (name and HTML content)
 */
public class Page extends DataObject
{
	// the HTML content
	String html;

	// the basic query (without images)
	private final ObjectQuery basicQuery;
	// the query with images
	private final ObjectQuery imagesQuery;

	// the active query
	private ObjectQuery activeQuery = null;

	/**
	 * Non-static so it can only be created through a Page instance (owner.new). Example: serial 7
	 * gives the placeholder "{:page_img_7:}".
	 */
	class PageImage
	{
		private int serial;
		private String imagePath;

		public PageImage(int serial, String path)
		{
			this.serial = serial;
			this.imagePath = path;
		}
		
		private String placeholder()
		{
			return "{:page_img_" + serial + ":}";
		}

		public String applyTo(String content)
		{
			if (imagePath != null)
			{
				// Replaces every occurrence. A null path leaves the placeholder in the content.
				content = content.replace(this.placeholder(), imagePath);
			}

			return content;
		}
	}


	/**
	 * Constructor for the page
	 * 
	 * @param serial the serial of the page
	 */
	public Page(long serial)
	{
		super(serial);

		this.basicQuery = new PageNameContentHydrator(Page.this, "SELECT name, content FROM page WHERE page.serial = ?1 ");
		this.imagesQuery = new PageImagesHydrator(Page.this, "SELECT name, content, page_image.serial, page_image.image "
						+ "FROM page "
						+ "LEFT JOIN page_image "
						+ "ON page.serial=page_image.page_serial "
						+ "where page.serial = ?1 ");

		// The image-aware query is chosen once, at construction, and only if the open database has
		// a page_image table.
		if (CursorUtils.tableExists(DatabaseManager.getDatabase(), "page_image"))
		{
			activeQuery = this.imagesQuery;
		}
		else
		{
			activeQuery = basicQuery;
		}
	}

	/**
	 * Deletes the cached HTML pages
	 */
	public static void clearCache()
	{
		FileUtils.deleteRecursively(getCacheDir());
	}

	/**
	 * @return the HTML page cache directory, created if missing
	 */
	private static File getCacheDir()
	{
		// The mkdirs result is not checked.
		File f = new File(AppConfig.getDataDir(Controller.getContext()), "html_pages");

		if (!f.exists())
		{
			f.mkdirs();
		}

		return f;
	}

	public File getHtmlFile()
	{
		// Named by the page serial, e.g. serial 42 gives "42.html".
		return new File(getCacheDir(), getIdentifier() + ".html");
	}

	public String getContent()
	{
		// Loads lazily on first access, so html is filled only after ensureLoaded.
		ensureLoaded();

		return html;
	}

	@Override
	protected final void loadData()
	{
		activeQuery.runQuery(this);
	}

	@Override
	public String getTable()
	{
		return "page";
	}
}
