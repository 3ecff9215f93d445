/*
 * Lists saved translations through HistoryAdapter in lvWords. Tapping an entry returns its query
 * to the caller as the activity result and closes the screen. A long press asks for confirmation
 * before deleting that entry, and the clear button deletes all entries without asking. Both
 * deletions go through HistoryService, then reloadData() refreshes the adapter so the list matches
 * the stored history.
 */
package com.calvevik.tinyruuz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvevik.adapter.HistoryAdapter;
import com.calvevik.model.History;
import com.calvevik.tinylib.HistoryService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_history)
@NoTitle
public class HistoryActivity extends Activity {
	@ViewById(R.id.btnBack)
	ImageButton btnBack;

	@ViewById(R.id.btnClear)
	ImageButton btnClear;

	@ViewById(R.id.lvWords)
	ListView lvWords;

	@StringRes(R.string.remove)
	String title_remove;

	@StringRes(R.string.removeconfirm)
	String str_remove_confirm;

	@StringRes(R.string.yes)
	String yes;

	@StringRes(R.string.no)
	String no;

	List<History> histories;

	// HasViews of AndroidAnnotations 3.2 wants findViewById(int) with a plain View result
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Bean
	HistoryAdapter historyAdapter;

	HistoryService historyService;

	/**
	 * Runs after the views are injected, so lvWords exists and historyService is ready before any
	 * click handler can fire.
	 */
	@AfterViews
	void initViews() {
		historyService = new HistoryService(this);
		lvWords.setAdapter(historyAdapter);
	}

	@ItemLongClick(R.id.lvWords)
	void lvWordsItemLongClick(final History history) {
		new AlertDialog.Builder(this).setTitle(title_remove)
				.setMessage(str_remove_confirm)
				.setNegativeButton(no, null)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entry is deleted by its id, and the list is reloaded only after the
						// user confirms.
						historyService.delete(history.id);
						reloadData();
					}
				}).show();

	}

	@ItemClick(R.id.lvWords)
	void lvWordsItemClick(History history) {
		Intent intent = new Intent();
		intent.putExtra("query", history.query);
		// The query goes back as the "query" extra, with REQUEST_HISTORY_CODE as the result code
		// rather than RESULT_OK; MainActivity.onResult does not check the code.
		setResult(BaseActivty.REQUEST_HISTORY_CODE, intent);
		this.finish();

	}

	@Click(R.id.btnBack)
	void btnBackClicked() {
		this.finish();
	}

	@Click(R.id.btnClear)
	void btnClearClicked() {
		// Clears every entry at once with no confirmation, unlike single deletion.
		historyService.clearHistories();
		reloadData();
	}

	private void reloadData() {
		// The adapter reloads its data and is set on the list again, so the shown rows reflect the
		// stored history.
		historyAdapter.refreshData();
		lvWords.setAdapter(historyAdapter);

	}

}
