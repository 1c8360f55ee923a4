/*
 * Reads and updates a second article table through DB_Helper_Articles_2. Full rows map to
 * Model_Article_2, while the title-only lists reuse Model_Article_Simple from the first handler.
 * Each public method creates the database if needed, opens it into mDb, runs one statement or
 * query and closes it again. Callers therefore need no open or close of their own, and the handle
 * is only meant for use between those two calls. Filters use a fave flag written as 0 or 1 and an
 * integer category.
 */
package com.valbetor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valbetor.data.DB_Helper_Articles_2.Columns;

import java.io.IOException;
import java.util.ArrayList;

public class DB_Handler_Articles_2 {

	private final Context mContext;
	/**
	 * Built once in the constructor; every method asks it for the table name and, after opening,
	 * the database handle.
	 */
	private DB_Helper_Articles_2 mDbHelper;
	/**
	 * Stays null until open() first runs; every public method refreshes it through open() before
	 * touching it.
	 */
	private SQLiteDatabase mDb;


	/**
	 * Creates the helper only; the database is first touched when a method below is called.
	 */
	public DB_Handler_Articles_2(Context context)
	{
			this.mContext = context;
			mDbHelper = new DB_Helper_Articles_2(mContext);
	}

	
	/**
	 * An IOException from the helper is rethrown as an Error, which sits outside the Exception
	 * hierarchy, so a caller's catch (Exception) will not catch it; returning this lets calls
	 * chain.
	 */
	public DB_Handler_Articles_2 createDatabase() throws SQLException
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
	 * Opens through the helper, then stores its database in mDb; on failure the SQLException
	 * passes up unchanged and mDb keeps its old value.
	 */
	public DB_Handler_Articles_2 open() throws SQLException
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
	 * Delegates to the helper; mDb still points at the closed database, so it should not be used
	 * before the next open().
	 */
	public void close()
	{
		mDbHelper.close();
	}



	/**
	 * Writes 1 for true and 0 for false: setFave(12, false) builds UPDATE <table> SET <fave
	 * column> = 0 WHERE <id column> = 12; and a missing id updates no rows. The SQL is logged with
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
	 * Collects every full row with fave equal to 1; when none match, the cursor starts after the
	 * last row, the loop is skipped and an empty list is returned.
	 */
	public ArrayList<Model_Article_2> getAllFaves()
	{
		createDatabase();
		open();
		ArrayList<Model_Article_2> data = new ArrayList<Model_Article_2>();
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
	 * The item starts as a new Model_Article_2, so an unknown id returns that object instead of
	 * null; close() is in finally so it runs even if the query throws.
	 */
	public Model_Article_2 getItem(int id)
	{
		createDatabase();
		open();
		Model_Article_2 item = new Model_Article_2();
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
	 * Returns the whole table as Model_Article_2 objects; an empty table gives an empty list, as
	 * in getAllFaves.
	 */
	public ArrayList<Model_Article_2> getAllData()
	{
		createDatabase();
		open();
		ArrayList<Model_Article_2> data = new ArrayList<Model_Article_2>();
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
	 * The SELECT list fixes the order id, title, category, fave, which is why the reads below use
	 * positions 0 to 3; only rows whose category equals the argument are returned.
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
					// Each integer is fetched as long and narrowed to int, keeping only the low 32
					// bits of any larger value.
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
	 * Same columns and mapping as getAllDataTitleOnly, narrowed to rows of the category with fave
	 * equal to 1.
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
	 * Requires fave = 0, so rows whose fave is NULL or a value other than 0 or 1 fall into neither
	 * this list nor the favourites list.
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
	 * Reads positions 0 to 4 into id, title, text, category and fave, which holds only while
	 * SELECT * returns the table's columns in that order; inserting or reordering a column shifts
	 * every later field.
	 */
	private Model_Article_2 CursorToData(Cursor c)
	{
		Model_Article_2 d = new Model_Article_2();
		d.setId((int) c.getLong(0));
		d.setTitle(c.getString(1));
		d.setText(c.getString(2));
		d.setCategory((int) c.getLong(3));
		d.setFave((int) c.getLong(4));
		return d;
	}

}
