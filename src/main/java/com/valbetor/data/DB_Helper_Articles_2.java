package com.valbetor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a copy of the second articles database from assets in the app's database folder and opens it.
 */
public class DB_Helper_Articles_2 {

	private static final String DB_NAME = "articles_2.db";
	private static final String TABLE_NAME = "articles";

	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public static class Columns {
		public static final String[] COLUMNS = { "id", "title", "text", "category", "fave" };
		public static final int ID = 0;
		public static final int TITLE = 1;
		public static final int TEXT = 2;
		public static final int CATEGORY = 3;
		public static final int FAVE = 4;
	}

	public DB_Helper_Articles_2(Context context) {
		this.mContext = context;
	}

	public static boolean checkDataBase(Context context) {
		return context.getDatabasePath(DB_NAME).exists();
	}

	public static void copyDataBase(Context context) throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		dbFile.getParentFile().mkdirs();
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(tmpFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
		// renamed only when whole, so checkDataBase never sees a half copy
		if (!tmpFile.renameTo(dbFile)) {
			throw new IOException("Cannot rename " + tmpFile);
		}
	}

	public void createDataBase() throws IOException {
		if (!checkDataBase(mContext)) {
			copyDataBase(mContext);
		}
	}

	public void openDataBase() {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getDB() {
		return mDataBase;
	}

	public void close() {
		if (mDataBase != null) {
			mDataBase.close();
			mDataBase = null;
		}
	}

	public String getTABLE_NAME() {
		return TABLE_NAME;
	}

}
