package com.selbero.azimov.model.userdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables of the exhibitor's leads in the user data database: one "Lead" row a scanned or
 * entered contact of an event (soft-deleted with active = 0, waiting for the lead sync while
 * synchronised = 0, a placeholder while temp = 1), and its other fields as "LeadDataExtension"
 * rows (key and value). {@link Lead} reads and writes both.
 */
final class LeadTables {

    private LeadTables() {
    }

    static final DbUpgradeStep LEAD = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE Lead (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, uuid TEXT, original_serial TEXT,"
                   + " first_name TEXT, last_name TEXT, picture_url TEXT, search TEXT, timestamp TEXT,"
                   + " active INTEGER DEFAULT 1, synchronised INTEGER DEFAULT 0, temp INTEGER DEFAULT 0,"
                   + " additional_info_synced INTEGER DEFAULT 0, UNIQUE (pid, uuid))";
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

    static final DbUpgradeStep EXTENSION = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE LeadDataExtension (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT,"
                   + " serial_ref INTEGER, key TEXT, value TEXT, synchronised INTEGER DEFAULT 0,"
                   + " UNIQUE (pid, serial_ref, key))";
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

    /** Attendee data kept for a lead (serial_ref, the lead's _id): Lead.deleteLeads removes it. */
    static final DbUpgradeStep AUX_ATTENDEE_DATA = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE aux_attendee_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, serial_ref INTEGER)";
        }

        @Override
        public String tableName() {
            return "aux_attendee_data";
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };
}
