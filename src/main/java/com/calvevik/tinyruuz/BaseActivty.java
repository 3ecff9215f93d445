/*
 * Hosts the shared logic of a two-language translator screen. It tracks the current translation
 * direction, runs translation and text-to-speech on background workers, shows results, and saves
 * each translation to history. It also loads a banner ad and handles the clipboard, speech input
 * and the store link. UI actions call translate() or play(), which cancel earlier work of the same
 * id, show the progress bar and hand off to an @Background method. That method reports back
 * through an @UiThread method, which hides the bar. CURRENT_LANG is null until a subclass sets it,
 * so any call that reads it must come after that.
 */
package com.calvevik.tinyruuz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.calvevik.common.GoogleTranslate;
import com.calvevik.common.MSTranslate;
import com.calvevik.model.TranslateResult;
import com.calvevik.tinylib.HistoryService;
import com.calvevik.ui.MyEditText;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class BaseActivty extends Activity {

	/**
	 * Last known network location, passed to the ad request when one is available.
	 */
	Location mLastLocation;

	@StringRes(R.string.admob_banner_key)
	String ADMOB_BANNER_KEY;
	AdView adView;

	@StringRes(R.string.lang_from)
	String langFrom;

	@StringRes(R.string.lang_to)
	String langTo;

	@StringRes(R.string.lang_from_region)
	String lang_from_region;

	@StringRes(R.string.lang_to_region)
	String lang_to_region;

	@ViewById
	public TextView tvLangFromLabel;

	@ViewById
	TextView tvLangToLabel;

	@ViewById
	ImageButton btnClear;

	@ViewById
	ImageButton btnKeyboard;

	@ViewById
	ImageButton btnVoiceInput;

	@ViewById
	RelativeLayout adLayout;

	@ViewById
	TextView tvResultMore;

	@ViewById
	TextView tvResult;

	@ViewById
	TextView tvPhonetic;

	@ViewById
	MyEditText edtFrom;

	@ViewById
	ImageButton btnSearch;

	@ViewById
	ImageButton btnHistory;

	@ViewById
	ImageButton btnSwitch;

	@ViewById
	ImageButton btnPlayFrom;

	@ViewById
	ImageButton btnPlayTo;

	@ViewById
	ImageButton btnPaste;

	@ViewById
	ImageButton btnRate;

	@Bean
	VoiceConfig voiceConfig;

	@ViewById
	ProgressBar progressBar;

	// HasViews of AndroidAnnotations 3.2 wants findViewById(int) with a plain View result
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Preference key under which the chosen source language is saved.
	 */
	String K_LANG = "k_lang";
	/**
	 * Source language of the current direction, expected to equal langFrom or langTo; otherLang()
	 * gives the target.
	 */
	String CURRENT_LANG;
	MediaPlayer mediaPlayer;
	/**
	 * Request code for the speech recognizer, checked in onActivityResult.
	 */
	static final int RESULT_SPEECH = 123;
	/**
	 * Used by MainActivity as the request code when opening HistoryActivity, and by
	 * HistoryActivity as the result code it returns.
	 */
	public static final int REQUEST_HISTORY_CODE = 888;

	/**
	 * Any failure reading the location, including a missing service or permission, leaves
	 * mLastLocation as it was, and the ad is requested without a new location.
	 */
	void initAdLayout() {
		try {
			LocationManager locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			mLastLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An earlier banner is destroyed and removed first, so repeated calls keep at most one
		// AdView in adLayout.
		if (adView != null) {
			adView.destroy();
			adLayout.removeAllViews();
		}
		adView = new AdView(this);
		adView.setAdUnitId(ADMOB_BANNER_KEY);
		adView.setAdSize(AdSize.SMART_BANNER);
		AdRequest.Builder builder = new AdRequest.Builder();

		if (mLastLocation != null) {
			builder.setLocation(mLastLocation);
		}
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
		// The banner is attached only once an ad has loaded, so the layout stays empty until then.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The child count check stops the same view from being added twice when the
				// listener fires again on a later refresh.
				if (adLayout.getChildCount() == 0) {
					adLayout.addView(adView);
				}
				adView.bringToFront();
			}
		});

	}

	/**
	 * The left label always names the current source language: after a switch, langTo shows on the
	 * left. Locale("en").getDisplayName() gives "English" under an English default locale.
	 */
	public void setLangLabel() {
		if (CURRENT_LANG.equals(langFrom)) {
			tvLangFromLabel.setText(new Locale(langFrom).getDisplayName());
			tvLangToLabel.setText(new Locale(langTo).getDisplayName());
		} else {
			tvLangFromLabel.setText(new Locale(langTo).getDisplayName());
			tvLangToLabel.setText(new Locale(langFrom).getDisplayName());
		}

	}

	/**
	 * Uses the text clipboard service, then confirms with a toast.
	 */
	public void copy(String text) {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cm.setText(text);
		ToastUtils.show(this, R.string.text_copied);
	}

	public void paste() {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Replacing the text triggers MainActivity's text-change handler, which swaps the paste
		// and clear buttons.
		edtFrom.setText(cm.getText());
	}

	void play(String text, String lang) {
		// Cancelling first means a newer request replaces one that is still queued or preparing,
		// so only the latest tap is heard.
		BackgroundExecutor.cancelAll("play", true);
		progressBar.setVisibility(View.VISIBLE);
		try {
			// The speech URL is built from the text and language; if that throws, the progress bar
			// stays visible because playComplete() is never reached.
			String url = MSTranslate.getTTSUrl(text, lang);
			playBackGround(url, lang);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on a worker under id "play", which is the id play() cancels. The single MediaPlayer is
	 * reused, and reset() is required before setDataSource() from any previous state. prepare()
	 * blocks until the stream is ready, which is only acceptable off the UI thread, and can't be
	 * interrupted, so the tasks run one after another (serial "play").
	 */
	@Background(id = "play", serial = "play")
	void playBackGround(String url, String lang) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called whether or not playback started. Because start() returns immediately, the bar is
		// hidden when audio begins rather than when it ends.
		playComplete();
	}

	@UiThread
	void playComplete() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Cancelling the earlier "translate_google" task means only the latest request normally
	 * reaches translateComplete().
	 */
	void translate(String text) {
		progressBar.setVisibility(View.VISIBLE);
		BackgroundExecutor.cancelAll("translate_google", true);
		translateBackground(text);
	}

	/**
	 * Runs under id "translate_google". A region suffix is appended to the source language when one
	 * is configured, e.g. langFrom "en" with region "US" gives "en-US".
	 */
	@Background(id = "translate_google")
	void translateBackground(String text) {
		try {

			String transFrom = CURRENT_LANG;
			// The target is always the plain language code; only the source side gets a region
			// suffix.
			String transTo = otherLang(CURRENT_LANG);
			if (CURRENT_LANG.equals(langFrom)
					&& !TextUtils.isEmpty(lang_from_region)) {
				transFrom = String.format("%s-%s", langFrom, lang_from_region);
			}
			// Covers the reversed direction, where the source is langTo and its own region is used
			// instead.
			if (CURRENT_LANG.equals(langTo)
					&& !TextUtils.isEmpty(lang_to_region)) {
				transFrom = String.format("%s-%s", langTo, lang_to_region);
			}
			String result = new GoogleTranslate()
					.translate(text, transFrom, transTo);
			// Only a successful call reaches translateComplete(); a thrown exception is printed
			// and nothing more is reported.
			translateComplete(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty result leaves the previous translation on screen. A result that can't be parsed or
	 * shown is reported with a toast.
	 */
	@UiThread
	void translateComplete(String result) {
		progressBar.setVisibility(View.GONE);
		boolean empty = TextUtils.isEmpty(result);
		try {
			if (!empty) {
				TranslateResult translateResult = GoogleTranslate
						.convertJsonStringToTranslateResultV3(result);

				// The parsed result fills the translation, phonetic and dictionary views, in that
				// order.
				tvResult.setText(translateResult.trans);
				
				if (!TextUtils.isEmpty(translateResult.phonetic)) {
					tvPhonetic.setText(translateResult.phonetic);
				} else {
					// Cleared explicitly so that the phonetic text of an earlier word does not
					// stay on screen.
					tvPhonetic.setText("");
				}
				// Each shown translation is saved as an original/translation pair. A failure here
				// also falls into the catch and shows the failure toast, after the result is
				// already on screen.
				new HistoryService(this).addHistory(
						translateResult.orign,
						translateResult.trans);

				// dictToString() returns HTML, which is rendered as styled text here.
				tvResultMore
						.setText(Html.fromHtml(translateResult.dictToString()));

			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, R.string.translate_failed);
		}
	}

	/**
	 * Any value other than langFrom maps to langFrom, so otherLang(langTo) gives langFrom and
	 * otherLang(langFrom) gives langTo.
	 */
	public String otherLang(String lang) {
		return lang.equals(langFrom) ? langTo : langFrom;

	}

	/**
	 * Cancel only closes the dialog; OK opens the store page through launchMarket().
	 */
	void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.rate_it));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						launchMarket();
					}
				});
		builder.show();
	}

	public void launchMarket() {
		// The market: scheme opens this package's page in an installed store app; without one, the
		// catch shows a toast.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles the result of the recognizer that showGoogleVoiceSearchDialog() starts.
		if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String resultString = "";
			// The recognizer's first result is taken as the best match; an empty list puts empty
			// text in the field.
			if (results.size() > 0) {
				resultString = results.get(0);
			}
			edtFrom.setText(resultString);

			BackgroundExecutor.cancelAll("translate_google", true);
			translate(edtFrom.getText().toString());
		}
	}

	/**
	 * Voice input is offered only when the flag for the current source side equals 1; otherwise
	 * the call only hides the keyboard.
	 */
	void showGoogleVoiceSearchDialog() {
		hideKeyboard();
		boolean isSupportVoiceInput = false;
		if (CURRENT_LANG.equals(langFrom) && voiceConfig.isFromValid == 1) {
			isSupportVoiceInput = true;
		} else if (CURRENT_LANG.equals(langTo) && voiceConfig.isToValid == 1) {
			isSupportVoiceInput = true;
		}
		if (isSupportVoiceInput) {
			try {
				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				// The recognizer receives the plain language code, without the region suffix that
				// translation uses.
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, CURRENT_LANG);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				startActivityForResult(intent, RESULT_SPEECH);
			} catch (ActivityNotFoundException e) {
				// No speech recognizer installed: open the voice search app's store page
				Intent broswerIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch"));
				startActivity(broswerIntent);
			}
		}

	}

}
