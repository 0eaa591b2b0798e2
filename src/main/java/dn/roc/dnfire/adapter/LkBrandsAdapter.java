/*
 * Displays brands in a RecyclerView, one row per BrandsItem, with a name, a logo and an action
 * view. onBindViewHolder sets the name, loads the logo with Glide and attaches three separate
 * click handlers. Tapping the name calls onClick, tapping the logo calls onBrand, and tapping the
 * action view calls onAction. The first two receive the brand id and name, while onAction receives
 * the id and the row position.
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

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.BrandsItem;

import java.util.List;

public class LkBrandsAdapter extends RecyclerView.Adapter<LkBrandsAdapter.ItemViewHolder> {
    private List<BrandsItem> dataList;
    private Context mcontext;
    /**
     * Null until setOnItemClickListener runs; each of the three handlers checks it at tap time.
     */
    private LkBrandsAdapter.OnItemClickListener mListener;

    /**
     * An implementer must supply all three callbacks, because each tap target in a row calls a
     * different one.
     */
    public interface OnItemClickListener{
        public void onClick(String brandId, String brandName);
        public void onBrand(String brandId, String brandName);
        public void onAction(String brandId, int position);
    }

    public void setOnItemClickListener(LkBrandsAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public LkBrandsAdapter(List<BrandsItem> dataList, Context context) {
        this.dataList = dataList;
        this.mcontext = context;
    }


    @Override
    public LkBrandsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lkbrands_adapter, parent, false);

        // 实例化viewholder
        LkBrandsAdapter.ItemViewHolder viewHolder = new LkBrandsAdapter.ItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LkBrandsAdapter.ItemViewHolder holder, int position) {
        holder.itemName.setText(dataList.get(position).getBrand_name());
        // The logo file name is appended to a fixed logo folder on the host, and override(300,
        // 150) makes Glide size the image to 300 by 150 px instead of the view's size.
        Glide.with(mcontext).load("https://www.dnfire.cn/data/brandlogo/" + dataList.get(position).getBrand_logo()).override(300, 150).into(holder.itemThumb);
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClick(dataList.get(position).getBrand_id(), dataList.get(position).getBrand_name());
                }
            }
        });
        holder.itemThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The logo tap goes to onBrand, not onClick, so the caller can treat logo and
                    // name taps differently even though both receive the same id and name.
                    mListener.onBrand(dataList.get(position).getBrand_id(), dataList.get(position).getBrand_name());
                }
            }
        });
        holder.itemAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // The adapter position captured at bind is passed with the id so the caller
                    // can address this exact row afterwards.
                    mListener.onAction(dataList.get(position).getBrand_id(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per brand; an empty list shows no rows.
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView itemName;

        public TextView itemAction;
        public ImageView itemThumb;

        /**
         * Finds the name, action and logo views once per inflated row.
         */
        public ItemViewHolder(View v) {
            super(v);
            itemName = v.findViewById(R.id.lb_brandname);
            itemAction = v.findViewById(R.id.lb_action);
            itemThumb = v.findViewById(R.id.lb_brandlogo);
        }
    }
}
