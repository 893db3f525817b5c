/*
 * Holds one answer option: its text is decrypted from the stored string when it is built, and its
 * 0/1 flag picks a checked or unchecked checkbox drawable for display.
 */
package com.elnenor.ces_crib;

import android.database.Cursor;

public class Answer {
	private String aText;
	private boolean correct;
	
	public Answer(String _text, int corr){
		aText = Security.decrypt(_text);
		// Only 1 marks the answer correct; any other value counts as wrong.
		correct = (corr == 1);
	}
	public String getText(){ return aText; }
	
	public int getImageResource(){
		return (correct) ? R.drawable.btn_check_on_holo_dark : R.drawable.btn_check_off_holo_dark;
	}
	@Override
	public String toString() {
		return aText;
	}
	public static Answer createFromCBTCursor(Cursor c){
		String _text = c.getString(c.getColumnIndex(QA_DBAdapter.CBT_A_TEXT));
		int _corr = c.getInt(c.getColumnIndex(QA_DBAdapter.CBT_A_CORR)); 
		return new Answer(_text, _corr);
	}
}
