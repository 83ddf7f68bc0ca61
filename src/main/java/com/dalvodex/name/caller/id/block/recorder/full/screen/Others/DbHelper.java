/*
 * Stores id and name pairs in one SQLite table and offers insert, read-all, update and delete on
 * it. Each method opens the database through getWritableDatabase, which creates the table via
 * onCreate on first use. onUpgrade replaces the table when the version passed to the constructor
 * rises.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen.Others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static  final String Database_Name = "student.db";
    public static  final String Table_Name = "dataSaving";
    public static  final String Col1_Id = "id";
    public static  final String Col2_Name = "name";
    public DbHelper(Context context) {
        // Version 1; raising it makes onUpgrade run on existing installs, which drops the table
        // together with its rows.
        super(context, Database_Name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String Query = "create table "+Table_Name+"("+Col1_Id+ " Integer primary key," +
                ""+Col2_Name+" text)";
        db.execSQL(Query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String Query = "Drop Table If Exists "+Table_Name;
        db.execSQL(Query);
        onCreate(db);

    }


    public boolean insertStudent(String id, String name){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv =  new ContentValues();
        cv.put(Col1_Id,id);
        cv.put(Col2_Name,name);

        // insert returns -1 on failure, for instance when the id already exists, since id is the
        // primary key.
        long res = db.insert(Table_Name,null,cv);
        if(res == -1){
            return false;
        }
        else
            return true;

    }

    public Cursor showStudent(){

        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "select * from "+ Table_Name;
        // The cursor is returned open and unread, so the caller must close it.
        Cursor res = db.rawQuery(Query, null);

        return res;

    }

    public boolean updateStudent(String id, String name) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(Col1_Id, id);
        cValues.put(Col2_Name, name);

        db.update(Table_Name, cValues, "id=? ", new String[]{id});
        return true;
    }

    public Integer deleteStudent(String id){

        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows matched, so 0 means no row had that id.
        return db.delete(Table_Name, "id = ?", new String[]{id});

    }

}
