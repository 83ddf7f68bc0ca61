/*
 * Keeps one image URI per contact number in a SQLite table keyed by the number. insertNewUri
 * strips spaces from the number and then either updates the existing row or inserts a new one,
 * using isContactAlreadyStored to choose. getUri reads the URI back for an exact number match.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen.Others;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper{

    Context mContext;
    private static final String DATABASE_NAME = "db_callerId";
    private static final int DATABASE_VERSION = 1;
    private static String Table_Name = "tbl_contact_info";
    private static String CImguri = "img_uri";
    private static String CContactNumber = "contact_no";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this after dropping the table, and contact_no as
        // primary key allows only one row per number.
        String Table_Info = "Create Table IF Not Exists "+Table_Name+"("+CContactNumber+" TEXT PRIMARY KEY,"+CImguri+ " TEXT" + ")";
        db.execSQL(Table_Info);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String Query = "Drop Table IF EXISTS " + Table_Name;
        db.execSQL(Query);
        onCreate(db);
    }

    public void insertNewUri(String contactNumber, String uri){
        SQLiteDatabase db = this.getWritableDatabase();
        // Spaces are removed before both the lookup and the write, so "0300 1234" and "03001234"
        // share one row.
        contactNumber = contactNumber.replace(" ","");
        String Query = "Update "+Table_Name+" Set "+CImguri+"=? where "+CContactNumber+"=?";

        if(isContactAlreadyStored(contactNumber)){
            // String.valueOf turns a null uri into the text "null" rather than a SQL NULL.
            db.execSQL(Query, new Object[]{String.valueOf(uri), contactNumber});
        }else{
            Query = "Insert into "+ Table_Name+"("+CContactNumber+","+CImguri+") ";
            db.execSQL(Query+" Values(?,?)", new Object[]{contactNumber, String.valueOf(uri)});

        }
    }

    public String getUri(String contactNumber){
        // The empty string is returned when no row matches the number.
        String uri = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "Select "+CImguri+" FROM "+Table_Name+" where "+CContactNumber+"=?";
        // The number is matched exactly as passed, with no space removal, unlike in insertNewUri.
        Cursor res = db.rawQuery(Query,new String[]{String.valueOf(contactNumber)});

        if(res.moveToFirst()){
            uri = res.getString(0);
        }
        res.close();

        return uri;
    }

    private boolean isContactAlreadyStored(String contactNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        String Query = "Select * from "+Table_Name+" where "+CContactNumber+"=?";
        Cursor res = db.rawQuery(Query,new String[]{contactNumber});

        // Any matching row counts, and the cursor is closed on both paths before returning.
        if(res.moveToFirst()){
            res.close();
            return true;
        }
        res.close();
        return false;
    }
}
