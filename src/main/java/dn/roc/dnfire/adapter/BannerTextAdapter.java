/*
 * Base for text-only banner pages: it builds each page as a single-line TextView and wraps it in
 * ClassForBannerTextAdapter, leaving subclasses to bind data of type T into it.
 */
package dn.roc.dnfire.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BannerTextAdapter<T>  extends BannerAdapter<T, ClassForBannerTextAdapter> {
    public BannerTextAdapter(List<T> datas) {
        super(datas);
    }
    @Override
    public ClassForBannerTextAdapter onCreateHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The text fills the page in both directions, is centred vertically and cut to one line
        // with an ellipsis at the end, at 12 sp in a fixed colour.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xff574c45);
        textView.setTextSize(12);
        return new ClassForBannerTextAdapter(textView);
    }
}
