/*
 * Points DB_Helper_Asset at the names file and names its two tables, one for boys and one for
 * girls, both read with the same Columns list. Callers choose the table through the two getters.
 */
package com.valbetor.data;

import android.content.Context;

import java.io.IOException;

/**
 * Keeps a copy of the names database from assets in the app's database folder and opens it.
 * Boy and girl names live in two tables of the same columns.
 */
public class DB_Helper_Names extends DB_Helper_Asset {

	private static final String DB_NAME = "names.db";
	private static final String BOY_TABLE_NAME = "boys";
	private static final String GIRL_TABLE_NAME = "girls";

	public static class Columns {
		/**
		 * Each index constant is a position in COLUMNS: ITEM, which is 1, is "item", LANGUAGE,
		 * which is 2, is "language", and so on.
		 */
		public static final String[] COLUMNS = { "id", "item", "language", "description", "fave" };
		public static final int ID = 0;
		public static final int ITEM = 1;
		public static final int LANGUAGE = 2;
		public static final int DESCRIPTION = 3;
		public static final int FAVE = 4;
	}

	public DB_Helper_Names(Context context) {
		super(context, DB_NAME);
	}

	public static boolean checkDataBase(Context context) {
		return exists(context, DB_NAME);
	}

	public static void copyDataBase(Context context) throws IOException {
		copy(context, DB_NAME);
	}

	public String getBoyTableName() {
		return BOY_TABLE_NAME;
	}

	public String getGirlTableName() {
		return GIRL_TABLE_NAME;
	}

}
