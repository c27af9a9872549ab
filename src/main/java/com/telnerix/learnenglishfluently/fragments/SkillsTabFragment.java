/*
 * Hosts three tabs over a ViewPager. TabLayout and pager are linked both ways: a swipe moves the
 * selected tab, and a tab tap moves the pager. Pages come from a FragmentPagerAdapter on the child
 * fragment manager. The nested WritingFragment loads essay titles and bodies into parallel arrays
 * and hands the tapped pair to EssayDetail.
 */
package com.telnerix.learnenglishfluently.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldarix.vocabulary.VocabularyConfuseFragment;
import com.meldarix.vocabulary.VocabularyFragment;
import com.telnerix.learnenglishfluently.R;
import com.telnerix.learnenglishfluently.activities.EssayDetail;
import com.telnerix.learnenglishfluently.utils.AppUtils;

import java.util.Arrays;

/**
 * Tabs Vocabulary, Confusing words and Writing, switched like Read01's tabs.
 */
public class SkillsTabFragment extends Fragment {

	/**
	 * Tab order must match the positions getItem maps to pages, and the array's length is also the
	 * page count.
	 */
	private String[] tabTitles = {
			"Vocabulary",
			"Confusing words",
			"Writing"
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);
		final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
		for (String title : tabTitles) {
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
		// The child manager keeps the pages nested in this fragment; FragmentPagerAdapter calls
		// getItem only for a page it does not already hold.
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new VocabularyFragment();
				} else if (position == 1) {
					return new VocabularyConfuseFragment();
				}
				// Every position other than 0 and 1 falls to the writing page, which here is only
				// position 2.
				return new WritingFragment();
			}

			@Override
			public int getCount() {
				return tabTitles.length;
			}
		});
		// Pager to tabs: a swipe updates the selected tab.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// Tabs to pager: selecting a tab moves the pager, while unselect and reselect need no
		// action.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		return view;
	}

	/**
	 * The essays of Writing/essays.txt; a row opens EssayDetail with its title and text.
	 */
	public static class WritingFragment extends NumberedListFragment {

		/**
		 * The number of essays in Writing/essays.txt.
		 */
		private static final int ESSAY_COUNT = 4;

		/**
		 * Filled by AppUtils.loadEssays. It feeds both the list rows and the title extra sent to
		 * EssayDetail.
		 */
		private String[] titles = new String[ESSAY_COUNT];
		/**
		 * One slot longer than titles; onRowClick reads only the tapped row's index.
		 */
		private String[] bodies = new String[ESSAY_COUNT + 1];

		@Override
		protected String[] getTitles() {
			// loadEssays appends to the bodies, so they start empty.
			Arrays.fill(bodies, "");
			// Runs on each view creation, so the reset just above discards text from an earlier
			// load. The returned titles is the same array onRowClick indexes.
			AppUtils.loadEssays(getActivity(), ESSAY_COUNT, titles, bodies);
			return titles;
		}

		@Override
		protected void onRowClick(int position) {
			Intent intent = new Intent(getActivity(), EssayDetail.class);
			intent.putExtra("idPosition", position);
			// The position serves as idPosition and as the index into both arrays.
			intent.putExtra("essayTitle", titles[position]);
			intent.putExtra("essayContent", bodies[position]);
			open(intent);
		}
	}
}
