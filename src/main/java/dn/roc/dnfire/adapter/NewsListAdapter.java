/*
 * Shows NewsItem records as rows with a title, author, add time and rounded thumbnail, and passes
 * a tapped item's id to a listener set by the caller. Thumbnails load through Glide with the
 * adapter's Context, from a fixed site prefix joined to the item's thumb path. The list is the
 * caller's own and is read on every bind and count, so the caller must notify the adapter after
 * changing it.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.NewsItem;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemViewHolder> {

    private Context mcontext;
    private List<NewsItem> dataList;
    private NewsListAdapter.OnItemClickListener mListener;

    /**
     * Gets only the item id; the caller must look up anything else it needs.
     */
    public interface OnItemClickListener {
        void onClick(String id);
    }

    public void setOnItemClickListener(NewsListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView itemTitle;
        public ImageView itemThumb;
        public LinearLayout allHolder;
        public TextView itemAuthor;
        public TextView itemAddtime;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.news_item_title);
            itemThumb = itemView.findViewById(R.id.news_item_thumb);
            itemAuthor = itemView.findViewById(R.id.news_author);
            itemAddtime = itemView.findViewById(R.id.news_addtime);
            allHolder = itemView.findViewById(R.id.news_item);
        }

    }

    public NewsListAdapter(List<NewsItem> datalist, Context context) {
        dataList = datalist;
        mcontext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        holder.itemTitle.setText(dataList.get(position).getTitle());
        holder.itemAuthor.setText(dataList.get(position).getAuthor());
        holder.itemAddtime.setText(dataList.get(position).getAdd_time());
        // The thumb value is appended straight to the prefix with no separator, so a leading slash
        // in it would give a double slash. RoundedCorners(20) rounds the corners by 20 pixels
        // after loading. Glide.with(mcontext) ties the request to that Context's lifecycle, and
        // into() drops any earlier load on a recycled ImageView.
        Glide.with(mcontext)
                .load("https://www.catalog.example/"+dataList.get(position).getThumb())
                .transform(new RoundedCorners(20))
                .into(holder.itemThumb);

        // The whole row container takes the tap; with no listener set, the tap does nothing.
        holder.allHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(dataList.get(position).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
