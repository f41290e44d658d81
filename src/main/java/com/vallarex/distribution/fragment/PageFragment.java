/*
 * Inflates one page of a paged sequence from the layout id and index passed in its arguments, and
 * only the final page wires its R.id.id_ok view to AppBusAction.startAppMain().
 */
package com.vallarex.distribution.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallarex.distribution.R;
import com.vallarex.distribution.util.AppBusAction;

public class PageFragment extends Fragment {
	//定义FindView的根布局
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		int position = bundle.getInt("index");
		int layoutResId = bundle.getInt("layoutId");
		int viewCount = bundle.getInt("count");
		rootView = inflater.inflate(layoutResId, null);
		// The last page is the one whose index equals count minus one; with count 3, only index 2
		// gets the click listener.
		if (position == viewCount-1) {
			View ivTryOut = rootView.findViewById(R.id.id_ok);
			ivTryOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppBusAction.startAppMain();
				}
			});
		}
		return rootView;
	}
}
