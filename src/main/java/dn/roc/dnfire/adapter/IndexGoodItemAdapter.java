/*
 * Binds a flat list of IndexGoodsItem to a RecyclerView, one card per element. The holder caches
 * the title, brand, cover, the QMUI shadow wrapper and the clickable root. onBindViewHolder writes
 * the name, shows or hides the brand line, loads the cover with Glide from a fixed host prefix and
 * styles the shadow. It then attaches a handler that sends the int goods id to the listener
 * registered with setOnItemClickListener.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.IndexGoodsItem;

import java.util.List;

public class IndexGoodItemAdapter extends RecyclerView.Adapter<IndexGoodItemAdapter.GoodsItemViewHolder> {
    private List<IndexGoodsItem> dataList;
    private Context mcontext;
    /**
     * Null until setOnItemClickListener is called; it is checked on every tap, so it can be set
     * after the list is shown.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(int id);
    }

    public void setOnItemClickListener(IndexGoodItemAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public IndexGoodItemAdapter(List<IndexGoodsItem> dataList, Context context) {
        this.dataList = dataList;
        mcontext = context;
    }

    @Override
    public IndexGoodItemAdapter.GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_goodslist_adapter, parent, false);
        // 实例化viewholder
        GoodsItemViewHolder viewHolder = new GoodsItemViewHolder(v);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IndexGoodItemAdapter.GoodsItemViewHolder holder, int position) {
        // 绑定数据
        holder.textTitle.setText(dataList.get(position).getGoods_name());
        // Brand failures are caught and printed, so the cover, shadow and click handler below are
        // still bound for this row.
        try{
            // The brand line is hidden when the value is a real null or the literal text "null".
            if(dataList.get(position).getGoods_brand() != null && !dataList.get(position).getGoods_brand().equals("null")){
                holder.textBrand.setText("品牌：" + dataList.get(position).getGoods_brand());
                // Visibility is set on both branches because holders are reused; a brandless row
                // must undo the VISIBLE that an earlier row left behind.
                holder.textBrand.setVisibility(View.VISIBLE);
            }else{
                holder.textBrand.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            System.out.println(ex);
        }
        // The cover path is appended to a fixed host prefix and loaded with no transform, so any
        // rounding comes from the layout or the shadow wrapper.
        Glide.with(mcontext).load("https://www.dnfire.cn/" + dataList.get(position).getGoods_img()).into(holder.imgCover);

        // Reapplied on every bind with radius 9, shadow elevation 9 and shadow alpha 0.5.
        holder.shadowHolder.setRadiusAndShadow(9, 9, 0.5f);

        // 添加点击事件
        holder.allHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Looks up the item with the position captured at bind and passes its int
                    // goods id.
                    mListener.onClick(dataList.get(position).getGoods_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per list element; an empty list shows nothing.
        return dataList.size();
    }

    // 重写自定义的viewholder
    public static class GoodsItemViewHolder extends RecyclerView.ViewHolder{

        public TextView textTitle;
        public TextView textBrand;
        public ImageView imgCover;
        public QMUILinearLayout shadowHolder;
        public LinearLayout allHolder;


        public GoodsItemViewHolder(View v) {
            super(v);

            textTitle = v.findViewById(R.id.index_goodslist_title);
            textBrand = v.findViewById(R.id.index_goodslist_brand);
            imgCover = v.findViewById(R.id.index_goodslist_img);
            shadowHolder = v.findViewById(R.id.index_goodslist_shadow);
            allHolder = v.findViewById(R.id.index_goodslist_item);
        }
    }
}
