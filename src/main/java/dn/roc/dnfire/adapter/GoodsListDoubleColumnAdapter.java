/*
 * Shows goods two per row in a RecyclerView, where each element of the outer list is one row and
 * its inner list holds the left item at index 0 and the right item at index 1. onCreateViewHolder
 * inflates the row layout, and ItemViewHolder caches both cards' views. onBindViewHolder first
 * hides the right card and both stop markers. It then fills the cards in order, loading thumbnails
 * with Glide. Tapping a card passes that item's id string to the listener registered through
 * setOnItemClickListener.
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
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.GoodsCateItem;

import java.util.List;

public class GoodsListDoubleColumnAdapter extends RecyclerView.Adapter<GoodsListDoubleColumnAdapter.ItemViewHolder> {

    /**
     * One inner list per row, so the outer size is the row count and the inner size decides
     * whether the right card appears.
     */
    private List<List<GoodsCateItem>> dataList;
    private Context mcontext;
    /**
     * Stays null until setOnItemClickListener runs; the click handlers read it at tap time, so
     * earlier taps do nothing.
     */
    private GoodsListDoubleColumnAdapter.OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(String value);
    }

    public void setOnItemClickListener(GoodsListDoubleColumnAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public GoodsListDoubleColumnAdapter(List<List<GoodsCateItem>> dataList, Context context) {
        this.dataList = dataList;
        this.mcontext = context;
    }


    @Override
    public GoodsListDoubleColumnAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goodslistdoublecolumn_adapter, parent, false);

        // 实例化viewholder
        GoodsListDoubleColumnAdapter.ItemViewHolder viewHolder = new GoodsListDoubleColumnAdapter.ItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GoodsListDoubleColumnAdapter.ItemViewHolder holder, int position) {

        System.out.println("position" + position);

        //避免服用列表出现的问题单个商品存在，但是stop没跟着一起回收，出现串模的情况
        holder.wrap2.setVisibility(View.GONE);
        holder.stop1.setVisibility(View.GONE);
        holder.stop2.setVisibility(View.GONE);

        // Any exception ends binding at that point and is swallowed, so whatever was already set
        // stays as it is.
        try {
            // 绑定数据
            Glide.with(mcontext).load("https://www.dnfire.cn/" + dataList.get(position).get(0).getThumb()).transform(new RoundedCorners(20)).into(holder.thumb1);
            holder.title1.setText(dataList.get(position).get(0).getName());
            holder.brand1.setText("品牌：" + dataList.get(position).get(0).getBrand_name());

            // The stop marker shows only for the exact string "1"; a null stop value leaves it
            // hidden.
            if("1".equals(dataList.get(position).get(0).getStop())){
                holder.stop1.setVisibility(View.VISIBLE);
            }

            holder.wrap1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // Reads the list again at tap time using the position captured at bind,
                        // and sends the left item's id as a string.
                        mListener.onClick(dataList.get(position).get(0).getId());
                    }
                }
            });


            // 双列展示
            Glide.with(mcontext).load("https://www.dnfire.cn/" + dataList.get(position).get(1).getThumb()).transform(new RoundedCorners(20)).into(holder.thumb2);
            holder.title2.setText(dataList.get(position).get(1).getName());
            holder.brand2.setText("品牌：" + dataList.get(position).get(1).getBrand_name());

            if("1".equals(dataList.get(position).get(1).getStop())){
                holder.stop2.setVisibility(View.VISIBLE);
            }

            holder.wrap2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onClick(dataList.get(position).get(1).getId());
                    }
                }
            });
            // Reached only when the second item bound without throwing; for example, [a, b] shows
            // both cards, while [a] never gets here.
            holder.wrap2.setVisibility(View.VISIBLE);
        }catch (Exception ex){

        }

        // Kept outside the try so both cards always get radius 20, shadow elevation 10 and shadow
        // alpha 0.3, even when the second item is missing.
        holder.wrap1.setRadiusAndShadow(20, 10, 0.3f);
        holder.wrap2.setRadiusAndShadow(20, 10, 0.3f);
    }

    @Override
    public int getItemCount() {
        // Counts rows, not goods. Five items paired as [[a,b],[c,d],[e]] give 3.
        return dataList.size();
    }

    // 重写自定义的viewholder
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public QMUILinearLayout wrap1;
        public QMUILinearLayout wrap2;
        public ImageView thumb1;
        public ImageView thumb2;
        public TextView title1;
        public TextView title2;
        public TextView brand1;
        public TextView brand2;
        public ImageView stop1;
        public ImageView stop2;


        /**
         * Finds each view once per inflated row, so binding does no lookups; the _one ids feed the
         * left-card fields and the _two ids feed the right.
         */
        public ItemViewHolder(View v) {
            super(v);

            wrap1 = v.findViewById(R.id.goodslistdoublecolumn_one);
            wrap2 = v.findViewById(R.id.goodslistdoublecolumn_two);

            thumb1 = v.findViewById(R.id.goodslistdoublecolumn_one_img);
            thumb2 = v.findViewById(R.id.goodslistdoublecolumn_two_img);

            title1 = v.findViewById(R.id.goodslistdoublecolumn_one_title);
            title2 = v.findViewById(R.id.goodslistdoublecolumn_two_title);

            brand1 = v.findViewById(R.id.goodslistdoublecolumn_one_brand);
            brand2 = v.findViewById(R.id.goodslistdoublecolumn_two_brand);

            stop1 = v.findViewById(R.id.goodslistdoublecolumn_one_stop);
            stop2 = v.findViewById(R.id.goodslistdoublecolumn_two_stop);
        }
    }
}
