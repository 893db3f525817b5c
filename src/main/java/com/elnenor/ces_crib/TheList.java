/*
 * Runs one list screen in three modes kept in the mode field: 0 lists CBT courses, 1 lists the
 * questions of the course chosen in mode 0, and 2 lists the CES questions. Tapping a course
 * switches to mode 1 in place, and tapping a question in mode 1 or 2 opens AnswerActivity with its
 * row id. A submitted search re-runs the current mode's query through fillList, and mode, course
 * code and title are kept across recreation.
 */
package com.elnenor.ces_crib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.Locale;

public class TheList extends SherlockListActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	
    SearchView sv;
    QA_DBAdapter ds;
    Activity activity;
    int mode = 0;
	String cd = "";
	String cd_title = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        activity = this;
    	setTheme(R.style.Theme_Sherlock);
    	setContentView(R.layout.list_qa);
    	Bundle extras = getIntent().getExtras();
    	// A fresh start takes the mode from the intent; a recreated activity restores mode, course
    	// code and title from saved state, so a screen left in mode 1 reopens on that course.
    	if (savedInstanceState == null){
    		mode = extras.getInt("what");
    	}
    	else{
    		cd = savedInstanceState.getString("cd");
    		mode = savedInstanceState.getInt("what");
    		cd_title = savedInstanceState.getString("cd_title");
    	}
        ds = new QA_DBAdapter(this);
        ds.open();
        setWindowTitle();
        fillList("");
        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> ad, View arg1, int position, long id) {
				switch(mode){
				case 0:
					// Per CBT_COLUMNS, column 0 is the course code (_id) and column 1 the course
					// name.
					cd = ((Cursor)ad.getItemAtPosition(position)).getString(0);
					cd_title = ((Cursor)ad.getItemAtPosition(position)).getString(1);
					// The mode changes before the search view is reset, so any fillList call its
					// listeners make loads this course's questions.
					mode = 1;
					if(!sv.isIconified()){
						sv.setQuery("", false);
					}
					sv.setIconified(true);
					break;
				case 1: 
				case 2:
					// The row id is a QUESTIONS _id in mode 1 and a CES _id in mode 2;
					// AnswerActivity uses the mode to pick the matching table.
					AnswerActivity.showAnswers(activity, id, mode);
					break;
				}
				setWindowTitle();
			}
		});
    }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("what", mode);
		outState.putString("cd", cd);
		outState.putString("cd_title", cd_title);
	}
	@Override
	protected void onDestroy() {
		((SimpleCursorAdapter) getListView().getAdapter()).getCursor().close();
		ds.close();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		switch(mode){
		// Back from a course's questions returns to the full course list; in modes 0 and 2 it
		// leaves the screen.
		case 1: 
			mode = 0;
			fillList("");
			setWindowTitle();
			break;
		default: super.onBackPressed(); 
			break;
		}
	}
	private void fillCourseList(String query){
    	Cursor c = ds.getCBTCourcesCursor(query);
    	getListView().setAdapter(new SimpleCursorAdapter(
    			this,
    			R.layout.cd_list,
    			c,
    			new String[]{QA_DBAdapter.CBT_NAME, QA_DBAdapter.CBT_CD},
    			new int[] {R.id.txt1, R.id.txt2},
    			SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
    }
    private void fillCourseQuestionList(String cd, String txt){
    	Cursor c = ds.getCBTQuestionCursor(cd, txt);
    	getListView().setAdapter(new SimpleCursorAdapter(
    			this,
    			R.layout.question,
    			c,
    			new String[]{QA_DBAdapter.CBT_Q_TEXT},
    			new int[]{R.id.question_txt},
    			SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
    }
	public void fillQuestionList(String qNo){
	    // The input is upper-cased with the default locale before matching, e.g. "ab1" is searched
	    // as "AB1".
	    Cursor cs = ds.getQuestionCursor(qNo.toUpperCase(Locale.getDefault()));
    	getListView().setAdapter(new SimpleCursorAdapter(
    			this,
    			android.R.layout.simple_list_item_2,
    			cs,
    			new String[]{QA_DBAdapter.Q_NO, QA_DBAdapter.Q_TEXT},
    			new int[] {android.R.id.text1, android.R.id.text2},
    			SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    sv = new SearchView(getSupportActionBar().getThemedContext());
	    sv.setOnCloseListener(this);
	    sv.setOnQueryTextListener(this);
	    menu.add("Search")
	    	.setIcon(android.R.drawable.ic_menu_search)
	    	.setActionView(sv)
	        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    return true;
	}
    public static void show(Activity activity, int mode){
    	Intent intent = new Intent();
    	intent.setClass(activity, TheList.class);
    	intent.putExtra("what", mode);
    	activity.startActivity(intent);
    }
    private void fillList(String query){
    	// The cursor of the list being replaced is closed before the new one is set.
    	if (getListView().getAdapter() != null) ((SimpleCursorAdapter) getListView().getAdapter()).getCursor().close();
    	switch(mode){
    	case 0: fillCourseList(query.trim()); break;
    	case 1: fillCourseQuestionList(cd, query.trim()); break;
    	case 2: fillQuestionList(query.trim()); break;
    	}
    }
	@Override
	public boolean onClose() {
		fillList("");
		// Returning false lets the search view run its own close handling after the list is reset.
		return false;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		fillList(query);
		return true;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing does not filter: only clearing the text reloads the unfiltered list, and
		// filtering waits for a submit.
		if (newText.isEmpty()){
			fillList("");
		}
		return false;
	}
	private void setWindowTitle(){
		switch(mode){
		case 0: 
			setTitle(R.string.CBT);
			getSupportActionBar().setIcon(R.drawable.popeye);
			break;
		case 1: 
			setTitle(cd_title);
			getSupportActionBar().setIcon(R.drawable.ic_cd);
			break;
		case 2: 
			setTitle(R.string.CES);
			getSupportActionBar().setIcon(R.drawable.popeye);
			break;
		}
	}
}
