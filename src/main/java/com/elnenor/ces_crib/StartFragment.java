/*
 * Shows the two entry buttons and, when the database file was just created or its version changed,
 * replaces it with the bundled copy in a background task. The fragment is retained across
 * configuration changes, so the adapter and task outlive a rotated activity, and a progress dialog
 * is shown for each activity while the task runs. The CBT button opens the course list in mode 0
 * and the other button opens the CES list in mode 2.
 */
package com.elnenor.ces_crib;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

public class StartFragment extends Fragment {
	private View.OnClickListener btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int mode = 2;
			if (v.getId() == R.id.CBT_btn){
				mode = 0;
			}
			TheList.show(getActivity(), mode);
		}
	};
	public static StartFragment newInstance(){
		return new StartFragment();
	}
	private ProgressDialog pd;
	QA_DBAdapter ds;
	CopyData copyTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		 ds = new QA_DBAdapter(getActivity());
		 ds.open();
		 // The adapter stays open while copying and is closed in onPostExecute on success;
		 // otherwise it is closed right away.
		 if(ds.isJustCreated()){
			 ds.deleteOldDatabase();
			 copyTask = new CopyData();
			 copyTask.execute(); 
		 }
		 else ds.close();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Checking the status, not just copyTask, avoids showing a dialog when a retained fragment
		// holds a task that has already finished.
		if (copyTask!= null && copyTask.getStatus() == AsyncTask.Status.RUNNING)
			pd = ProgressDialog.show(getActivity(), "", getString(R.string.first_use));
	}

	@Override
	public void onDetach() {
		// The dialog belongs to the activity that is going away; onActivityCreated shows a new one
		// on the next activity while the copy still runs.
		if (pd != null) pd.dismiss();
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.start_frame, container);
		Button cbt_btn = (Button) v.findViewById(R.id.CBT_btn);
		cbt_btn.setOnClickListener(btnClick);
		Button ces_btn = (Button) v.findViewById(R.id.CES_btn);
		ces_btn.setOnClickListener(btnClick);
		return v;
    }
	
	class CopyData extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(Void... arg0) {
			String result = "";
			try{ ds.copyDataBase();}
			catch (Exception e){
				// An empty string marks success; on failure the message, or the exception text
				// when it has none, is shown as a toast.
				result = e.getMessage() != null ? e.getMessage() : e.toString();
			}  
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (!result.isEmpty()){
				Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
			}
			else ds.close();
		}
	}
}
