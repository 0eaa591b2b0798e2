/*
 * Binds a list of GoodsCateItem entries as goods rows, each with a name, a thumbnail loaded by
 * Glide, an add control, a delete control and a stopped marker. The adapter keeps the caller's
 * list as is and reads it on every bind and count. Each of the four row actions goes to the single
 * OnItemClickListener with the row's id: the name to onClick, the thumbnail to onGoods, the add
 * control to onAdd, and delete to onDelGoods along with the position. Taps do nothing until a
 * listener is set.
 */
package dn.roc.dnfire.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.GoodsCateItem;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ItemViewHolder> {
    private List<GoodsCateItem> dataList;
    /**
     * Used only as the Glide request context.
     */
    private Context mcontext;
    public CollectAdapter(List<GoodsCateItem> rescateArr, Context context) {
        dataList = rescateArr;
        mcontext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.itemName.setText(dataList.get(position).getName());
        // The thumbnail path is appended to a fixed base address, and Glide resizes the image to
        // 300 by 300 px; into() cancels any earlier load into the same recycled ImageView.
        Glide.with(mcontext)
                .load("https://www.mall.example/" + dataList.get(position).getThumb())
                .override(300, 300)
                .into(holder.itemThumb);
        // The marker shows for a stopped row and is hidden for any other, so a recycled holder
        // doesn't keep it. A null stop value throws here.
        if(dataList.get(position).getStop().equals("1")){
            holder.itemStop.setVisibility(View.VISIBLE);
        } else {
            holder.itemStop.setVisibility(View.GONE);
        }
        // Each of the four listeners is set again on every bind, so a recycled holder forwards the
        // id of the row it now shows.
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(dataList.get(position).getId());
                }
            }
        });
        holder.itemThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onGoods(dataList.get(position).getId());
                }
            }
        });
        holder.itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onAdd(dataList.get(position).getId());
                }
            }
        });
        holder.itemDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // Passes the position captured at bind time along with the id.
                    mListener.onDelGoods(dataList.get(position).getId(),position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public ImageView itemThumb;
        public TextView itemAdd;
        public TextView itemDet;
        public ImageView itemStop;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.co_title);
            itemThumb = itemView.findViewById(R.id.co_thumb);
            itemAdd = itemView.findViewById(R.id.co_add);
            itemDet = itemView.findViewById(R.id.co_del);
            itemStop = itemView.findViewById(R.id.co_stop);
        }
    }

    /**
     * One callback for each row control; onDelGoods is the only one that also receives the
     * position.
     */
    public interface OnItemClickListener {
        void onClick(String id);
        void onGoods(String id);
        void onAdd(String id);
        void onDelGoods(String id,int position);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
