/*
 * Shows a grid or list of images in a RecyclerView from plain strings, one image per string.
 * onBindViewHolder hands each string to Glide unchanged and makes the image tappable. A tap
 * returns the same string to the listener registered through setOnItemClickListener, so the caller
 * gets back exactly what it supplied.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dn.roc.dnfire.R;

import java.util.List;

public class LibPicAdapter extends RecyclerView.Adapter<LibPicAdapter.ItemViewHolder> {

    /**
     * Each string is used both as the Glide load source and as the value sent back on tap.
     */
    private List<String> dataList;
    private Context mcontext;

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is unset.
     */
    private LibPicAdapter.OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(String value);
    }

    public void setOnItemClickListener(LibPicAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public LibPicAdapter(List<String> dataList, Context context) {
        this.dataList = dataList;
        this.mcontext = context;
    }


    @Override
    public LibPicAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_libpic, parent, false);

        // 实例化viewholder
        LibPicAdapter.ItemViewHolder viewHolder = new LibPicAdapter.ItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LibPicAdapter.ItemViewHolder holder, int position) {
        // Loaded without a prefix or transform, so each string must already be a source Glide can
        // resolve.
        Glide.with(mcontext).load(dataList.get(position)).into(holder.itemThumb);

        holder.itemThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Uses the position captured at bind to read the string again at tap time.
                    mListener.onClick(dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One image per string; an empty list shows no images.
        return dataList.size();
    }

    // 重写自定义的viewholder
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public ImageView itemThumb;

        public ItemViewHolder(View v) {
            super(v);
            itemThumb = v.findViewById(R.id.libpic_item);
        }
    }
}
