/*
 * Drives the main screen under Robolectric against the local HTTP service AppTest starts:
 * launching, translating by button and by keyboard, an unreachable service, swapping the pair,
 * clear, paste, copy and share, speech output and input, and the rate dialog. All tests but the
 * first begin with AppTest.start, and results are read only after waiting, since translation runs
 * off the main thread.
 */
package com.calvevik.tinyruuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.calvevik.common.GoogleTranslate;
import com.calvevik.common.MSTranslate;
import com.calvevik.model.History;
import com.calvevik.tinylib.HistoryService;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	/** The README's start: the launcher activity of the manifest opens the main screen. */
	@Test
	public void start_showsLanguagesAndBanner() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher intent from the manifest, so the test fails if MainActivity_ is
		// not the launcher activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity_.class.getName(), launch.getComponent().getClassName());
		MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, launch).setup().get();
		// Defaults: Russian into Uzbek, no progress, paste shown for the empty field, and a play
		// button only on the Russian side.
		assertEquals("Russian", activity.tvLangFromLabel.getText().toString());
		assertEquals("Uzbek", activity.tvLangToLabel.getText().toString());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(View.VISIBLE, activity.btnPaste.getVisibility());
		assertEquals(View.GONE, activity.btnClear.getVisibility());
		assertEquals(View.VISIBLE, activity.btnPlayFrom.getVisibility());
		assertEquals(View.GONE, activity.btnPlayTo.getVisibility());
		// The banner is expected as adLayout's first child.
		assertTrue(activity.adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void translate_fillsResultAndSavesHistory() throws Exception {
		MainActivity_ activity = start();
		translate(activity, "книга");
		assertEquals("kitob", activity.tvResult.getText().toString());
		assertEquals("китоб", activity.tvPhonetic.getText().toString());
		// tvResultMore holds the dictionary, a part of speech and then its words, one per line.
		assertEquals("noun\nkitob\ndaftar", activity.tvResultMore.getText().toString().trim());
		// Index 0 is the newest saved row.
		History saved = new HistoryService(activity).getHistories().get(0);
		assertEquals("книга", saved.query);
		assertEquals("kitob", saved.translation);
	}

	@Test
	public void keyboardSearch_translates() throws Exception {
		MainActivity_ activity = start();
		activity.edtFrom.setText("дом");
		// Fires the keyboard's search action instead of pressing btnSearch.
		activity.edtFrom.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "uy".equals(activity.tvResult.getText().toString()));
	}

	@Test
	public void serviceUnreachable_keepsPreviousTranslation() throws Exception {
		MainActivity_ activity = start();
		translate(activity, "дом");
		// Points GoogleTranslate at an address where nothing is expected to answer, so it returns
		// an empty body; finally restores the property for the later tests.
		System.setProperty(GoogleTranslate.URL_PROPERTY, "http://127.0.0.1:1");
		try {
			translate(activity, "вода");
		} finally {
			System.setProperty(GoogleTranslate.URL_PROPERTY, service.url());
		}
		// The failed request must leave the earlier result in place.
		assertEquals("uy", activity.tvResult.getText().toString());
	}

	@Test
	public void switch_swapsDirectionAndSurvivesRestart() throws Exception {
		MainActivity_ activity = start();
		activity.btnSwitch.performClick();
		assertEquals("Uzbek", activity.tvLangFromLabel.getText().toString());
		assertEquals("Russian", activity.tvLangToLabel.getText().toString());
		// The play buttons trade visibility along with the Russian side.
		assertEquals(View.GONE, activity.btnPlayFrom.getVisibility());
		assertEquals(View.VISIBLE, activity.btnPlayTo.getVisibility());
		translate(activity, "kitob");
		assertEquals("книга", activity.tvResult.getText().toString());

		// A new activity must open as Uzbek into Russian, so the chosen direction is stored
		// outside the activity.
		MainActivity_ restarted = start();
		assertEquals("Uzbek", restarted.tvLangFromLabel.getText().toString());
		// a region for Uzbek goes with the source language, the target stays Russian
		restarted.lang_to_region = "UZ";
		translate(restarted, "suv");
		assertEquals("вода", restarted.tvResult.getText().toString());
	}

	@Test
	public void clearAndPaste() {
		MainActivity_ activity = start();
		activity.edtFrom.setText("дом");
		// Text in the field swaps paste for clear; clearing swaps them back.
		assertEquals(View.VISIBLE, activity.btnClear.getVisibility());
		assertEquals(View.GONE, activity.btnPaste.getVisibility());
		activity.btnClear.performClick();
		assertEquals("", activity.edtFrom.getText().toString());
		assertEquals(View.GONE, activity.btnClear.getVisibility());
		assertEquals(View.VISIBLE, activity.btnPaste.getVisibility());

		// A plain-text clip with an empty label; paste must put its text in the field.
		clipboard(activity).setPrimaryClip(ClipData.newPlainText("", "вода"));
		activity.btnPaste.performClick();
		assertEquals("вода", activity.edtFrom.getText().toString());
	}

	@Test
	public void copy_putsResultOnClipboard() throws Exception {
		MainActivity_ activity = start();
		translate(activity, "дом");
		activity.findViewById(R.id.btnCopy).performClick();
		assertEquals("uy", clipboard(activity).getPrimaryClip().getItemAt(0).getText().toString());
		// The toast must show the text_copied string.
		assertEquals(activity.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void share_sendsResultAndNothingWhenEmpty() throws Exception {
		MainActivity_ activity = start();
		// With no result yet, sharing starts nothing.
		activity.findViewById(R.id.btnShare).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		translate(activity, "дом");
		activity.findViewById(R.id.btnShare).performClick();
		// Sharing wraps a plain-text ACTION_SEND of the result in a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("uy", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void speak_playsSourceAndResult() throws Exception {
		// Gives every source a 1000 ms duration and no preparation delay; Robolectric's player
		// needs media info for a source before it can be set.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity_ activity = start();
		translate(activity, "дом");
		activity.btnPlayFrom.performClick();
		// The source plays in 'ru' and the result in 'uz', at the addresses MSTranslate builds.
		assertPlays(activity, MSTranslate.getTTSUrl("дом", "ru"));
		activity.btnPlayTo.performClick();
		assertPlays(activity, MSTranslate.getTTSUrl("uy", "uz"));
	}

	/**
	 * Waits for the progress bar to hide, then expects the player to hold this address and be
	 * started.
	 */
	static void assertPlays(MainActivity_ activity, String url) throws Exception {
		waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
		ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void voiceInput_translatesSpeechWhereAllowed() throws Exception {
		MainActivity_ activity = start();
		activity.btnVoiceInput.performClick();
		IntentForResult recognize = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.intent.getAction());
		// Recognition is asked in the source language.
		assertEquals("ru", recognize.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent speech = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("вода")));
		// One recognized phrase comes back; it must fill edtFrom and be translated to 'suv'.
		shadowOf(activity).receiveResult(recognize.intent, Activity.RESULT_OK, speech);
		waitFor(() -> "suv".equals(activity.tvResult.getText().toString()));
		assertEquals("вода", activity.edtFrom.getText().toString());

		// Uzbek has no speech input
		activity.btnSwitch.performClick();
		activity.btnVoiceInput.performClick();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void rate_opensMarketOrSaysThereIsNone() {
		MainActivity_ activity = start();
		rate(activity);
		assertEquals("market://details?id=com.calvevik.tinyruuz",
				shadowOf(activity).getNextStartedActivity().getData().toString());

		// checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
		// second try must show the toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rate(activity);
		// The leading space is part of the expected text.
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the rate dialog, confirms it and runs what was posted to the main looper.
	 */
	static void rate(MainActivity_ activity) {
		activity.btnRate.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static ClipboardManager clipboard(Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
