/*
 * Holds a banner page view, which the constructor casts to TextView, so it must be given a
 * TextView, as BannerTextAdapter does.
 */
package dn.roc.dnfire.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ClassForBannerTextAdapter extends RecyclerView.ViewHolder {
    public TextView textView;
    public ClassForBannerTextAdapter(@NonNull View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }
}
