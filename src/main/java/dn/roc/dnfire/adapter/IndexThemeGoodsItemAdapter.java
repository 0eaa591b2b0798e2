/*
 * Shows goods cards from a flat list of IndexGoodsItem in a RecyclerView, one card per element.
 * The holder keeps the QMUI root, cover, title and brand views. onBindViewHolder loads the cover
 * through Glide with 10 px rounded corners, sets the name, and shows or hides the brand line. It
 * also wires the root so a tap sends the int goods id to the listener set by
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
import dn.roc.dnfire.data.IndexGoodsItem;

import java.util.List;

public class IndexThemeGoodsItemAdapter extends RecyclerView.Adapter<IndexThemeGoodsItemAdapter.ItemViewHolder> {
    private List<IndexGoodsItem> dataList;
    private Context mcontext;
    /**
     * Null until setOnItemClickListener runs; the tap handler checks it each time, so taps before
     * that are ignored.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(int id);
    }

    public void setOnItemClickListener(IndexThemeGoodsItemAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public IndexThemeGoodsItemAdapter(List<IndexGoodsItem> dataList, Context context) {
        this.dataList = dataList;
        this.mcontext = context;
    }


    @Override
    public IndexThemeGoodsItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.indexthemegoodsitem_adapter, parent, false);

        // 实例化viewholder
        IndexThemeGoodsItemAdapter.ItemViewHolder viewHolder = new IndexThemeGoodsItemAdapter.ItemViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IndexThemeGoodsItemAdapter.ItemViewHolder holder, int position) {

        // 绑定数据
        Glide.with(mcontext).load("https://www.dnfire.cn/" + dataList.get(position).getGoods_img()).transform(new RoundedCorners(10)).into(holder.imgCover);
        holder.textTitle.setText(dataList.get(position).getGoods_name());
        // Exceptions while reading or showing the brand are printed and skipped, so the click
        // handler below is still attached.
        try{
            // A real null or the literal string "null" hides the brand line.
            if(dataList.get(position).getGoods_brand() != null && !dataList.get(position).getGoods_brand().equals("null")){
                holder.textBrand.setText("品牌：" + dataList.get(position).getGoods_brand());
                // Both branches set visibility because holders are recycled; a row without a brand
                // has to hide a line that an earlier row made visible.
                holder.textBrand.setVisibility(View.VISIBLE);
            }else{
                holder.textBrand.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            System.out.println(ex);
        }

        holder.allHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Looks up the element with the position captured at bind and passes its int
                    // goods id.
                    mListener.onClick(dataList.get(position).getGoods_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per element; an empty list renders no cards.
        return dataList.size();
    }

    // 重写自定义的viewholder
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public QMUILinearLayout allHolder;
        public ImageView imgCover;
        public TextView textTitle;
        public TextView textBrand;

        /**
         * Finds the four views once when the row is inflated, so each bind reuses them without
         * lookups.
         */
        public ItemViewHolder(View v) {
            super(v);

            allHolder = v.findViewById(R.id.index_theme_goodsitem);
            imgCover = v.findViewById(R.id.index_theme_goodsitem_img);
            textTitle = v.findViewById(R.id.index_theme_goodsitem_title);
            textBrand = v.findViewById(R.id.index_theme_goodsitem_brand);

        }
    }
}
