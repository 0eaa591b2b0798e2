/*
 * Shows the cart items of an inquiry list as rows with name, brand, quantity, thumbnail, a stop
 * mark and a selection marker, and reports each button tap to one listener set by the caller. The
 * adapter only draws rows and reports taps. Quantity changes, deletes and selection changes are
 * left to the listener, which gets the row position so it can edit the caller's list and
 * selectedList. setSelectedList must be called before the first bind, since each bind checks the
 * marker against that list.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.CartItem;

import java.util.List;

public class XunjiaAdapter extends RecyclerView.Adapter<XunjiaAdapter.ItemViewHolder> {

    private Context mcontext;
    private List<CartItem> dataList;
    private List<CartItem> selectedList;
    private OnItemClickListener mListener;

    /**
     * Title and thumbnail taps pass the goods id, delete passes the record id with the position,
     * and the quantity buttons pass only the position. For onClickSelect, type is 1 when the row
     * becomes selected and 0 when it is cleared.
     */
    public interface OnItemClickListener {
        void onClickTitle(String id);
        void onClickThumb(String id);
        void onClickAdd(int position);
        void onClickUnadd(int position);
        void onClickDel(String recid, int position);
        void onClickSelect(int type, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The caller's list of the items marked for the inquiry; each bind shows its marker from it. */
    public void setSelectedList(List<CartItem> selectedList) {
        this.selectedList = selectedList;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView itemName;
        public TextView itemBrand;
        public TextView itemAdd;
        public TextView itemUnadd;
        public TextView itemNum;
        public TextView itemDel;
        public ImageView itemThumb;
        public ImageView itemStop;
        public TextView itemSelected;
        public RelativeLayout itemSelect;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemName = itemView.findViewById(R.id.xunjia_title);
            itemThumb = itemView.findViewById(R.id.xunjia_thumb);
            itemAdd = itemView.findViewById(R.id.xunjia_add);
            itemUnadd = itemView.findViewById(R.id.xunjia_unadd);
            itemNum = itemView.findViewById(R.id.xunjia_num);
            itemBrand = itemView.findViewById(R.id.xunjia_brand);
            itemDel = itemView.findViewById(R.id.xunjia_del);
            itemStop = itemView.findViewById(R.id.xunjia_stop);
            itemSelected = itemView.findViewById(R.id.xunjia_selected);
            itemSelect = itemView.findViewById(R.id.xunjia_select);
        }

    }

    public XunjiaAdapter(List<CartItem> datalist, Context context) {
        dataList = datalist;
        mcontext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xunjia_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        holder.itemName.setText(dataList.get(position).getGoods_name());
        holder.itemBrand.setText("品牌: "+dataList.get(position).getBrand_name());
        holder.itemNum.setText(dataList.get(position).getGoods_number());
        // The thumbnail is requested at a fixed 300 by 300 pixels through override, not at the
        // view's size, from the site prefix plus the goods image path.
        Glide.with(mcontext).load("https://www.catalog.example/"+dataList.get(position).getGoods_img()).override(300,300).into(holder.itemThumb);
        // The marker follows the list's contains check on the bound item, so a recycled row shows
        // this item's state and not an earlier one's.
        holder.itemSelected.setVisibility(selectedList.contains(dataList.get(position)) ? View.VISIBLE : View.GONE);
        // A null is_stop makes equals throw; the catch prints the exception and leaves the stop
        // mark as the recycled row had it.
        try {
            // Only "1" shows the stop mark; any other value hides it, so a recycled row doesn't
            // keep it from an earlier item.
            if(dataList.get(position).getIs_stop().equals("1")){
                holder.itemStop.setVisibility(View.VISIBLE);
            } else {
                holder.itemStop.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // The exception is only printed to standard output, and binding goes on to set the
            // click listeners below.
            System.out.println(e);
        }

        // Each listener is set again on every bind so that its click uses the position passed to
        // this bind; each does nothing while no listener is set.
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickTitle(dataList.get(position).getGoods_id());
                }
            }
        });
        holder.itemThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickThumb(dataList.get(position).getGoods_id());
                }
            }
        });
        holder.itemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickDel(dataList.get(position).getRec_id(), position);
                }
            }
        });
        // Changing the quantity also marks the row as selected; the caller adds it to its selection,
        // and no onClickSelect call is made.
        holder.itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The marker is shown at once, so the row looks selected even before any
                    // rebind.
                    holder.itemSelected.setVisibility(View.VISIBLE);
                    mListener.onClickAdd(position);
                }
            }
        });
        holder.itemUnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    holder.itemSelected.setVisibility(View.VISIBLE);
                    mListener.onClickUnadd(position);
                }
            }
        });
        // A tap reads the selection from the visibility of itemSelected, which each bind sets from
        // selectedList. GONE counts as unselected, and any other state is treated as selected and
        // gets cleared.
        holder.itemSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // For example, a row whose item is not in selectedList is bound with the
                    // marker GONE. The first tap makes it VISIBLE and sends onClickSelect(1,
                    // position), and a second tap hides it and sends onClickSelect(0, position).
                    if(holder.itemSelected.getVisibility() == View.GONE){
                        holder.itemSelected.setVisibility(View.VISIBLE);
                        mListener.onClickSelect(1, position);
                    }else{
                        holder.itemSelected.setVisibility(View.GONE);
                        mListener.onClickSelect(0, position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
