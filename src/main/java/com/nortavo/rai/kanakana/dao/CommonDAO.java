/*
 * Gives DAO subclasses helpers that build SQL text fragments, and most of them pad their output
 * with spaces so the pieces can be joined without extra separators. Values passed to these helpers
 * go into the SQL text exactly as given. The two toString overloads provide the comma joining that
 * the IN, GROUP BY and SELECT builders use, and that subclasses use when logging parameters.
 */
package com.nortavo.rai.kanakana.dao;

import java.util.List;

public abstract class CommonDAO {
    protected final String makeColName(String table, String column) {
        return table + "." + column;
    }

    protected final String castToInteger(String column) {
        return " cast(" + column + " as INTEGER) ";
    }

    protected final String makeCount(String column) {
        // The column name doubles as the alias, for example makeCount("ID") gives " COUNT(ID) ID
        // ".
        return makeCount(column, column);
    }

    protected final String makeCount(String column, String alias) {
        return " COUNT(" + column + ") " + alias + " ";
    }

    protected final String makeLike(String column, String param) {
        // For example, makeLike("WORD", "ka") gives " WORD LIKE '%ka%' ", which matches "ka"
        // anywhere in the column.
        return " " + column + " LIKE '%" + param + "%' ";
    }

    protected final String makeMatch(String param, String tableName) {
        // The param is placed between two concatenations as an SQL expression, so it can be a ?
        // placeholder or a quoted literal.
        return tableName + " MATCH '*' || " + param + " || '*'";
    }

    protected final String makeSubstr(String column, int start) {
        return " SUBSTR(" + column + ", " + String.valueOf(start) + " ) ";
    }

    protected final String makeSubstr(String column, int start, int to) {
        // The third value goes in SUBSTR's length position, for example makeSubstr("WORD", 2, 3)
        // gives " SUBSTR(WORD, 2, 3 ) ", which takes three characters starting at the second one.
        return " SUBSTR(" + column + ", " + String.valueOf(start) + ", " + String.valueOf(to) + " ) ";
    }

    protected final String makeMax(String column) {
        return makeMax(column, column);
    }

    protected final String makeMax(String column, String alias) {
        return " MAX(" + column + ") " + alias + " ";
    }

    protected final String makeNvl(String column, String value) {
        return makeNvl(column, value, column);
    }

    protected final String makeNvl(String column, String value, String alias) {
        return " COALESCE(" + column + ", " + value + ") " + alias + " ";
    }

    /**
     * The values are joined unquoted, so string values must already include their quotes, for
     * example "'a'", "'b'" gives " IN ( 'a', 'b') ".
     */
    protected final String makeInParam(String... values) {
        String param = toString(values);
        return " IN ( " + param + ") ";
    }

    protected final String makeInParam(List<String> values) {
        String param = toString(values);
        return " IN ( " + param + ") ";
    }

    protected final String makeGroupBy(String... values) {
        String param = toString(values);
        return " GROUP BY " + param + " ";
    }

    protected final String createSelect(String[] selectColumn, String tableName) {
        String tmp = "SELECT ";
        String selectStr = toString(selectColumn);
        tmp = tmp + selectStr;
        tmp = tmp + " FROM " + tableName;
        return tmp;
    }

    /**
     * Joins the strings with ", " and no separator at either end, so {"A","B"} gives "A, B" and an
     * empty array gives "".
     */
    protected final String toString(String[] strings) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(strings[i]);
        }
        return stringBuilder.toString();
    }

    protected final String toString(List<String> strings) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < strings.size(); i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(strings.get(i));
        }
        return stringBuilder.toString();
    }
}
