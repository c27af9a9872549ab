/*
 * Wraps DatabaseHelper to open the bundled database and turn table rows into item lists. The calls
 * must run in order: createDatabase copies the file if it is absent, openDatabase sets the
 * database field, one of the get methods reads, and closeDatabase releases. A get call before
 * openDatabase leaves database null; the generic catch prints the NullPointerException and returns
 * an empty list.
 */
package com.meldarix.reading;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class ReadingDatabaseAdapter {
    
        private final Context context;
        private DatabaseHelper helper;
        private SQLiteDatabase database;

        public ReadingDatabaseAdapter(Context context)
        {
                this.context = context;
                helper = new DatabaseHelper(this.context);
        }

        /**
         * Returns the adapter itself so that calls can be chained.
         */
        public ReadingDatabaseAdapter createDatabase() 
        {
                // A failed copy surfaces as an Error from the helper.
                helper.createDatabase();
                return this;
        }

        public ReadingDatabaseAdapter openDatabase() 
        {
                try 
                {
                        // helper.openDatabase opens the copied file directly, and helper.close
                        // then closes it again. The handle kept in the field comes from
                        // getReadableDatabase, and closeDatabase later releases it through
                        // helper.close.
                        helper.openDatabase();
                        helper.close();
                    database = helper.getReadableDatabase();
                        return this;
                } catch (SQLException mSQLException) {
                        // The exception is logged and rethrown, so callers still see the failure.
                        Log.e("DataAdapter", "open >>"+ mSQLException.toString());
                        throw mSQLException;
                }
        }

        public void closeDatabase() 
        {
                helper.close();
        }
        
        /**
         * Builds one TestItem per row of the reading table, which is a different table from the
         * read table used by getReadingItems.
         */
        public ArrayList<TestItem> getTestItems(){
            ArrayList<TestItem> testItems = new ArrayList<TestItem>();
            try{
                    // The selection is the bare column _id, so SQLite keeps only rows whose _id is
                    // non-null and non-zero; with no orderBy, the rows come in whatever order
                    // SQLite returns.
                    Cursor cursor = database.query("reading", 
                                                    new String[] { "_id",
                                                                    "content",
                                                                    "question",
                                                                    "ans1",
                                                                    "ans2",
                                                                    "ans"
                                                }, 
                                                "_id", 
                                                null, 
                                                null, 
                                                null, 
                                                null);
                    if(cursor.moveToFirst())
                    {
                            do{
                                    // Cursor indexes 0 to 5 follow the projection order above, and
                                    // the TestItem constructor receives them in that same order.
                                    testItems.add(
                                        new TestItem(
                                            cursor.getString(0), 
                                            cursor.getString(1), 
                                            cursor.getString(2), 
                                            cursor.getString(3), 
                                            cursor.getString(4),
                                            cursor.getString(5)
                                        ));
                            }while (cursor.moveToNext());
                    }
                    cursor.close();
            }
            catch (SQLException mSQLException) {
                    Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
                    throw mSQLException;
            }
            catch(Exception ex){
                // Any other failure is printed, and the method returns the rows added before it,
                // possibly none.
                ex.printStackTrace();
            }
            return testItems;
        }
        
        public ArrayList<ReadingItem> getReadingItems(){
            ArrayList<ReadingItem> readingItems = new ArrayList<ReadingItem>();
            try{
                // Reads the read table with four options per question; ReadingItem receives ans1
                // to ans4 as optionA to optionD and ans as answer.
                Cursor cursor = database.query("read", 
                                                new String[] { "_id",
                                                                "content",
                                                                "question",
                                                                "ans1",
                                                                "ans2",
                                                                "ans3",
                                                                "ans4",
                                                                "ans"
                                            }, 
                                            "_id", 
                                            null, 
                                            null, 
                                            null, 
                                            null);
                if(cursor.moveToFirst())
                {
                        do{
                                readingItems.add(
                                    new ReadingItem(
                                        cursor.getString(0), 
                                        cursor.getString(1), 
                                        cursor.getString(2), 
                                        cursor.getString(3), 
                                        cursor.getString(4),
                                        cursor.getString(5),
                                        cursor.getString(6),
                                        cursor.getString(7)
                                    ));
                        }while (cursor.moveToNext());
                }
                cursor.close();
            }
            catch (SQLException mSQLException) {
                    // Logged under the same getTestData tag as the other query, then rethrown.
                    Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
                    throw mSQLException;
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return readingItems;
        }

}
