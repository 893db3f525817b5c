/*
 * Hosts the start screen layout and adds one action-bar item that opens an info dialog. The dialog
 * lists the row counts of the CBT course, CBT question and CES question tables, read through a
 * short-lived database adapter.
 */
package com.elnenor.ces_crib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MainActivity extends SherlockFragmentActivity {

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	setTheme(R.style.Theme_Sherlock);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	    }
	    
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			menu.add(R.string.statistic)
			.setIcon(android.R.drawable.ic_menu_info_details)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean retVal = true;
			// The item was added by title resource with no id, so it is recognised by comparing
			// titles; any other item returns false for default handling.
			if (item.getTitle().equals(getString(R.string.statistic))){
				showAboutBox();
			}else{
				retVal = false;
			}
			return retVal;
		}

	    private void showAboutBox() {

		    AlertDialog.Builder builder = new AlertDialog.Builder(this);

		    // The adapter is opened only to read the three row counts below and is closed once they
		    // are read.
		    QA_DBAdapter dataSource = new QA_DBAdapter(this);
		    dataSource.open();

		    builder.setIcon(R.drawable.popeye);
		    builder.setTitle(getString(R.string.app_name) + " Seagull");

		    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View src_view = inflater.inflate(R.layout.about, null);

		    builder.setView(src_view);

		    // getTableCount indices 0, 1 and 2 select the CBT, QUESTIONS and CES tables; each
		    // count is formatted with its own string resource, and the lines are joined with CR
		    // LF.
		    String info = String.format(getString(R.string.info_str1), dataSource.getTableCount(0)) + "\r\n";
		    info += String.format(getString(R.string.info_str2), dataSource.getTableCount(1)) + "\r\n";
		    info += String.format(getString(R.string.info_str3), dataSource.getTableCount(2)) + "\r\n";
		    dataSource.close();
		    ((TextView) src_view.findViewById(R.id.info_txt)).setText(info);
		    builder.setPositiveButton(android.R.string.ok, null);

		    builder.create().show();
	    }
}
