/*
 * Tests the list activity that both start-screen buttons open: titles, icons and rows, search
 * filtering and its reset, going from a course into its questions and back, and recreation. Each
 * test opens the list through AppDriver and reads row text by view id, because course rows,
 * question rows and CES rows use different layouts.
 */
package com.elnenor.ces_crib;

import static com.elnenor.ces_crib.AppDriver.openList;
import static com.elnenor.ces_crib.AppDriver.rows;
import static com.elnenor.ces_crib.AppDriver.search;
import static com.elnenor.ces_crib.AppDriver.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TheListTest {
	/**
	 * Reads the resource the action bar's home icon was created from, which is popeye on the
	 * course list and ic_cd inside a course.
	 */
	private static int icon(TheList list) {
		ImageView home = (ImageView) list.getWindow().getDecorView().findViewById(android.R.id.home);
		return shadowOf(home.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void cbtButtonListsCoursesThatSearchFiltersByNameOrCode() {
		TheList list = openList(R.id.CBT_btn).get();
		assertEquals("CBT", list.getTitle().toString());
		assertEquals(R.drawable.popeye, icon(list));
		assertEquals(asList("Basic Safety Training", "Tanker Familiarization"), rows(list.getListView(), R.id.txt1));
		assertEquals(asList("BST-01", "TNK-02"), rows(list.getListView(), R.id.txt2));

		// Search matches the course name regardless of case ("tanker") and also the code ("bst"
		// finds BST-01).
		search(list, "tanker");
		assertEquals(asList("Tanker Familiarization"), rows(list.getListView(), R.id.txt1));
		search(list, "bst");
		assertEquals(asList("Basic Safety Training"), rows(list.getListView(), R.id.txt1));
	}

	@Test
	public void blankClearedOrClosedSearchListsAllAgain() {
		TheList list = openList(R.id.CBT_btn).get();
		search(list, "tanker");
		// A query of only spaces counts as blank and lists both courses again.
		list.onQueryTextSubmit("  ");
		assertEquals(2, list.getListView().getCount());

		search(list, "tanker");
		// Passing false does not submit, so the list resets from the cleared text alone.
		list.sv.setQuery("", false);
		assertEquals(2, list.getListView().getCount());

		list.onQueryTextSubmit("tanker");
		// Closing the search box lists everything again even after a submitted query.
		list.sv.setIconified(true);
		assertEquals(2, list.getListView().getCount());
	}

	@Test
	public void courseTapListsItsQuestionsAndBackReturnsToTheCourses() {
		TheList list = openList(R.id.CBT_btn).get();
		tap(list, 1);
		assertEquals("Tanker Familiarization", list.getTitle().toString());
		assertEquals(R.drawable.ic_cd, icon(list));
		assertEquals(asList("What gas is used to inert cargo tanks?", "What does the abbreviation SDS stand for?"),
				rows(list.getListView(), R.id.question_txt));
		search(list, "inert");
		assertEquals(asList("What gas is used to inert cargo tanks?"), rows(list.getListView(), R.id.question_txt));

		// Back from a course returns to the course list within the same activity; only a second
		// back finishes it.
		list.onBackPressed();
		assertEquals("CBT", list.getTitle().toString());
		assertEquals(2, rows(list.getListView(), R.id.txt1).size());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	@Test
	public void courseQuestionsSurviveRecreation() {
		ActivityController<TheList> controller = openList(R.id.CBT_btn);
		tap(controller.get(), 0);
		// Recreation rebuilds the activity, and the opened course with its questions is expected
		// to come back.
		TheList list = controller.recreate().get();
		assertEquals("Basic Safety Training", list.getTitle().toString());
		assertEquals(asList("Which extinguisher is used on an electrical fire?", "How many blasts sound the general alarm?"),
				rows(list.getListView(), R.id.question_txt));
	}

	@Test
	public void cesButtonListsQuestionsByNumberThatSearchFindsByNumberOrText() {
		TheList list = openList(R.id.CES_btn).get();
		assertEquals("CES", list.getTitle().toString());
		// CES rows show only the question number, in sorted order.
		assertEquals(asList("ENG-010", "NAV-001", "NAV-002", "SAF-005"), rows(list.getListView(), android.R.id.text1));

		search(list, "nav-001");
		assertEquals(asList("NAV-001"), rows(list.getListView(), android.R.id.text1));
		// "lifeboat" matches question text that the row does not show, finding SAF-005.
		search(list, "lifeboat");
		assertEquals(asList("SAF-005"), rows(list.getListView(), android.R.id.text1));
	}
}
