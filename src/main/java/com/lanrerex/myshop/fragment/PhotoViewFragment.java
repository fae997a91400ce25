/*
 * Builds a PhotoView in code for one image whose URL comes from the fragment arguments; Glide
 * loads it with a placeholder, and a tap finishes the hosting activity.
 */
package com.lanrerex.myshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lanrerex.myshop.R;

/**
 * One page of the image viewer: the zoomable image from the "image_url" argument. A tap closes the
 * viewer.
 */
public class PhotoViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PhotoView photoView = new PhotoView(inflater.getContext());
        // Missing arguments give a null URL instead of throwing.
        String url = getArguments() == null ? null : getArguments().getString("image_url");
        Glide.with(this).load(url).placeholder(R.drawable.default_image).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment can already be detached when the tap lands, so the activity is
                // checked first.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return photoView;
    }
}
