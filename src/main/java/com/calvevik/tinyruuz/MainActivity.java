/*
 * Builds the main translator screen on top of BaseActivty and wires its buttons and editor actions
 * to the inherited translate, play, clipboard, voice, rate and history helpers. initViews restores
 * the saved direction into CURRENT_LANG before anything reads it, then sets labels, button
 * visibility and the ad banner. Switching directions saves the new value, so it is restored on the
 * next launch. A pick from HistoryActivity fills the input field and translates it.
 */
package com.calvevik.tinyruuz;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;

@EActivity(R.layout.activity_main)
@NoTitle
public class MainActivity extends BaseActivty {

	@Override
	protected void onResume() {
		super.onResume();
    }

	@AfterViews
	void initViews() {
		// Falls back to langFrom when nothing has been saved, so the first launch translates from
		// langFrom to langTo.
		CURRENT_LANG = PreferencesUtils.getString(this, K_LANG, langFrom);
		setLangLabel();
		progressBar.setVisibility(View.GONE);
		btnClear.setVisibility(View.GONE);
		btnPaste.setVisibility(View.VISIBLE);
		// The voice button starts hidden, and nothing in this class shows it again.
		btnVoiceInput.setVisibility(View.GONE);
		edtFrom.setHorizontallyScrolling(false);
		edtFrom.setLines(3);
		updatePlayBtn();
		initAdLayout();
	}

	@TextChange(R.id.edtFrom)
	void edtFromTextChange() {
		// The clear and paste buttons swap: clear shows only when there is text, paste only when
		// the field is empty.
		String text = edtFrom.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			btnClear.setVisibility(View.VISIBLE);
			btnPaste.setVisibility(View.GONE);

		} else {
			btnClear.setVisibility(View.GONE);
			btnPaste.setVisibility(View.VISIBLE);
		}
	}

	@EditorAction(R.id.edtFrom)
	boolean edtFromOnEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Search and Done keys both translate the current text and close the keyboard.
		// Returning false leaves the event to the default handling as well.
		switch (actionId) {
		case EditorInfo.IME_ACTION_SEARCH:
			translate(edtFrom.getText().toString());
			hideKeyboard();
			break;
		case EditorInfo.IME_ACTION_DONE:
			translate(edtFrom.getText().toString());
			hideKeyboard();
			break;
		default:
			break;
		}
		return false;
	}

	@Click(R.id.btnClear)
	void btnClearClicked() {
		edtFrom.setText("");
	}

	@Click(R.id.btnVoiceInput)
	void btnVoiceInputClicked() {
		showGoogleVoiceSearchDialog();
	}

	@Click(R.id.btnPaste)
	void btnPasteClicked() {
		paste();
	}

	@Click(R.id.btnCopy)
	void btnCopyToClicked() {
		copy(tvResult.getText().toString());
	}

	@Click(R.id.btnPlayFrom)
	void btnPlayFromClicked() {
		String text = edtFrom.getText().toString();
		// The input is spoken in the source language, and the translation in otherLang(), the
		// target.
		play(text, CURRENT_LANG);

	}

	@Click(R.id.btnPlayTo)
	void btnPlayToClicked() {
		String text = tvResult.getText().toString();
		play(text, otherLang(CURRENT_LANG));
	}

	@Click(R.id.btnSwitch)
	void btnSwitchClicked() {
		CURRENT_LANG = otherLang(CURRENT_LANG);
		// The new direction is saved right away, so initViews restores it later.
		PreferencesUtils.putString(this, K_LANG, CURRENT_LANG);
		setLangLabel();
		updatePlayBtn();
	}

	@Click(R.id.btnShare)
	void btnShareClicked() {
		String result = tvResult.getText().toString();
		// Sharing is skipped when there is no translation yet. A missing chooser target is
		// swallowed silently.
		if (!TextUtils.isEmpty(result)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, result);
			try { startActivity(Intent.createChooser(intent,
			 getString(R.string.share))); } catch (Exception e) {}
		}
	}

	@Click(R.id.btnRate)
	void btnRateClicked() {
		showRateDialog();
	}

	@Click(R.id.btnSearch)
	void btnSearchClicked() {
		translate(edtFrom.getText().toString());
		hideKeyboard();
	}

	@Click(R.id.btnHistory)
	void btnHistoryClicked() {
		HistoryActivity_.intent(this).startForResult(BaseActivty.REQUEST_HISTORY_CODE);
	}

	@OnActivityResult(REQUEST_HISTORY_CODE)
	void onResult(Intent data) {
		// data is null when HistoryActivity closes without setting a result, for example through
		// its back button, so nothing changes.
		if (data != null) {
			String query = data.getStringExtra("query");
			edtFrom.setText(query);
			translate(edtFrom.getText().toString());
		}
	}

	void updatePlayBtn() {
		// Only when IS_TTS_TO is false: just the play button for the langFrom side is shown, in
		// whichever position that side occupies. When it is true, both buttons keep the visibility
		// they already have.
		if (!voiceConfig.IS_TTS_TO) {
			if (CURRENT_LANG.equals(langFrom)) {
				btnPlayFrom.setVisibility(View.VISIBLE);
				btnPlayTo.setVisibility(View.GONE);
			} else {
				btnPlayFrom.setVisibility(View.GONE);
				btnPlayTo.setVisibility(View.VISIBLE);
			}
		}
	}

}
