/*
 * Title bar fragment whose back button only shows a toast and does not navigate.
 */
package com.tordedor.helplove.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.tordedor.helplove.R;

public class TitleFragment extends Fragment {
	private Button mLeftMenu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated into the container without attaching it.
		View view = inflater.inflate(R.layout.aixinbang_title, container, false);
		
		mLeftMenu = (Button) view.findViewById(R.id.btn_title_back);
		mLeftMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getActivity(), "i am an ImageButton in TitleFragment ! ", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}
}
