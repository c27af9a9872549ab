/*
 * Draws each list row from two parallel arrays: ArrayAdapter inflates the platform single-TextView
 * row for the title, and getView then rewrites that text with the number at the same position.
 */
package com.telnerix.learnenglishfluently.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each title after its number, e.g. "1. First title".
 */
public class NumberedTitleAdapter extends ArrayAdapter<String> {

	private int[] numbers;

	public NumberedTitleAdapter(Context context, int[] numbers, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
		this.numbers = numbers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// numbers must be at least as long as titles; in HomeFragment, position 1 has number 2 and
		// title "Speaking", giving "2. Speaking".
		view.setText(numbers[position] + ". " + getItem(position));
		return view;
	}
}
