// Stand-in for LiteOrm's WhereBuilder: equality conditions (joined with AND) on one entity's
// table; values travel as SQL parameters.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder equals(String column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\"=?");
        args.add(toArg(value));
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /**
     * The condition with '?' placeholders, or null for none.
     */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }

    /**
     * A value in the form it is stored in: booleans as 1/0, enums by name.
     */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }
}
