/*
 * Binds one practice row per title from parallel arrays. The titles go to ArrayAdapter, while the
 * other arrays stay here and are read at the same list position. getView fills the title, timer
 * and score views of the inflated resource layout. Every array is indexed by position, so each
 * must be at least as long as titles.
 */
package com.telnerix.learnenglishfluently.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnerix.learnenglishfluently.R;

/**
 * One row per practice: its title, its duration and its best score against the limit, e.g. "12/30".
 */
public class PracticeAdapter extends ArrayAdapter<String> {

	private int resource;
	/**
	 * limits and scores pair up per row; GrammarPartsFragment passes 20 and a stored score, shown
	 * as "12/20".
	 */
	private int[] limits, scores, ids;
	private String[] durations;

	public PracticeAdapter(Context context, int resource, String[] titles, int[] limits, int[] scores, String[] durations, int[] ids) {
		super(context, resource, titles);
		this.resource = resource;
		this.limits = limits;
		this.scores = scores;
		this.durations = durations;
		this.ids = ids;
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from ids rather than from the position, so a click listener's id
		// argument carries the caller's id.
		return ids[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused when the ListView offers one, and the layout is inflated only
		// otherwise; attachToRoot false leaves it to the ListView to add the row.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		((TextView) view.findViewById(R.id.tvTitle)).setText(getItem(position));
		((TextView) view.findViewById(R.id.tvTimer)).setText(durations[position]);
		((TextView) view.findViewById(R.id.tvDiem)).setText(scores[position] + "/" + limits[position]);
		return view;
	}
}
