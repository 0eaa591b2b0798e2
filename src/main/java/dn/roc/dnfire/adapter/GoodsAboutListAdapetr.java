/*
 * Binds a list of IndexGoodsItem entries as goods cards, each with a name, a brand line that may
 * be hidden and a cover image, inside a QMUI layout with rounded corners and a shadow. The adapter
 * holds the caller's list and reads it on every bind and count. Tapping a card passes its goods
 * id, an int, to the OnItemClickListener when one has been set.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.IndexGoodsItem;

import java.util.List;

public class GoodsAboutListAdapetr extends RecyclerView.Adapter<GoodsAboutListAdapetr.ItemViewHolder> {
    private List<IndexGoodsItem> dataList;
    private Context mcontext;
    public GoodsAboutListAdapetr(List<IndexGoodsItem> rescateArr, Context context) {
        dataList = rescateArr;
        mcontext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodsaboutlist, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.textTitle.setText(dataList.get(position).getGoods_name());
        try {
            // A real null, or the value arriving as the text "null", hides the brand; any other
            // brand is shown again, so a recycled holder doesn't keep an earlier row's state.
            if(dataList.get(position).getGoods_brand() != null && !dataList.get(position).getGoods_brand().equals("null")){
                // A fixed label prefix followed by the brand.
                holder.textBrand.setText("品牌：" + dataList.get(position).getGoods_brand());
                holder.textBrand.setVisibility(View.VISIBLE);
            }else{
                holder.textBrand.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // An exception in the brand check is printed and swallowed, leaving the brand line as
            // the recycled holder had it; binding then goes on to the image and the click handler.
            System.out.println(e);
        }

        // The image path is appended to a fixed base address; no size override is set, so Glide
        // sizes the image to the target view.
        Glide.with(mcontext).load("https://www.mall.example/"+dataList.get(position).getGoods_img()).into(holder.imgCover);
        // Applies radius 9, shadow elevation 9 and shadow alpha 0.5 to the card, again on every
        // bind.
        holder.shadowHolder.setRadiusAndShadow(9, 9, 0.5f);
        // The card container is the tap target; its listener is rebuilt on each bind for the row
        // now shown.
        holder.shadowHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClick(dataList.get(position).getGoods_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public TextView textBrand;
        public ImageView imgCover;
        public QMUILinearLayout shadowHolder;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.goodsaboutlist_title);
            textBrand = itemView.findViewById(R.id.goodsaboutlist_brand);
            imgCover = itemView.findViewById(R.id.goodsaboutlist_img);
            shadowHolder = itemView.findViewById(R.id.goodsaboutlist_shadow);
        }
    }

    /**
     * Takes the numeric goods id, unlike the String ids of the other adapters.
     */
    public interface OnItemClickListener {
        void onClick(int id);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
