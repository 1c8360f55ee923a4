/*
 * Names the articles database file and its one table for DB_Helper_Asset, which does the copying
 * and opening. Columns lists the table's column names, each index constant giving that name's
 * position, so COLUMNS[TITLE] is "title".
 */
package com.valbetor.data;

import android.content.Context;

import java.io.IOException;

/**
 * Keeps a copy of the articles database from assets in the app's database folder and opens it.
 */
public class DB_Helper_Articles extends DB_Helper_Asset {

	private static final String DB_NAME = "articles.db";
	private static final String TABLE_NAME = "articles";

	public static class Columns {
		public static final String[] COLUMNS = { "id", "title", "text", "category", "fave" };
		public static final int ID = 0;
		public static final int TITLE = 1;
		public static final int TEXT = 2;
		public static final int CATEGORY = 3;
		public static final int FAVE = 4;
	}

	public DB_Helper_Articles(Context context) {
		super(context, DB_NAME);
	}

	/**
	 * Static, so the file can be checked or copied before any helper exists.
	 */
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
