/*
 * Binds a list of Notice records into RecyclerView rows that show the brand name and title, and
 * passes a tapped row's fields to one listener set by the caller. The adapter keeps the caller's
 * list itself, not a copy. Every bind and every count reads that list directly, so the caller must
 * notify the adapter after changing it.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.Notice;

import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter<MyNoticeAdapter.ItemViewHolder> {

    private Context mcontext;
    private List<Notice> dataList;
    private OnItemClickListener mListener;

    /**
     * On a tap, receives the notice's item id, type, read id and brand name, so the caller can act
     * without looking the row up again.
     */
    public interface OnItemClickListener {
        void onClick(String id, String type, String readid, String brandName);
    }

    /**
     * Can be set at any time; taps while it is unset or null are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView itemTitle;
        public TextView itemType;
        public LinearLayout itemWrap;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.mynotice_title);
            itemType = itemView.findViewById(R.id.mynotice_type);
            itemWrap = itemView.findViewById(R.id.mynotice_wrap);

        }

    }

    public MyNoticeAdapter(List<Notice> datalist, Context context) {
        dataList = datalist;
        mcontext = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mynotice_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        // The brand name goes into the view held as itemType; no type field is shown.
        holder.itemType.setText(dataList.get(position).getBrand_name());
        holder.itemTitle.setText(dataList.get(position).getTitle());

        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still gets taps on rows already on screen.
        holder.itemWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(dataList.get(position).getItemid(), dataList.get(position).getType(), dataList.get(position).getReadid(), dataList.get(position).getBrand_name());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
