/*
 * Base class for the table definitions, supplying the primary key clause used in their CREATE
 * TABLE strings.
 */
package com.nortavo.rai.kanakana.dao.table;

abstract public class AbstractTable {

	protected static String primary(String ... primaryKeys) {
		// Null or no keys gives a single space; ("A", "B") gives " primary key (A, B) ".
		if(primaryKeys == null || primaryKeys.length == 0) {
			return " ";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" primary key (");
		for(int i = 0; i < primaryKeys.length; i++) {
			if(i != 0) {
				sb.append(", ");
			}
			sb.append(primaryKeys[i]);
		}
		sb.append(") ");
		return sb.toString();
	}
}
