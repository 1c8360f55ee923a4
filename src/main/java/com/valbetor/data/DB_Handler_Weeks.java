/*
 * Reads and updates week records in a single table through a helper that creates and opens the
 * database. Each data method calls createDatabase and then open, which caches the helper's
 * database in mDb. It then runs one SQL statement built from the helper's table name and column
 * list, and closes the helper at the end, so callers need no open or close of their own. Full rows
 * are mapped by CursorToData. The name-only reads select id, week number, title and fave
 * explicitly and map them inline; one of them looks a row up by week number instead of id.
 */
package com.valbetor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class DB_Handler_Weeks {
	private final Context mContext;
	/**
	 * Assigned by open from the helper and used only between a data method's own open and close
	 * calls.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Created once in the constructor; it supplies the table name and performs create, open and
	 * close.
	 */
	private DB_Helper_Weeks mDbHelper; 

	public DB_Handler_Weeks(Context context) {
		mContext = context;
		mDbHelper = new DB_Helper_Weeks(mContext);
	}

	/**
	 * Delegates to the helper and turns an IOException into an unchecked Error; it returns this so
	 * open can be chained.
	 */
	public DB_Handler_Weeks createDatabase() throws SQLException {
	    try {
	        mDbHelper.createDataBase();
	    } catch (IOException mIOException) {
	        throw new Error("Unable To Create Database");
	    }
	    return this;
	}

	/**
	 * Opens through the helper and caches its database in mDb; an SQLException is passed on as is.
	 */
	public DB_Handler_Weeks open() throws SQLException {

	    try {
	        mDbHelper.openDataBase();
	        mDb = mDbHelper.getDB();
	    } catch (SQLException mSQLException) {
	        throw mSQLException;
	    }
	    return this;
	}

	
	/**
	 * Closes through the helper; mDb is not cleared and is replaced on the next open.
	 */
	public void close()  {
	    mDbHelper.close();
	}
	
	/**
	 * Marks or unmarks one week by id, storing true as 1 and false as 0. It logs the finished
	 * statement at info level under the tag SQLupdate.
	 */
	public void setFave(int id, boolean fave) {
		createDatabase();
		open();
		
		int faveNum = 0;
		if(fave == true)
			faveNum = 1;
		
		 // The values are inlined as numbers, so setFave(7, false) builds UPDATE <table> SET <fave
		 // column> = 0 WHERE <id column> = 7;.
		 String SQLupdate = "UPDATE "+ 
                 mDbHelper.getTABLE_NAME()+
                 " SET "+ DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] + " = " + String.valueOf(faveNum)+
                 " WHERE "+ DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] + " = " + String.valueOf(id)+";";
		 
		
		// execSQL reports no row count, so an id matching nothing passes silently.
		mDb.execSQL(SQLupdate);		
		Log.i("SQLupdate", SQLupdate);
		
		close();

	}
	
	/**
	 * Returns every week whose fave column is 1, fully mapped by CursorToData.
	 */
	public ArrayList<Model_Weeks> getAllFaves(){
		createDatabase();
		open();
		
		ArrayList<Model_Weeks> data = new ArrayList<Model_Weeks>();
		
		
		 try {
			 
			 String sql = "SELECT * FROM " + 
					 mDbHelper.getTABLE_NAME() + 
					 " WHERE " + DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] + " = 1 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             // For an empty result moveToFirst fails and isAfterLast is true, so nothing is
	             // added and an empty list comes back.
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {
	            	 data.add(CursorToData(mCur));
	                 
	            	 mCur.moveToNext();	            	 
	            	 
	             }
	             // The cursor is closed before the helper closes the database underneath it.
	             mCur.close();
	         }
	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * Looks up a single week by its id column and maps it with CursorToData.
	 */
	public Model_Weeks getItem(int id){
		createDatabase();
		open();
		Model_Weeks item = new Model_Weeks();
		
		try {
			 
			 // LIMIT 1 guarantees at most one row even if ids repeat.
			 String sql = "SELECT * FROM " + 
					 mDbHelper.getTABLE_NAME() + " " +
					 " WHERE " + DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] + " = " + String.valueOf(id) +
					 " LIMIT 1;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             // keep the empty item when no row matches
	             if (mCur.moveToFirst())
	                 item = CursorToData(mCur);
	             mCur.close();
	         }
	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return item;	
	}
	
	/**
	 * Returns all weeks in SQLite's natural order, since no ORDER BY is given.
	 */
	public ArrayList<Model_Weeks> getAllData(){
		createDatabase();
		open();
		
		ArrayList<Model_Weeks> data = new ArrayList<Model_Weeks>();
		
		
		 try {
			 
			 String sql = "SELECT * FROM " + 
					 mDbHelper.getTABLE_NAME() +
					 " ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();
	             while (mCur.isAfterLast() == false) {	    
	            	 data.add(CursorToData(mCur)); 
	            	 
	            	 mCur.moveToNext();	            	 
	             }
	             mCur.close();
	         }	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * Lists every week with only id, week number, title and fave, leaving the text column unread.
	 */
	public ArrayList<Model_Weeks_Simple> getAllDataNameOnly(){
		createDatabase();
		open();
		
		ArrayList<Model_Weeks_Simple> data = new ArrayList<Model_Weeks_Simple>();
		
		 try {
			 
			 // This SELECT fixes the cursor indexes used below: 0 is id, 1 is week number, 2 is
			 // title and 3 is fave.
			 String sql = "SELECT " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] +" , "+
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.WEEK_NUM] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.TITLE] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] +
	         		" FROM " + 
	         		mDbHelper.getTABLE_NAME() + " " +
	         		";";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Weeks_Simple d = new Model_Weeks_Simple();
					 d.setId((int)mCur.getLong(0));
					 // Both id and week number arrive as long and are narrowed to int.
					 d.setWeekNumber((int)mCur.getLong(1));
					 d.setTitle(mCur.getString(2));
					 d.setFave((int)mCur.getLong(3));
					 data.add(d);
	            	 
	            	 mCur.moveToNext();	            	 
	             }
	             mCur.close();
	         }	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * Works like getAllDataNameOnly, limited to rows whose fave column is 1.
	 */
	public ArrayList<Model_Weeks_Simple> getAllFavesNameOnly(){
		createDatabase();
		open();
		
		ArrayList<Model_Weeks_Simple> data = new ArrayList<Model_Weeks_Simple>();
		
		 try {
			 
			 String sql = "SELECT " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] +" , "+
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.WEEK_NUM] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.TITLE] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] +
	         		" FROM " + 
	         		mDbHelper.getTABLE_NAME() + " " +
	         		" WHERE " + DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] + " = 1 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Weeks_Simple d = new Model_Weeks_Simple();
					 d.setId((int)mCur.getLong(0));
					 d.setWeekNumber((int)mCur.getLong(1));
					 d.setTitle(mCur.getString(2));
					 d.setFave((int)mCur.getLong(3));
					 data.add(d);
	            	 
	            	 mCur.moveToNext();	            	 
	             }
	             mCur.close();
	         }	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * The counterpart of getAllFavesNameOnly, returning rows whose fave is 0. Together the two
	 * cover every value that setFave writes.
	 */
	public ArrayList<Model_Weeks_Simple> getAllNonFavesNameOnly(){
		createDatabase();
		open();
		
		ArrayList<Model_Weeks_Simple> data = new ArrayList<Model_Weeks_Simple>();
		
		 try {
			 
			 String sql = "SELECT " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] +" , "+
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.WEEK_NUM] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.TITLE] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] +
	         		" FROM " + 
	         		mDbHelper.getTABLE_NAME() + " " +
	         		" WHERE " + DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] + " = 0 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Weeks_Simple d = new Model_Weeks_Simple();
					 d.setId((int)mCur.getLong(0));
					 d.setWeekNumber((int)mCur.getLong(1));
					 d.setTitle(mCur.getString(2));
					 d.setFave((int)mCur.getLong(3));
					 data.add(d);
	                 
	            	 mCur.moveToNext();	            	 
	             }
	             mCur.close();
	         }	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * Finds a week by its week-number column rather than by id, reading only id, week number,
	 * title and fave.
	 */
	public Model_Weeks_Simple getItemByWeekNumberNameOnly(int weekNumber){
		createDatabase();
		open();
		
		Model_Weeks_Simple item = new Model_Weeks_Simple();
		
		 try {
			 
			 // With LIMIT 1, if several rows share a week number, only the first one SQLite
			 // returns is used.
			 String sql = "SELECT " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.ID] +" , "+
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.WEEK_NUM] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.TITLE] + " , " +
	         		DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.FAVE] +
	         		" FROM " + 
	         		mDbHelper.getTABLE_NAME() + " " +
	         		" WHERE " + DB_Helper_Weeks.Columns.COLUMNS[DB_Helper_Weeks.Columns.WEEK_NUM] + 
	         		" = " + String.valueOf(weekNumber) + " " +
	         		" LIMIT 1;";
			 
	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             // keep the empty item when no row matches
	             if (mCur.moveToFirst()) {
					 // The fields are written into the item created above, so no new object is
					 // built, and the index order is the same as in the SELECT.
					 item.setId((int)mCur.getLong(0));
					 item.setWeekNumber((int)mCur.getLong(1));
					 item.setTitle(mCur.getString(2));
					 item.setFave((int)mCur.getLong(3));
	             }
	            	 
					 mCur.close();
	         }	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return item;	
	}
	
	/**
	 * Maps the current row by position: 0 is id, 1 week number, 2 title, 3 text and 4 fave. SELECT
	 * * callers depend on the table's columns being in that order.
	 */
	private Model_Weeks CursorToData(Cursor c){
		 Model_Weeks d = new Model_Weeks();
		 d.setId((int)c.getLong(0));
		 d.setWeekNumber((int)c.getLong(1));
		 d.setTitle(c.getString(2));
		 d.setText(c.getString(3));
		 d.setFave((int)c.getLong(4));
		 return d;
	}
	
}
