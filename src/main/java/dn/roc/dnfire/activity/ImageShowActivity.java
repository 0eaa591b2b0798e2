/*
 * Shows one image full screen in a zoomable PhotoView, loaded by Glide from the "url" extra, with
 * a close button that finishes the activity.
 */
package dn.roc.dnfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import dn.roc.dnfire.R;

public class ImageShowActivity extends AppCompatActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);

        PhotoView image = findViewById(R.id.imageshow_image);

        // By default the extra is a path appended to the site root. With method "fire114" it is
        // used as it stands. If method is absent, getStringExtra returns null and equals throws.
        // That exception is caught and printed, so the prefixed URL is kept.
        url =  "https://www.shop.example" + getIntent().getStringExtra("url");

        // "fire114" images come with an absolute URL
        try{
            if (getIntent().getStringExtra("method").equals("fire114")){
                url = getIntent().getStringExtra("url");
            }

        } catch (Exception e){
            System.out.println(e);
        }

        Glide.with(ImageShowActivity.this).load(url).into(image);

        ImageView close = findViewById(R.id.imageshow_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShowActivity.this.finish();
            }
        });
    }
}
