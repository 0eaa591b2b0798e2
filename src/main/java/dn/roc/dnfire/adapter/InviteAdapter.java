/*
 * Lists users in a RecyclerView, one row per UserInfo, showing the user name and a portrait image.
 * onCreateViewHolder inflates the row, ItemViewHolder caches the name and image views, and
 * onBindViewHolder fills them from the element at the bound position.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.UserInfo;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ItemViewHolder> {
    private List<UserInfo> dataList;
    private Context mcontext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(String value);
    }

    public void setOnItemClickListener(InviteAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public InviteAdapter(List<UserInfo> dataList, Context context) {
        this.dataList = dataList;
        this.mcontext = context;
    }


    @Override
    public InviteAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_adapter, parent, false);

        // 实例化viewholder
        ItemViewHolder viewHolder = new ItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InviteAdapter.ItemViewHolder holder, int position) {
        holder.itemName.setText(dataList.get(position).getUser_name());
        // The portrait value goes to Glide exactly as stored, with no host prefix. A 500 px corner
        // radius rounds the avatar far more than the 10 and 20 px used by the goods cards.
        Glide.with(mcontext).load(dataList.get(position).getPortrait()).transform(new RoundedCorners(500)).into(holder.itemThumb);
    }

    @Override
    public int getItemCount() {
        // One row per user; an empty list shows nothing.
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public ImageView itemThumb;

        /**
         * Looks up both views once per inflated row so binding reuses them.
         */
        public ItemViewHolder(View v) {
            super(v);
            itemName = v.findViewById(R.id.invite_username);
            itemThumb = v.findViewById(R.id.invite_userface);
        }
    }
}
