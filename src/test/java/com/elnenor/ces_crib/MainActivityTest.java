/*
 * Tests the start screen and its first-use copy of the bundled database. AppDriver holds AsyncTask
 * work so the test can see the progress dialog before the copy runs, then releases it and checks
 * the result. One test deletes the database directory before releasing the copy so that it fails,
 * and one opens the statistic menu item and reads the dialog it shows.
 */
package com.elnenor.ces_crib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void firstStartInstallsTheBundledDatabaseOnce() {
		PausedExecutorService background = AppDriver.holdBackgroundWork();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.style.Theme_Sherlock, (int) shadowOf(main).callGetThemeResId());
		assertNotNull(main.findViewById(R.id.CBT_btn));
		assertNotNull(main.findViewById(R.id.CES_btn));
		// The copy is still held, so the first-use dialog must be showing at this point.
		Dialog firstUse = ShadowDialog.getLatestDialog();
		assertTrue(firstUse.isShowing());

		// Running the held copy closes the dialog, after which getTableCount(2) counts 4, the same
		// CES count the statistic dialog reports.
		AppDriver.finish(background);
		assertFalse(firstUse.isShowing());
		QA_DBAdapter db = new QA_DBAdapter(main);
		db.open();
		assertEquals(4, db.getTableCount(2));
		db.close();

		// A second start finds the database in place: no task is queued and no new dialog is
		// shown, so the copy happens once.
		Robolectric.setupActivity(MainActivity.class);
		assertFalse(background.hasQueuedTasks());
		assertSame(firstUse, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedCopyShowsItsMessage() {
		PausedExecutorService background = AppDriver.holdBackgroundWork();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Deleting the files and then the directory before the held copy runs makes it fail; the
		// toast must then name the database file.
		File dir = main.getDatabasePath("ces_qa.db").getParentFile();
		for (File f : dir.listFiles()) f.delete();
		assertTrue(dir.delete());

		AppDriver.finish(background);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ces_qa.db"));
	}

	@Test
	public void statisticItemShowsTheCounts() {
		MainActivity main = AppDriver.startApp();
		ArrayList<View> items = new ArrayList<View>();
		// Matches the item by its text or its content description and clicks the first match.
		main.getWindow().getDecorView().findViewsWithText(items, main.getString(R.string.statistic),
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		items.get(0).performClick();

		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		assertEquals("CES crib Seagull", shadowOf(box).getTitle().toString());
		ImageView icon = (ImageView) box.findViewById(android.R.id.icon);
		assertEquals(R.drawable.popeye, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Lines end in \r\n; CBT questions are 4 because each of the 2 courses holds 2, as
		// TheListTest shows.
		assertEquals("CBT courses: 2\r\nCBT questions: 4\r\nCES questions: 4\r\n",
				((TextView) box.findViewById(R.id.info_txt)).getText().toString());
	}
}
