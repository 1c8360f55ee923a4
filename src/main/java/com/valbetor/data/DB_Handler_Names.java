/*
 * Reads and updates name records kept in two tables, one per gender, through a helper that creates
 * and opens the database file. Every data method first calls createDatabase and then open, which
 * stores the helper's database in mDb. It then runs one SQL statement built from the helper's
 * table name and column list, and closes the helper at the end, so callers need no open or close
 * step of their own. Full-row reads are mapped by CursorToData, while the name-only reads select
 * id, item and fave explicitly and map them inline.
 */
package com.valbetor.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;

public class DB_Handler_Names {
	private final Context mContext;
	/**
	 * Set by open from the helper and used by the data methods between their own open and close
	 * calls; it holds no usable connection outside that window.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Built once in the constructor and reused by every call; it supplies the boy and girl table
	 * names and does the actual create, open and close work.
	 */
	private DB_Helper_Names mDbHelper; 

	public DB_Handler_Names(Context context) {
		mContext = context;
		mDbHelper = new DB_Helper_Names(mContext);
	}

	/**
	 * Delegates creation to the helper and turns an IOException into an unchecked Error, so a
	 * failed create surfaces without a checked exception. Returning this lets it chain with open.
	 */
	public DB_Handler_Names createDatabase() throws SQLException {
	    try {
	        mDbHelper.createDataBase();
	    } catch (IOException mIOException) {
	        throw new Error("Unable To Create Database");
	    }
	    return this;
	}

	/**
	 * Opens through the helper and caches the resulting database in mDb; an SQLException is passed
	 * on unchanged.
	 */
	public DB_Handler_Names open() throws SQLException {

	    try {
	        mDbHelper.openDataBase();
	        mDb = mDbHelper.getDB();
	    } catch (SQLException mSQLException) {
	        throw mSQLException;
	    }
	    return this;
	}

	
	/**
	 * Closes through the helper only; mDb keeps its old reference until the next open replaces it.
	 */
	public void close()  {
	    mDbHelper.close();
	}
	
	/**
	 * Sets the fave flag of one row in the table chosen by gender, storing true as 1 and false as
	 * 0.
	 */
	public void setFave(int gender, int id, boolean fave) {
		createDatabase();
		open();
		
		int faveNum = 0;
		if(fave == true)
			faveNum = 1;
		
		String table="";
		if(gender == Model_Names.Gender.BOY)
			table = mDbHelper.getBoyTableName();
		if(gender == Model_Names.Gender.GIRL)
			table = mDbHelper.getGirlTableName();
		
		// The id and flag are inlined as numbers, so setFave(Gender.BOY, 12, true) yields UPDATE
		// <boy table> SET <fave column> = 1 WHERE <id column> = 12;.
		String SQLupdate = "UPDATE "+ 
                  table+
                  " SET "+ DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + " = " + String.valueOf(faveNum)+
                  " WHERE "+ DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ID] + " = " + String.valueOf(id)+";";
		
		// execSQL returns nothing, so the caller gets no count of changed rows and cannot tell
		// whether the id existed.
		mDb.execSQL(SQLupdate);		
	
		close();

	}
	
	/**
	 * Returns each row of the gender's table whose fave column is 1, fully mapped by CursorToData,
	 * or an empty list when there are none.
	 */
	public ArrayList<Model_Names> getAllFaves(int gender){
		createDatabase();
		open();
		
		ArrayList<Model_Names> data = new ArrayList<Model_Names>();
		 try {
			 
			 String table=""; 
			 if(gender == Model_Names.Gender.BOY)
					table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
						table = mDbHelper.getGirlTableName();
			 
			 String sql = "SELECT * FROM " + 
					 table + 
					 " WHERE " + DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + " = 1 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             // On an empty result moveToFirst fails and isAfterLast is then true, so the loop
	             // body never runs and the list stays empty.
	             mCur.moveToFirst();
 	             while (mCur.isAfterLast() == false) {	 		                    
	            	 data.add(CursorToData(gender, mCur));
 	            	 mCur.moveToNext();
	            	 
	             }
	             // The cursor is closed before the helper closes the database it reads from.
	             mCur.close();
	         }
	         
	         close();
	         
	     } catch (SQLException mSQLException) {
	         throw mSQLException;
	     }
		
		return data;	
	}
	
	/**
	 * Looks up one row of the gender's table by id and maps it with CursorToData.
	 */
	public Model_Names getItem(int gender, int id){
		createDatabase();
		open();
		Model_Names item = new Model_Names();
		
		try {
			
			String table=""; 
			 if(gender == Model_Names.Gender.BOY)
					table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
						table = mDbHelper.getGirlTableName();
		
			// LIMIT 1 caps the result at one row even if several rows share the id.
			String sql = "SELECT * FROM " + 
					table+
					" WHERE " + DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ID] + " = " + String.valueOf(id) +
					" LIMIT 1;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             // keep the empty item when no row matches
	             if (mCur.moveToFirst())
	                 item = CursorToData(gender, mCur);
	             mCur.close();
	         }	         
	         close();
	    } catch (SQLException mSQLException) {
	         throw mSQLException;
	    }
		
		return item;	
	}
	
	/**
	 * Returns every row of the gender's table, unfiltered and in whatever order SQLite yields,
	 * since there is no ORDER BY.
	 */
	public ArrayList<Model_Names> getAllData(int gender){
		createDatabase();
		open();
		
		ArrayList<Model_Names> data = new ArrayList<Model_Names>();
		
		
		 try {
			 
			 String table=""; 
			 if(gender == Model_Names.Gender.BOY)
					table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
						table = mDbHelper.getGirlTableName();
			 
			String sql = "SELECT * FROM " + 
					table +
					" ;";
			 
	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();
	             while (mCur.isAfterLast() == false) {	    
	            	 data.add(CursorToData(gender, mCur)); 
	            	 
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
	 * Lists every row of the gender's table but reads only id, item and fave, so language and
	 * description are never loaded.
	 */
	public ArrayList<Model_Names_Simple> getAllDataNameOnly(int gender){
		createDatabase();
		open();
		
		ArrayList<Model_Names_Simple> data = new ArrayList<Model_Names_Simple>();
		
		 try {
			 
			 String table=""; 
			 if(gender == Model_Names.Gender.BOY)
				table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
					table = mDbHelper.getGirlTableName();
			 
			 // The column order of this SELECT fixes the cursor indexes read below: 0 is id, 1 is
			 // item and 2 is fave.
			 String sql = "SELECT " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ID] +" , "+
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ITEM] + " , " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] +
	         		" FROM " + 
	         		table + " " +
	         		";";
			 
	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Names_Simple d = new Model_Names_Simple();
					 // Values come back as long and are narrowed to int before being stored.
					 d.setId((int)mCur.getLong(0));
					 d.setItem(mCur.getString(1));	
					 d.setFave((int)mCur.getLong(2));
					 // Gender is not a column; it is copied from the argument so each result
					 // records which table it came from.
					 d.setGender(gender);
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
	 * Works like getAllDataNameOnly but keeps only rows whose fave column is 1.
	 */
	public ArrayList<Model_Names_Simple> getAllFavesNameOnly(int gender){
		createDatabase();
		open();
		
		ArrayList<Model_Names_Simple> data = new ArrayList<Model_Names_Simple>();
		
		
		 try {
			 
			 String table=""; 
			 if(gender == Model_Names.Gender.BOY)
				table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
					table = mDbHelper.getGirlTableName();
			 
			 String sql = "SELECT " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ID] +" , "+
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ITEM] + " , " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + 
	         		" FROM " + 
	         		table + " " +
	         		" WHERE " + DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + " = 1 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Names_Simple d = new Model_Names_Simple();
					 d.setId((int)mCur.getLong(0));
					 d.setItem(mCur.getString(1));
					 d.setFave((int)mCur.getLong(2));
					 d.setGender(gender);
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
	 * The counterpart of getAllFavesNameOnly: it keeps rows whose fave is 0. Together the two
	 * cover every row written by setFave, which stores only 0 or 1.
	 */
	public ArrayList<Model_Names_Simple> getAllNonFavesNameOnly(int gender){
		createDatabase();
		open();
		
		ArrayList<Model_Names_Simple> data = new ArrayList<Model_Names_Simple>();
		
		 try {
			 
			 String table=""; 
			 if(gender == Model_Names.Gender.BOY)
				table = mDbHelper.getBoyTableName();
			 if(gender == Model_Names.Gender.GIRL)
					table = mDbHelper.getGirlTableName();
			 
			 String sql = "SELECT " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ID] +" , "+
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.ITEM] + " , " +
	         		DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + 
	         		" FROM " + 
	         		table + " " +
	         		" WHERE " + DB_Helper_Names.Columns.COLUMNS[DB_Helper_Names.Columns.FAVE] + " = 0 ;";

	         Cursor mCur = mDb.rawQuery(sql, null);
	        
	         if (mCur!=null) {
	             mCur.moveToFirst();

	             while (mCur.isAfterLast() == false) {

	            	 Model_Names_Simple d = new Model_Names_Simple();
					 d.setId((int)mCur.getLong(0));
					 d.setItem(mCur.getString(1));	
					 d.setFave((int)mCur.getLong(2));
					 d.setGender(gender);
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
	 * Maps the current cursor row by position: 0 is id, 1 item, 2 language, 3 description and 4
	 * fave. The SELECT * callers therefore depend on the table's columns being in that order. It
	 * does not move the cursor.
	 */
	private Model_Names CursorToData(int gender, Cursor c){
		 Model_Names d = new Model_Names();
		 d.setId((int)c.getLong(0));
		 d.setItem(c.getString(1));
		 d.setLanguage(c.getString(2));
		 d.setDescription(c.getString(3));
		 d.setFave((int)c.getLong(4));
		 d.setGender(gender);
		 return d;
	}
	
}
