/*
 * Hands DB_Helper_Asset the weeks file name and exposes the table name. The static pair lets
 * callers test for the copy and make it without an instance.
 */
package com.valbetor.data;

import android.content.Context;

import java.io.IOException;

/**
 * Copies the weeks database from assets into the app's database folder once, then opens it.
 */
public class DB_Helper_Weeks extends DB_Helper_Asset {

	private static final String DB_NAME = "weeks.db";
	private static final String TABLE_NAME = "weeks";

	public static class Columns {
		/**
		 * Each index constant is a column's position in this array; for example WEEK_NUM, which is
		 * 1, is "week_number".
		 */
		public static final String[] COLUMNS = {"id", "week_number", "title", "text", "fave"};
		public static final int ID = 0;
		public static final int WEEK_NUM = 1;
		public static final int TITLE = 2;
		public static final int TEXT = 3;
		public static final int FAVE = 4;
	}

	public DB_Helper_Weeks(Context context) {
		super(context, DB_NAME);
	}

	public static boolean checkDataBase(Context context) {
		return exists(context, DB_NAME);
	}

	public static void copyDataBase(Context context) throws IOException {
		copy(context, DB_NAME);
	}

	public String getTABLE_NAME() {
		return TABLE_NAME;
	}
}
