/*
 * Reads and updates an article table through DB_Helper_Articles. Full rows become Model_Article
 * objects, and lists that carry only id, title, category and fave become Model_Article_Simple.
 * Each public query or update runs its own cycle: createDatabase(), then open() to fetch the
 * SQLiteDatabase into mDb, then the SQL, then close(). Because every method opens and closes for
 * itself, callers never need to call open or close first. Rows are filtered by a fave flag stored
 * as 0 or 1 and by an integer category.
 */
package com.valbetor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valbetor.data.DB_Helper_Articles.Columns;

import java.io.IOException;
import java.util.ArrayList;

public class DB_Handler_Articles {
	
	private final Context mContext;
	/**
	 * Created once in the constructor and reused by every call; it supplies the table name and the
	 * database handle.
	 */
	private DB_Helper_Articles mDbHelper;
	/**
	 * Null until open() first runs; each public method reassigns it through open() before using
	 * it.
	 */
	private SQLiteDatabase mDb;


	/**
	 * Only builds the helper; no database work happens until one of the methods below runs.
	 */
	public DB_Handler_Articles(Context context)
	{
			this.mContext = context;
			mDbHelper = new DB_Helper_Articles(mContext);
	}

	
	/**
	 * Turns an IOException from the helper into an Error, which is not an Exception subclass, so a
	 * catch (Exception) in a caller will not stop it; returns this so calls can chain, as in
	 * createDatabase().open().
	 */
	public DB_Handler_Articles createDatabase() throws SQLException 
	{
		try 
		{
			mDbHelper.createDataBase();
		}
		catch (IOException mIOException) {
			throw new Error("Unable To Create Database");
		}
		return this;
	}
	
	/**
	 * Opens through the helper and then takes its database into mDb; a failed open rethrows the
	 * same SQLException and leaves mDb unchanged.
	 */
	public DB_Handler_Articles open() throws SQLException 
	{
		try 
		{
			mDbHelper.openDataBase();
			mDb = mDbHelper.getDB();

		}
		catch (SQLException mSQLException) {
			throw mSQLException;	}
		return this;
	}
	
	/**
	 * Closes through the helper while mDb keeps its reference, so nothing should use mDb until
	 * open() has run again.
	 */
	public void close()
	{
		mDbHelper.close();
	}



	/**
	 * Stores the flag as 1 or 0: setFave(7, true) builds UPDATE <table> SET <fave column> = 1
	 * WHERE <id column> = 7; and an id with no row changes nothing. The statement is logged under
	 * the tag SQLupdate.
	 */
	public void setFave(int itemId, boolean fave){
		createDatabase();
		open();
		int faveNum = 0;
		if (fave) faveNum = 1;
		String SQLupdate = "UPDATE " + mDbHelper.getTABLE_NAME() + " SET " + Columns.COLUMNS[Columns.FAVE] + " = " + String.valueOf(faveNum) + " WHERE " + Columns.COLUMNS[Columns.ID] + " = " + String.valueOf(itemId) + ";";
		mDb.execSQL(SQLupdate);
		Log.i("SQLupdate",SQLupdate);
		close();
	}

	/**
	 * Returns every full row whose fave column equals 1. With no such rows, moveToFirst leaves the
	 * cursor after the last row, so the loop never runs and the list comes back empty.
	 */
	public ArrayList<Model_Article> getAllFaves()
	{
		createDatabase();
		open();
		ArrayList<Model_Article> data = new ArrayList<Model_Article>();
		try
		{
			String sql = "SELECT * FROM " + mDbHelper.getTABLE_NAME() + " WHERE " + Columns.COLUMNS[Columns.FAVE] + " = 1 ;";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				mCur.moveToFirst();
				while (mCur.isAfterLast() == false) 
				{
					data.add(CursorToData(mCur));
					mCur.moveToNext();
				}
				mCur.close();
			}
			close();
		}
		catch (SQLException mSQLException) 
		{
			throw mSQLException;
		}
		return data;
	}
	/**
	 * Callers get a non-null object whether or not the id exists; close() sits in finally, so it
	 * also runs when the query throws.
	 */
	public Model_Article getItem(int id)
	{
		createDatabase();
		open();
		Model_Article item = new Model_Article();
		try
		{
			String sql = "SELECT * FROM " + mDbHelper.getTABLE_NAME() + " WHERE " + Columns.COLUMNS[Columns.ID] + " = " + String.valueOf(id) + " LIMIT 1;";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				// an id with no row leaves the empty item
				if (mCur.moveToFirst())
					item = CursorToData(mCur);
				mCur.close();
			}
		}
		catch (SQLException mSQLException) 
		{
			throw mSQLException;
		}
		finally
		{
			close();
		}
		return item;
	}

	/**
	 * Loads every row of the table through CursorToData, with the same empty-cursor behaviour as
	 * getAllFaves.
	 */
	public ArrayList<Model_Article> getAllData()
	{
		createDatabase();
		open();
		ArrayList<Model_Article> data = new ArrayList<Model_Article>();
		try
		{
			String sql = "SELECT * FROM " + mDbHelper.getTABLE_NAME() + " ;";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				mCur.moveToFirst();
				while (mCur.isAfterLast() == false) 
				{
					data.add(CursorToData(mCur));
					mCur.moveToNext();
				}
				mCur.close();
			}
			close();
		}
		catch (SQLException mSQLException) 
		{
			throw mSQLException;
		}
		return data;
	}

	/**
	 * Selects only id, title, category and fave, in that order, so cursor positions 0 to 3 follow
	 * this SELECT list and not the table layout; category 3 matches only rows whose category
	 * column equals 3.
	 */
	public ArrayList<Model_Article_Simple> getAllDataTitleOnly(int category)
	{
		createDatabase();
		open();
		ArrayList<Model_Article_Simple> data = new ArrayList<Model_Article_Simple>();
		try
		{
			String sql = "SELECT " +
					Columns.COLUMNS[Columns.ID] + " , " +
					Columns.COLUMNS[Columns.TITLE] + " , " +
					Columns.COLUMNS[Columns.CATEGORY] + " , " +
					Columns.COLUMNS[Columns.FAVE] +
					" FROM " + mDbHelper.getTABLE_NAME() +
					" WHERE " + Columns.COLUMNS[Columns.CATEGORY] +
					" = " + String.valueOf(category) + ";";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				mCur.moveToFirst();
				while (mCur.isAfterLast() == false)
				{
					Model_Article_Simple d = new Model_Article_Simple();
					// Integer columns are read as long and cast, which keeps only the low 32 bits
					// of any value outside int range.
					d.setId((int) mCur.getLong(0));
					d.setTitle(mCur.getString(1));
					d.setCategory((int) mCur.getLong(2));
					d.setFave((int) mCur.getLong(3));
					data.add(d);
					mCur.moveToNext();
				}
				mCur.close();
			}
			close();
		}
		catch (SQLException mSQLException)
		{
			throw mSQLException;
		}
		return data;
	}
	/**
	 * Same four columns as getAllDataTitleOnly, limited to rows of the category whose fave column
	 * is 1.
	 */
	public ArrayList<Model_Article_Simple> getAllFavesTitleOnly(int category)
	{
		createDatabase();
		open();
		ArrayList<Model_Article_Simple> data = new ArrayList<Model_Article_Simple>();
		try
		{
			String sql = "SELECT " +
					Columns.COLUMNS[Columns.ID] + " , " +
					Columns.COLUMNS[Columns.TITLE] + " , " +
					Columns.COLUMNS[Columns.CATEGORY] + " , " +
					Columns.COLUMNS[Columns.FAVE] +
					" FROM " + mDbHelper.getTABLE_NAME() +
					" WHERE " + Columns.COLUMNS[Columns.FAVE] +
					" = 1 AND " +
					Columns.COLUMNS[Columns.CATEGORY] +
					" = " + String.valueOf(category) + " ;";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				mCur.moveToFirst();
				while (mCur.isAfterLast() == false)
				{
					Model_Article_Simple d = new Model_Article_Simple();
					d.setId((int) mCur.getLong(0));
					d.setTitle(mCur.getString(1));
					d.setCategory((int) mCur.getLong(2));
					d.setFave((int) mCur.getLong(3));
					data.add(d);
					mCur.moveToNext();
				}
				mCur.close();
			}
			close();
		}
		catch (SQLException mSQLException)
		{
			throw mSQLException;
		}
		return data;
	}
	/**
	 * Matches fave = 0 only, so a row whose fave holds NULL or any value other than 0 or 1 appears
	 * in neither this list nor getAllFavesTitleOnly.
	 */
	public ArrayList<Model_Article_Simple> getAllNonFavesTitleOnly(int category)
	{
		createDatabase();
		open();
		ArrayList<Model_Article_Simple> data = new ArrayList<Model_Article_Simple>();
		try
		{
			String sql = "SELECT " +
					Columns.COLUMNS[Columns.ID] + " , " +
					Columns.COLUMNS[Columns.TITLE] + " , " +
					Columns.COLUMNS[Columns.CATEGORY] + " , " +
					Columns.COLUMNS[Columns.FAVE] +
					" FROM " + mDbHelper.getTABLE_NAME() +
					" WHERE " + Columns.COLUMNS[Columns.FAVE] +
					" = 0 AND " +
					Columns.COLUMNS[Columns.CATEGORY] +
					"="+ String.valueOf(category) +" ;";
			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur!=null)
			{
				mCur.moveToFirst();
				while (mCur.isAfterLast() == false)
				{
					Model_Article_Simple d = new Model_Article_Simple();
					d.setId((int) mCur.getLong(0));
					d.setTitle(mCur.getString(1));
					d.setCategory((int) mCur.getLong(2));
					d.setFave((int) mCur.getLong(3));
					data.add(d);
					mCur.moveToNext();
				}
				mCur.close();
			}
			close();
		}
		catch (SQLException mSQLException)
		{
			throw mSQLException;
		}
		return data;
	}
	
	/**
	 * Maps positions 0 to 4 to id, title, text, category and fave, so it relies on SELECT *
	 * returning the table's columns in that order; an added or reordered column shifts every field
	 * after it.
	 */
	private Model_Article CursorToData(Cursor c)
	{
		Model_Article d = new Model_Article();
		d.setId((int) c.getLong(0));
		d.setTitle(c.getString(1));
		d.setText(c.getString(2));
		d.setCategory((int) c.getLong(3));
		d.setFave((int) c.getLong(4));
		return d;
	}

}
