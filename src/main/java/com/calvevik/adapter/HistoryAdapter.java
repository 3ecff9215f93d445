/*
 * Shows saved translations in a list: refreshData loads every row through HistoryService, which
 * sorts newest first, into histories, and getView fills Android's built-in two-line row with the
 * query above its translation.
 */
package com.calvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevik.model.History;
import com.calvevik.tinylib.HistoryService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The saved translations, newest first; each row shows the query and its translation.
 */
@EBean
public class HistoryAdapter extends BaseAdapter {

	@RootContext
	Context context;

	List<History> histories;

	/**
	 * Runs once the context is injected, so histories is set before the list first calls getCount;
	 * running it again rereads the database and redraws the list.
	 */
	@AfterInject
	public void refreshData() {
		histories = new HistoryService(context).getHistories();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public History getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the database _id of each row.
		return histories.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		History history = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(history.query);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(history.translation);
		return convertView;
	}
}
