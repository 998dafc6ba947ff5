package com.selbero.azimov.model.userdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The user data tables of the captured leads (Lead, LeadRepository): the leads and their extra
 * fields (one row a key).
 */
final class LeadTables {

    private LeadTables() {
    }

    /** The table of the leads */
    static final DbUpgradeStep LEADS = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE Lead (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, first_name TEXT,"
                   + " last_name TEXT, picture_url TEXT, timestamp TEXT, active INTEGER DEFAULT 1, uuid TEXT,"
                   + " synchronised INTEGER DEFAULT 0, temp INTEGER DEFAULT 0,"
                   + " additional_info_synced INTEGER DEFAULT 0, original_serial TEXT, subtitle TEXT,"
                   + " picture_big_url TEXT, description TEXT, share_text TEXT, details_display_type TEXT)";
        }

        @Override
        public String tableName() {
            return "Lead";
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };

    /** The extra fields of the leads */
    static final DbUpgradeStep EXTENSIONS = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE LeadDataExtension (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT,"
                   + " serial_ref INTEGER, key TEXT, value TEXT, UNIQUE (pid, serial_ref, key))";
        }

        @Override
        public String tableName() {
            return "LeadDataExtension";
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };
}
