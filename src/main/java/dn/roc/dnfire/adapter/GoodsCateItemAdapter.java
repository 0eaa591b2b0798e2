/*
 * Binds a list of GoodsCateItem entries as goods rows with name, brand, market price, a thumbnail
 * and a stopped marker. The adapter holds the caller's list and reads it on every bind and count.
 * Tapping the whole row sends the item's id to the OnItemClickListener if one has been set.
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

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.GoodsCateItem;

import java.util.List;

public class GoodsCateItemAdapter extends RecyclerView.Adapter<GoodsCateItemAdapter.GoodsItemViewHolder> {

    private List<GoodsCateItem> dataList;
    private Context mcontext;

    public GoodsCateItemAdapter(List<GoodsCateItem> dataList, Context mcontext) {
        this.dataList = dataList;
        this.mcontext = mcontext;
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item_adapter, parent, false);
        GoodsItemViewHolder itemViewHolder = new GoodsItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsItemViewHolder holder, int position) {
        // The marker is hidden first so a recycled holder starts clean; the check below can only
        // turn it on.
        holder.itemStop.setVisibility(View.GONE);
        holder.itemTitle.setText(dataList.get(position).getName());
        // Brand and price follow fixed label prefixes; string concatenation turns a null value
        // into the text "null".
        holder.itemBrand.setText("品牌：" + dataList.get(position).getBrand_name());
        holder.itemPrice.setText("媒体价：" + dataList.get(position).getMarket_price());
        // The thumbnail path is appended to a fixed base address, and Glide loads it at the view's
        // size.
        Glide.with(mcontext).load("https://www.mall.example/"+dataList.get(position).getThumb()).into(holder.itemThumb);
        try {
            // A stop of "1" shows the marker, while "0" leaves it hidden. A null stop throws here;
            // the catch prints it and the marker stays hidden from the reset above.
            if(dataList.get(position).getStop().equals("1")){
                holder.itemStop.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            System.out.println(e);
        }

        // The whole row container is the tap target, rebuilt on each bind so a recycled holder
        // reports its current item's id.
        holder.allHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(dataList.get(position).getId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitle;
        public TextView itemBrand;
        public TextView itemPrice;

        public ImageView itemThumb;
        /**
         * Root container of the row, used as the tap target.
         */
        public LinearLayout allHolder;
        public ImageView itemStop;
        public GoodsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.goodscate_item_title);
            itemBrand = itemView.findViewById(R.id.goodscate_item_brand);
            itemPrice = itemView.findViewById(R.id.goodscate_item_price);
            itemThumb = itemView.findViewById(R.id.goodscate_item_thumb);
            allHolder = itemView.findViewById(R.id.goodscate_item);
            itemStop = itemView.findViewById(R.id.goodscate_stop);
        }
    }

    public interface OnItemClickListener {
        void onClick(String goods_id);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
