package com.selbero.azimov.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.Controller;
import com.selbero.azimov.favorite2.Attendee;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.model.userdata.DbUpgradeStep;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The tags that attendees chose, kept in the user data database (table "attendee_tags"), one row
 * a tag of an attendee; the tags themselves are the rows of the attendees database's tag table.
 */
public class TagStorage {

    static final String TABLE = "attendee_tags";

    /** The table of the chosen tags */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (owner TEXT, serial TEXT, selected INTEGER, PRIMARY KEY (owner, serial))";
        }

        @Override
        public String tableName() {
            return TABLE;
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };

    static SQLiteDatabase db() {
        UserDataDatabase udb = UserDataDatabase.getInstance();
        udb.runMigration(STEP);
        return udb.getWritableDb();
    }

    /** The serial of the logged in attendee, whose tags are saved */
    static String currentOwner() {
        return Long.toString(AttendeeSync.getInstance().getDbTimestamp());
    }

    /**
     * The tags kept for the attendee, each with its selected state
     */
    public Collection<SelectableItem> loadSelectedTags(final String owner) {
        Collection<SelectableItem> tags = new ArrayList<SelectableItem>();
        Cursor c = db().rawQuery("SELECT serial, selected FROM " + TABLE + " WHERE owner = ?", new String[]{owner});
        try {
            while (c.moveToNext()) {
                Attendee tag = new Attendee(c.getString(0));
                tag.setSelected(c.getInt(1) != 0);
                tags.add(tag);
            }
        } finally {
            c.close();
        }
        return tags;
    }

    /**
     * Keep the tags of the logged in attendee, in place of those kept before
     */
    public void saveSelectedTags(final Collection<SelectableItem> tags) {
        SQLiteDatabase db = db();
        String owner = currentOwner();
        db.beginTransaction();
        try {
            db.delete(TABLE, "owner = ?", new String[]{owner});
            for (SelectableItem tag : tags) {
                insert(db, owner, tag.getKey(), tag.isSelected());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keep the given tag serials as the selected tags of the logged in attendee
     */
    void saveSelectedSerials(final Collection<String> serials) {
        SQLiteDatabase db = db();
        String owner = currentOwner();
        db.beginTransaction();
        try {
            db.delete(TABLE, "owner = ?", new String[]{owner});
            for (String serial : serials) {
                insert(db, owner, serial, true);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void insert(final SQLiteDatabase db, final String owner, final String serial, final boolean selected) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("serial", serial);
        values.put("selected", selected ? 1 : 0);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A loader of the serials in the attendees database's tag table that carry the item's tag
     */
    public CategoryList createTagLoader(final SelectableItem item) {
        QueryBuilder query = new QueryBuilder("SELECT serial FROM attendees.tag WHERE tag = ?");
        query.addArgument(item.getName());
        return new CategoryList(Controller.getContext(), query);
    }
}
