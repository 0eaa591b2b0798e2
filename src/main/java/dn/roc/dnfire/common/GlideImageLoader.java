/*
 * Loads an image from any source Glide accepts, such as a URL or resource, into an ImageView.
 */
package dn.roc.dnfire.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

}
