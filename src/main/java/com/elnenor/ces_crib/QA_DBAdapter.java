/*
 * Gives access to a prepackaged SQLite database of CBT courses, CBT questions and answers, and CES
 * questions that carry four inline answers. The open helper creates no tables: its callbacks only
 * raise a flag, which open copies, and the caller then deletes the new empty file and copies the
 * bundled asset over it. open must run before any query and close after use.
 */
package com.elnenor.ces_crib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class QA_DBAdapter {
    public static final String progKey = "com.elnenor.ces_crib";
    public static final String Q_NO = "Q_NO";
    public static final String Q_TEXT = "Q_TEXT";
     public static final String CES_ID = "_id";
    public static final String A1_TEXT = "A1_TEXT";
    public static final String A1_CORR = "A1_CORR";
    public static final String A2_TEXT = "A2_TEXT";
    public static final String A2_CORR = "A2_CORR";
    public static final String A3_TEXT = "A3_TEXT";
    public static final String A3_CORR = "A3_CORR";
    public static final String A4_TEXT = "A4_TEXT";
    public static final String A4_CORR = "A4_CORR";
    /**
     * _id is listed first because SimpleCursorAdapter requires an _id column in every cursor it
     * binds.
     */
    public static final String[] CES_COLUMNS = { CES_ID, Q_NO, Q_TEXT, A1_TEXT, A1_CORR,
    		A2_TEXT, A2_CORR, A3_TEXT, A3_CORR, A4_TEXT, A4_CORR };
    
    public static final String CBT_NAME = "CBT_NAME";
    /**
     * Course codes live in the _id column, so the value that identifies a course row is also the
     * text matched against the CD column of QUESTIONS.
     */
    public static final String CBT_CD = "_id";
    public static final String[] CBT_COLUMNS = { CBT_CD, CBT_NAME };
    
    public static final String CBT_Q_CD = "CD";
    public static final String CBT_Q_ID = "_id";	//Id вопроса
    public static final String CBT_Q_TEXT = "Q_TEXT";
    public static final String[] CBT_Q_COLUMNS = { CBT_Q_ID, CBT_Q_CD, CBT_Q_TEXT };
    
    public static final String CBT_A_ID = "id";
    public static final String CBT_AQ_ID = "Q_ID";
    public static final String CBT_A_TEXT = "A_TEXT";
    public static final String CBT_A_CORR = "A_CORR";
    public static final String[] CBT_A_COLUMNS = { CBT_A_ID, CBT_AQ_ID, CBT_A_TEXT, CBT_A_CORR };
    
    private static final String CBT = "CBT"; //Курсы
	private static final String CES = "CES"; //Вопросы CES
	private static final String QUESTIONS = "QUESTIONS"; //Вопросы CBT
	public static final String ANSWERS = "ANSWERS"; //Ответы CBT
    
    
    private static final String DATABASE_NAME = "ces_qa.db";
    private static final int DATABASE_VERSION = 10;
    
    private SQLiteDatabase db;
    private boolean _justCreated = false;
    
    private static String DATABASE_PATH = "";

    private final Context context;
    private QADBOpenHelper dbHelper;
    public QA_DBAdapter(Context cnt) {
        context = cnt;
        dbHelper = new QADBOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }
    /**
     * The helper is closed first so no open handle holds the file; the next open through the
     * helper then creates an empty file again.
     */
    public void deleteOldDatabase(){
    	dbHelper.close();
    	String dbFile = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    	File file = new File(dbFile);
    	if (file.exists()) file.delete();
    }
    
    /**
     * Overwrites the database file with the bundled asset of the same name, then opens and closes
     * it once so the helper compares its stored version with DATABASE_VERSION and runs the
     * matching callback.
     */
    public void copyDataBase() throws IOException {
    	dbHelper.close();
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(DATABASE_PATH);
        FileHelper.copyFile(myInput, myOutput);
        dbHelper.getWritableDatabase().close();
    }
    
    public void close() {
        db.close();
    }
 
    /**
     * If a writable handle cannot be opened, a read-only one is used instead; the flag is copied
     * afterwards, so it is true once any onCreate, onUpgrade or onDowngrade has run on this
     * adapter's helper.
     */
    public void open() throws SQLiteException {
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
        _justCreated = dbHelper.justCreated;
    }
    public boolean isJustCreated(){
    	return _justCreated;
    }
    public void setJustCreated(boolean value){
    	_justCreated = value;
    }
    
    public Cursor getQuestionCursor(String refNo){
    	String sel = null;
    	String[] args = null;
    	// An empty refNo returns every row; otherwise a row matches on an exact Q_NO or on a
    	// Q_TEXT containing the value, e.g. "12" finds Q_NO 12 and any text with "12" in it. Rows
    	// are ordered by Q_NO.
    	if (!refNo.contentEquals("")){
    		sel = Q_NO + "=? OR " + Q_TEXT + " like ?";
    		args = new String[]{ refNo, "%" + refNo + "%" };
    	}
    	return db.query(CES, CES_COLUMNS, sel, args, null, null, Q_NO);
    }
    
    public List<Answer> getAnswerList(long _id){
    	List<Answer> aList = new ArrayList<Answer>();
    	Cursor c = db.query(CES, CES_COLUMNS, CES_ID +"="+_id, null, null, null, null);
    	// Only the first matching row is read, giving exactly four answers in A1 to A4 order; no
    	// match yields an empty list.
    	if (c.moveToFirst()){
    		aList.add(new Answer(
    				c.getString(c.getColumnIndex(A1_TEXT)), 
    				c.getInt(c.getColumnIndex(A1_CORR))));
    		aList.add(new Answer(
    				c.getString(c.getColumnIndex(A2_TEXT)), 
    				c.getInt(c.getColumnIndex(A2_CORR))));
    		aList.add(new Answer(
    				c.getString(c.getColumnIndex(A3_TEXT)), 
    				c.getInt(c.getColumnIndex(A3_CORR))));
    		aList.add(new Answer(
    				c.getString(c.getColumnIndex(A4_TEXT)), 
    				c.getInt(c.getColumnIndex(A4_CORR))));
    	}
    	c.close();
    	return aList;
    }
    public Cursor getCBTCourcesCursor(String query){
    	String sel = null;
    	String[] args = null;
    	// A non-empty query is matched as a substring of either the course name or its code;
    	// results are ordered by code.
    	if(!query.contentEquals("")){
    		sel = CBT_NAME + " like ? or " + CBT_CD + " like ?";
    		args = new String[]{ "%" + query + "%", "%" + query + "%" };
    	}
    	return db.query(CBT, CBT_COLUMNS, sel, args, null, null, CBT_CD);
    }
    public Cursor getCBTQuestionCursor(String cd, String query){
    	String sel = CBT_Q_CD + "=?";
    	String[] args = new String[]{ cd };
    	// The course code filter always applies; a text filter adds a second placeholder, so args
    	// is rebuilt to keep both values in placeholder order.
    	if (!query.contentEquals("")){
    		sel += " AND " + CBT_Q_TEXT + " like ?";
    		args = new String[]{ cd, "%" + query + "%" };
    	}
    	return db.query(QUESTIONS, CBT_Q_COLUMNS, sel, args, null, null, CBT_Q_ID);
    }
    public List<Answer> getCBTAnswerList(long qid){
    	List<Answer> qList = new ArrayList<Answer>();
    	// Each ANSWERS row for the question becomes one Answer, in ascending answer id order.
    	Cursor c = db.query(ANSWERS, CBT_A_COLUMNS, CBT_AQ_ID + "=" + qid, null, null, null, CBT_A_ID);
    	if (c.moveToFirst()){
    		while(!c.isAfterLast()){
    			qList.add(Answer.createFromCBTCursor(c));
    			c.moveToNext();
    		}
    	}
    	c.close();
    	return qList;
    }
    public int getTableCount(int tbl_idx){
    	String sql = "";
    	// Indices 0, 1 and 2 count the rows of CBT, QUESTIONS and CES; a result with no row leaves
    	// the count at 0.
    	switch(tbl_idx){
    	case 0: sql = "select count (_id) from "+ CBT;
    		break;
    	case 1: sql = "select count (_id) from " + QUESTIONS;
    		break;
    	case 2: sql = "select count (_id) from " + CES;
    		break;
    	}
    	int n = 0;
    	Cursor c = db.rawQuery(sql, null);
    	if (c.moveToFirst()){
    		n = c.getInt(0);
    	}
    	c.close();
    	return n;
    }
    /**
     * Never creates or migrates tables: any version mismatch is routed through onCreate, so
     * justCreated marks both a brand-new file and a version change, and a downgrade does not throw
     * as the default onDowngrade would.
     */
    private static class QADBOpenHelper extends SQLiteOpenHelper {
    	public boolean justCreated = false;
        public QADBOpenHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
         }
        @Override
        public void onCreate(SQLiteDatabase _db) {
        	justCreated = true;
        }
        @Override
        public void onDowngrade(SQLiteDatabase _db, int _oldVersion, 
        		int _newVersion) {
        	onUpgrade(_db, _oldVersion, _newVersion);
        }
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, 
                int _newVersion) {
        	onCreate(_db);
        }
    }
}
