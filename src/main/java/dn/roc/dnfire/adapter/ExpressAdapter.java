/*
 * Binds a list of ExpressInfo entries as rows showing buyer name, product info, time and status
 * name, with the title coloured by read status. The adapter holds the caller's list and reads it
 * on every bind and count. Tapping anywhere on a row's wrapper sends that row's id to the
 * OnItemClickListener, if one has been set.
 */
package dn.roc.dnfire.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.ExpressInfo;

import java.util.List;

public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.ItemViewHolder> {
    private List<ExpressInfo> dataList;
    /**
     * Needed on bind to look up the fontColor resource for rows whose status isn't "1".
     */
    private Context mcontext;
    public ExpressAdapter(List<ExpressInfo> rescateArr, Context context) {
        dataList = rescateArr;
        mcontext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.express_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // "1" colours the title orange; any other status gets the layout's colour back, so
        // recycled holders don't carry it to other rows. A null readstatus throws.
        if(dataList.get(position).getReadstatus().equals("1")){
            holder.itemTitle.setTextColor(0xfffb6f13);
        } else {
            // The colour resource is resolved through the context given at construction.
            holder.itemTitle.setTextColor(mcontext.getResources().getColor(R.color.fontColor));
        }
        holder.itemTitle.setText(dataList.get(position).getBuyername());
        holder.itemDesc.setText(dataList.get(position).getProductinfo());
        holder.itemTime.setText(dataList.get(position).getFormattime());
        holder.itemState.setText(dataList.get(position).getStatusname());
        // The whole-row wrapper is the tap target; its listener is rebuilt on each bind, so a
        // recycled holder reports its current row's id.
        holder.itemWrap.setOnClickListener(new View.OnClickListener() {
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

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitle;
        public TextView itemDesc;
        public TextView itemTime;
        public TextView itemState;
        /**
         * Wrapping layout of the row, used as the tap target.
         */
        public LinearLayout itemWrap;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.express_adapter_title);
            itemDesc = itemView.findViewById(R.id.express_adapter_desc);
            itemTime = itemView.findViewById(R.id.express_adapter_time);
            itemState = itemView.findViewById(R.id.express_adapter_state);
            itemWrap = itemView.findViewById(R.id.express_adapter_wrap);
        }
    }

    /**
     * Receives only the row's id.
     */
    public interface OnItemClickListener {
        void onClick(String id);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
