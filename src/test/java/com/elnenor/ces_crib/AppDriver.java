package com.elnenor.ces_crib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app as a user does: starts MainActivity, lets the first-use copy run, and opens the
 * activities that the screens start.
 */
final class AppDriver {
	/** Holds the background work of AsyncTask until the test runs it. */
	static PausedExecutorService holdBackgroundWork() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	static void finish(PausedExecutorService background) {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The start screen after the first-use copy of the bundled database has finished. */
	static MainActivity startApp() {
		PausedExecutorService background = holdBackgroundWork();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		finish(background);
		return main;
	}

	/** Starts the activity that the given one asked for, checking that it is the expected one. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The list that the given start-screen button opens. */
	static ActivityController<TheList> openList(int button) {
		MainActivity main = startApp();
		main.findViewById(button).performClick();
		return next(main, TheList.class);
	}

	/** Opens the action bar's search box, types the query and submits it. */
	static void search(TheList list, String query) {
		list.sv.setIconified(false);
		list.sv.setQuery(query, true);
	}

	static void tap(ListActivity activity, int position) {
		shadowOf(activity.getListView()).performItemClick(position);
	}

	/** The view that each row of the list shows. */
	static List<View> rowViews(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			views.add(adapter.getView(i, null, list));
		}
		return views;
	}

	/** The text that the view with the given id shows in each row of the list. */
	static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (View row : rowViews(list)) {
			texts.add(String.valueOf(((TextView) row.findViewById(textId)).getText()));
		}
		return texts;
	}
}
