/*
 * Lists the answer options of one question. showAnswers puts the question id and a mode into the
 * intent, onCreate reads them back and fills the list from an opened database adapter, and
 * onDestroy closes that adapter.
 */
package com.elnenor.ces_crib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;

public class AnswerActivity extends SherlockListActivity {
	QA_DBAdapter dataSource;
	long quest_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock);
		Bundle extras = getIntent().getExtras();
		quest_id = extras.getLong(QA_DBAdapter.progKey + ".question.id");
		int mode = extras.getInt(QA_DBAdapter.progKey + ".mode");
		super.onCreate(savedInstanceState);
		dataSource = new QA_DBAdapter(this);
		dataSource.open();
		// Mode 1 loads one CBT answer row per option; mode 2 splits a single CES row into its four
		// answers; any other value leaves no adapter set.
		switch(mode){
		case 1: setListAdapter(new AnswerAdapter(this, dataSource.getCBTAnswerList(quest_id)));
			break;
		case 2: setListAdapter(new AnswerAdapter(this, dataSource.getAnswerList(quest_id)));
			break;
		}
	}
	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}
	public static void showAnswers(Activity cont, long questionId, int mode){
		Intent intent = new Intent();
		intent.setClass(cont, AnswerActivity.class);
		intent.putExtra(QA_DBAdapter.progKey + ".question.id", questionId);
		intent.putExtra(QA_DBAdapter.progKey + ".mode", mode);
		cont.startActivity(intent);
	}

}
