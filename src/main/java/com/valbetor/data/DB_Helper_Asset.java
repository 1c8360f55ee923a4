/*
 * Gives each database file a life cycle. exists tests for the copy, copy writes it from assets
 * through a temp file, createDataBase copies only when the file is absent, and openDataBase opens
 * the copy for reading and writing. Call createDataBase before openDataBase, since opening a file
 * that is not there fails. getDB returns null until the database is opened and again after close.
 */
package com.valbetor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a copy of a database file from assets in the app's database folder and opens it. Each
 * DB_Helper_* names its file and tables.
 */
abstract class DB_Helper_Asset {

	private final Context mContext;
	private final String dbName;
	private SQLiteDatabase mDataBase;

	DB_Helper_Asset(Context context, String dbName) {
		this.mContext = context;
		this.dbName = dbName;
	}

	static boolean exists(Context context, String dbName) {
		return context.getDatabasePath(dbName).exists();
	}

	static void copy(Context context, String dbName) throws IOException {
		File dbFile = context.getDatabasePath(dbName);
		dbFile.getParentFile().mkdirs();
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		InputStream in = context.getAssets().open(dbName);
		OutputStream out = new FileOutputStream(tmpFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at the end of the stream, which ends the loop. Reading in 8 KB
			// chunks keeps memory use flat for a large file.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
		// renamed only when whole, so exists never sees a half copy
		if (!tmpFile.renameTo(dbFile)) {
			throw new IOException("Cannot rename " + tmpFile);
		}
	}

	/**
	 * An existing copy is kept as it is, with any changes made to it, and is never overwritten
	 * here.
	 */
	public void createDataBase() throws IOException {
		if (!exists(mContext, dbName)) {
			copy(mContext, dbName);
		}
	}

	public void openDataBase() {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(dbName).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getDB() {
		return mDataBase;
	}

	/**
	 * Safe to call twice: the second call finds null and does nothing.
	 */
	public void close() {
		if (mDataBase != null) {
			mDataBase.close();
			mDataBase = null;
		}
	}
}
