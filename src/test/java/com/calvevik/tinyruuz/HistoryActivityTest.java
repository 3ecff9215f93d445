/*
 * Tests the history screen on history made through the main screen: setup translates two words,
 * presses btnHistory and builds HistoryActivity_ from the very intent the main screen started for
 * a result. The tests check the list order, that picking a row sends its query back to be
 * translated again, that a row goes only after the dialog's positive button, and that clearing
 * empties the list.
 */
package com.calvevik.tinyruuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvevik.model.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends AppTest {

	MainActivity_ main;
	Intent historyIntent;
	HistoryActivity_ history;

	/** Two translations, then btnHistory opens the history screen. */
	@Before
	public void openHistory() throws Exception {
		main = start();
		translate(main, "дом");
		translate(main, "вода");
		main.btnHistory.performClick();
		// Keeping this intent lets receiveResult later match it to the main screen's pending
		// request.
		historyIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		history = Robolectric.buildActivity(HistoryActivity_.class, historyIntent).setup().get();
	}

	ListAdapter rows() {
		return history.lvWords.getAdapter();
	}

	@Test
	public void open_listsNewestFirst() {
		assertEquals(2, rows().getCount());
		// Row 0 is the later query, 'вода', since the list is newest first.
		View row = rows().getView(0, null, history.lvWords);
		assertEquals("вода", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("suv", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		assertEquals("дом", ((History) rows().getItem(1)).query);
	}

	@Test
	public void pick_translatesRowAgain_backChangesNothing() throws Exception {
		// Row 1 is the first query, 'дом'; the screen must finish and the main screen retranslate
		// it to 'uy'.
		shadowOf(history.lvWords).performItemClick(1);
		assertTrue(history.isFinishing());
		ShadowActivity shadow = shadowOf(history);
		shadowOf(main).receiveResult(historyIntent, shadow.getResultCode(), shadow.getResultIntent());
		waitFor(() -> "uy".equals(main.tvResult.getText().toString()));
		assertEquals("дом", main.edtFrom.getText().toString());

		HistoryActivity_ again = Robolectric.buildActivity(HistoryActivity_.class, historyIntent).setup().get();
		// Leaving by btnBack must change neither the main screen's text nor its result.
		again.btnBack.performClick();
		assertTrue(again.isFinishing());
		shadowOf(main).receiveResult(historyIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals("дом", main.edtFrom.getText().toString());
		assertEquals("uy", main.tvResult.getText().toString());
	}

	@Test
	public void removeOne_onlyWhenConfirmed() {
		// Row 0 is 'вода', so after the confirmed delete only 'дом' stays.
		longPress(0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, rows().getCount());
		longPress(0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rows().getCount());
		assertEquals("дом", ((History) rows().getItem(0)).query);
	}

	void longPress(int position, int button) {
		// Calls the long-click listener directly with a null view and id 0, then presses the given
		// button of the dialog it opens.
		history.lvWords.getOnItemLongClickListener().onItemLongClick(history.lvWords, null, position, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void clearAll_emptiesList() {
		history.btnClear.performClick();
		assertEquals(0, rows().getCount());
	}
}
