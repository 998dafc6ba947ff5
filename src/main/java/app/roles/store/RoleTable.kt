package app.roles.store

import com.selbero.azimov.model.userdata.DbUpgradeStep

/**
 * Roles table
 */
class RoleTable : DbUpgradeStep {

    /**
     * @return the version
     */
    override val version = 0

    /**
     * @return the table sql
     */
    override fun createTableSql(): String {
        // id is the TEXT primary key, which lets replace in the insert overwrite a stored role
        // that has the same id.
        return "CREATE TABLE '${RoleTable.TABLE_NAME}' ('${RoleTable.ID_COLUMN}' TEXT PRIMARY KEY, " +
                "'${RoleTable.NAME_COLUMN}' TEXT)"
    }

    /**
     * @return the table name
     */
    override fun tableName(): String {
        return RoleTable.TABLE_NAME
    }

    /**
     * @return the upgrade statements, none for this table
     */
    override fun upgradeStatements(oldVersion: Int): List<String> {
        return ArrayList()
    }

    /**
     * Statics
     */
    companion object {
        val TABLE_NAME = "user_roles"
        val ID_COLUMN = "id"
        val NAME_COLUMN = "name"
        /**
         * These indexes follow the order of COLUMNS, which the query uses as its projection, so
         * reorder them together.
         */
        val ID_COLUMN_INDEX = 0
        val NAME_COLUMN_INDEX = 1
        val COLUMNS = arrayOf<String>(ID_COLUMN, NAME_COLUMN)
    }
}
