/*
 * newInstance stores a drawable id in the arguments, and onCreateView shows it in an ImageView
 * stretched to fill. Keeping the id in the arguments rather than a field lets it survive when the
 * system re-creates the fragment.
 */
package com.sytarex.android.dsm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/***
 * description ：引导页的一张图片
 */
public class ImageFragment extends Fragment {

    public static Fragment newInstance(int drawableRes) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("drawableRes", drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // FIT_XY stretches the image to the view's size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only newInstance sets the arguments. A fragment created any other way has none, and this
        // line fails.
        imageView.setImageResource(getArguments().getInt("drawableRes"));
        return imageView;
    }
}
