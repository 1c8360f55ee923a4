package com.valbetor.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the weeks database from assets into the app's database folder once, then opens it.
 */
public class DB_Helper_Weeks {

	private static final String DB_NAME = "weeks.db";
	private static final String TABLE_NAME = "weeks";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public static class Columns {
		public static final String[] COLUMNS = {"id", "week_number", "title", "text", "fave"};
		public static final int ID = 0;
		public static final int WEEK_NUM = 1;
		public static final int TITLE = 2;
		public static final int TEXT = 3;
		public static final int FAVE = 4;
	}

	public DB_Helper_Weeks(Context context) {
		mContext = context;
	}

	public static boolean checkDataBase(Context context) {
		return context.getDatabasePath(DB_NAME).exists();
	}

	public static void copyDataBase(Context context) throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public void createDataBase() throws IOException {
		if (!checkDataBase(mContext))
			copyDataBase(mContext);
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getDB() {
		return mDataBase;
	}

	public void close() {
		if (mDataBase != null)
			mDataBase.close();
	}

	public String getTABLE_NAME() {
		return TABLE_NAME;
	}
}
