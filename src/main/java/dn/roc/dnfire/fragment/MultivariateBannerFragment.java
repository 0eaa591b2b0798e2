package dn.roc.dnfire.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import dn.roc.dnfire.R;

public class MultivariateBannerFragment extends Fragment {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_multivariatebanner, container, false);
        if (getArguments().getString("type").equals("video")) {
            final VideoView videoView = contentView.findViewById(R.id.multivariatebanner_video);
            videoView.setVideoURI(Uri.parse(getArguments().getString("url")));
            MediaController mediaController = new MediaController(getContext());
            videoView.setMediaController(mediaController);

            final ImageView playIcon = contentView.findViewById(R.id.multivariatebanner_player);
            playIcon.setVisibility(View.VISIBLE);
            final ImageView imageView = contentView.findViewById(R.id.multivariatebanner_img);
            Glide.with(this).load(getArguments().getString("img_url")).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playIcon.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            });
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                }
            });
        } else {
            Glide.with(this).load(getArguments().getString("img_url")).into((ImageView) contentView.findViewById(R.id.multivariatebanner_img));
            contentView.findViewById(R.id.multivariatebanner_img).setVisibility(View.VISIBLE);
        }
        return contentView;
    }
}
