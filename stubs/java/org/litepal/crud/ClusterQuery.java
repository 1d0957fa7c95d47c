/*
 * Stand-in for LitePal's ClusterQuery (LitePal is not served by any registry): a query on one
 * model's table built from DataSupport.where/select/order, run by find().
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataSupport builds this query and sets either the columns or the conditions. The first condition
 * is the WHERE clause; the remaining ones are its bound arguments.
 */
public class ClusterQuery {

	String[] columns;
	String[] conditions;
	private String orderBy;

	public ClusterQuery order(String column) {
		orderBy = column;
		return this;
	}

	/**
	 * The matching rows, an empty list when none match.
	 */
	public <T> List<T> find(Class<T> modelClass) {
		boolean filtered = conditions != null && conditions.length > 0;
		Cursor cursor = DataSupport.db().query(modelClass.getSimpleName(), columns,
				filtered ? conditions[0] : null, filtered ? args(conditions) : null, null, null, orderBy);
		List<T> models = new ArrayList<>();
		try {
			while (cursor.moveToNext()) {
				models.add(DataSupport.toModel(cursor, modelClass));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return models;
	}

	static String[] args(String[] conditions) {
		return Arrays.copyOfRange(conditions, 1, conditions.length);
	}

}
