package com.selbero.azimov.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An SQL statement built a piece at a time, with the values that its ? placeholders take
 */
public class QueryBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public QueryBuilder() {
    }

    public QueryBuilder(final String sql) {
        this.sql.append(sql);
    }

    public QueryBuilder append(final String part) {
        sql.append(part);
        return this;
    }

    /**
     * Append a part with String.format
     */
    public QueryBuilder append(final String format, final Object... formatArgs) {
        sql.append(String.format(format, formatArgs));
        return this;
    }

    public QueryBuilder setSql(final String sql) {
        this.sql.setLength(0);
        this.sql.append(sql);
        return this;
    }

    public QueryBuilder addArgument(final String arg) {
        args.add(arg);
        return this;
    }

    public QueryBuilder addArg(final String arg) {
        return addArgument(arg);
    }

    public QueryBuilder bindArg(final String arg) {
        return addArgument(arg);
    }

    /**
     * Append "?,?,..." for the values, and take them as arguments
     */
    public QueryBuilder appendArguments(final Iterable<?> values) {
        boolean first = true;
        for (Object value : values) {
            sql.append(first ? "?" : ",?");
            args.add(String.valueOf(value));
            first = false;
        }
        if (first) {
            sql.append("NULL");
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    /**
     * @return the values of the placeholders, or null when there are none
     */
    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return getSql();
    }

    /**
     * Builds a SELECT from a table, its columns, a condition and an order
     */
    public static class SqlQueryBuilder {

        private String table;
        private final List<String> columns = new ArrayList<>();
        private String where;
        private final List<String> whereArgs = new ArrayList<>();
        private String orderBy;

        public SqlQueryBuilder from(final String table) {
            this.table = table;
            return this;
        }

        public SqlQueryBuilder columns(final String... columns) {
            Collections.addAll(this.columns, columns);
            return this;
        }

        /**
         * Same as from(table)
         */
        public SqlQueryBuilder table(final String table) {
            return from(table);
        }

        /**
         * Adds a condition with the values of its placeholders; conditions added one after another
         * are joined as written, so a later one starts with its own " AND ".
         */
        public SqlQueryBuilder where(final String where, final Object... args) {
            this.where = this.where == null ? where : this.where + where;
            for (Object arg : args) {
                whereArgs.add(String.valueOf(arg));
            }
            return this;
        }

        /**
         * Adds a condition that takes no values
         */
        public SqlQueryBuilder appendWhere(final String where) {
            return where(where);
        }

        public SqlQueryBuilder orderBy(final String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public QueryBuilder build() {
            QueryBuilder query = new QueryBuilder("SELECT ");
            query.append(columns.isEmpty() ? "*" : TextUtils.join(", ", columns));
            query.append(" FROM ").append(table);
            if (!TextUtils.isEmpty(where)) {
                query.append(" WHERE ").append(where);
            }
            if (!TextUtils.isEmpty(orderBy)) {
                query.append(" ORDER BY ").append(orderBy);
            }
            for (String arg : whereArgs) {
                query.addArgument(arg);
            }
            return query;
        }
    }
}
