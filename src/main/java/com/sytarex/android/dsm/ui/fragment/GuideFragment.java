/*
 * Shows one image page of a guide pager; the image resource id and page position are given through
 * set before the view is created and kept in the saved instance state for recreation. Only the
 * page at position 2 shows a button that opens LoginActivity and closes the host activity.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.activity.LoginActivity;

@SuppressLint("NewApi")
public class GuideFragment extends Fragment {

	private int position;
	private int id;

	/**
	 * Must be called before onCreateView, since the view reads position and id when it is built.
	 */
	public void set(int position, int id) {
		this.position = position;
		this.id = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the values from onSaveInstanceState, because a recreated fragment has not had
		// set called on it.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			id = savedInstanceState.getInt("id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putInt("id", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_guide, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.img_login);
		Button button = (Button) view.findViewById(R.id.btn_guide);

		// The button is shown only when position is 2; on other pages it keeps the visibility set
		// in the layout.
		if (position == 2) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					// Finishing the host means Back from the login screen does not return to the
					// guide.
					getActivity().finish();
				}
			});
		}

		// id is used directly as an image resource id.
		imageView.setImageResource(id);
		return view;
	}

}
