/*
 * Checks the answer screen that a question tap opens. Each test reaches it through AppDriver
 * (start the app, press a start-screen button, tap rows), then starts the activity the list asked
 * for and reads each row's text and check image. One test reruns the CES check with a SHA1PRNG
 * provider inserted first, and the last tests Answer directly against Security.encrypt.
 */
package com.elnenor.ces_crib;

import static com.elnenor.ces_crib.AppDriver.openList;
import static com.elnenor.ces_crib.AppDriver.rows;
import static com.elnenor.ces_crib.AppDriver.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.security.Provider;
import java.security.SecureRandomSpi;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
	private static final int ON = R.drawable.btn_check_on_holo_dark;
	private static final int OFF = R.drawable.btn_check_off_holo_dark;

	/**
	 * Builds each row through the list's adapter and reports the resource id its check image was
	 * created from, so the result is ON or OFF per row.
	 */
	private static List<Integer> checks(ListView list) {
		List<Integer> images = new ArrayList<Integer>();
		for (View row : AppDriver.rowViews(list)) {
			ImageView img = (ImageView) row.findViewById(R.id.chk_img);
			images.add(shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		return images;
	}

	@Test
	public void courseQuestionTapShowsItsDecryptedAnswers() {
		TheList list = openList(R.id.CBT_btn).get();
		// The first tap opens the second course, Tanker Familiarization, in the same activity; the
		// second tap picks that course's second question, the SDS one, which is why quest_id is 4
		// and mode is 1.
		tap(list, 1);
		tap(list, 1);
		AnswerActivity answers = AppDriver.next(list, AnswerActivity.class).get();
		assertEquals(1, answers.getIntent().getIntExtra(QA_DBAdapter.progKey + ".mode", 0));
		assertEquals(4L, answers.quest_id);
		assertEquals(asList("Safety Data Sheet", "Ship Design Standard", "Survey Document Set"),
				rows(answers.getListView(), R.id.txt));
		assertEquals(asList(ON, OFF, OFF), checks(answers.getListView()));
	}

	@Test
	public void cesQuestionTapShowsItsFourDecryptedAnswers() {
		TheList list = openList(R.id.CES_btn).get();
		tap(list, 1);
		AnswerActivity answers = AppDriver.next(list, AnswerActivity.class).get();
		assertEquals(2, answers.getIntent().getIntExtra(QA_DBAdapter.progKey + ".mode", 0));
		assertEquals(asList("A red light", "An all-round white light", "A green light", "A flashing yellow light"),
				rows(answers.getListView(), R.id.txt));
		assertEquals(asList(OFF, ON, OFF, OFF), checks(answers.getListView()));
	}

	/** SHA1PRNG as newer platforms give it: the seed does not fix the stream, so it differs on every call. */
	public static class SeedIgnoringRandom extends SecureRandomSpi {
		private final Random random = new Random();
		/**
		 * The seed is dropped, so two generators given the same seed still give different bytes.
		 */
		@Override protected void engineSetSeed(byte[] seed) {}
		@Override protected void engineNextBytes(byte[] bytes) { random.nextBytes(bytes); }
		@Override protected byte[] engineGenerateSeed(int n) {
			byte[] seed = new byte[n];
			random.nextBytes(seed);
			return seed;
		}
	}

	@Test
	public void answersStillDecryptWhereSha1prngIgnoresItsSeed() {
		// Inserted at position 1 so a SHA1PRNG lookup finds this class ahead of any other
		// provider; the finally removes it so later tests get the usual generator.
		Provider platform = new Provider("SeedIgnoring", "1", "") {};
		platform.put("SecureRandom.SHA1PRNG", SeedIgnoringRandom.class.getName());
		java.security.Security.insertProviderAt(platform, 1);
		try {
			cesQuestionTapShowsItsFourDecryptedAnswers();
		} finally {
			java.security.Security.removeProvider("SeedIgnoring");
		}
	}

	@Test
	public void onlyOneMarksCorrectAndForeignTextDecryptsToNull() {
		// A second argument of 1 gives the ON image and 2 gives OFF; text that Security.encrypt
		// did not produce makes getText return null.
		assertEquals(ON, new Answer(Security.encrypt("a"), 1).getImageResource());
		assertEquals(OFF, new Answer(Security.encrypt("a"), 2).getImageResource());
		assertNull(new Answer("plain words", 1).getText());
	}
}
