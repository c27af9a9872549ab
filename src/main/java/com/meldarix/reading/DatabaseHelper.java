/*
 * Provides the app's prebuilt SQLite file. On first run it lets SQLiteOpenHelper create the
 * databases directory and an empty file, then overwrites that file with the same-named copy from
 * the APK assets. The constructor builds the path into a static field that databaseExists,
 * copyDatabase and openDatabase all read, so a helper must be constructed before any of them run.
 * Callers go through createDatabase, then openDatabase or getReadableDatabase, then close.
 */
package com.meldarix.reading;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper{
    
    private static String TAG = "DataBaseHelper"; 

    /**
     * Directory ending in a slash. It is static, so every instance overwrites it with the same
     * value for this app.
     */
    private static String dbPath = ""; 

    private static String dbName = "reading.sqlite";

    private SQLiteDatabase database; 

    private final Context context;
    
    public DatabaseHelper(Context context) {
        super(context, dbName, null, 1);  //1 is database version
        
      //Write a full path to the databases of your application
        if (Build.VERSION.SDK_INT >= 17) {
            // Both branches give the app's private databases directory; API 17 and later read it
            // from ApplicationInfo instead of building it from the package name.
            dbPath = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        
        this.context = context;  
    }
    
    private boolean databaseExists()
    {
        File dbFile = new File(dbPath + dbName);
        return dbFile.exists();
    }

    private void copyDatabase() throws IOException
    {
        //Open your local db as the input stream
        InputStream mInput = context.getAssets().open(dbName);
        // Path to the just created empty db
        String outFileName = dbPath + dbName;

        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the mLength
        // bytes actually filled, so the last partial chunk is copied exactly.
        while ((mLength = mInput.read(mBuffer)) > 0)
        {
                mOutput.write(mBuffer, 0, mLength);
        }

        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }
    
    public void createDatabase()
    {
        boolean mDatabaseExist = databaseExists();
        if(!mDatabaseExist)
        {
            // Opening and then closing makes the framework create the databases directory and an
            // empty file first, so the FileOutputStream in copyDatabase has a directory to write
            // into.
            this.getReadableDatabase();
            this.close();
            try
            {
                //Copy the database from assets
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            }
            catch (IOException mIOException)
            {
                // Turned into an Error, so ordinary catch (Exception) handlers further up do not
                // catch a failed copy.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }
    
    public boolean openDatabase() 
    {
            //Open the database
            String myPath = dbPath + dbName;
            // With CREATE_IF_NECESSARY, a missing file yields a new empty database instead of an
            // exception.
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);

            return database != null;
    }

    @Override
    public synchronized void close() 
    {
            // Closes the handle opened by openDatabase, which the superclass does not track,
            // before super closes its own.
            if(database != null)
                    database.close();

            super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }

}
