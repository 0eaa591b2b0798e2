/*
 * Shows a list of NewsItem rows in a RecyclerView, each with a title and a delete control. The
 * adapter keeps the list object the caller passed in, without copying it, so changes to that list
 * reach the screen only after the caller notifies the adapter. Taps go to the OnItemClickListener
 * set through setOnItemClickListener: the title sends the row's id, and the delete control sends
 * the id and the position.
 */
package dn.roc.dnfire.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.NewsItem;

import java.util.List;

public class ArticleItemAdapter extends RecyclerView.Adapter<ArticleItemAdapter.ItemViewHolder> {
    /**
     * The same list object the caller passed in; getItemCount and every bind read it directly.
     */
    private List<NewsItem> dataList;
    private Context mcontext;
    public ArticleItemAdapter(List<NewsItem> rescateArr, Context context) {
        dataList = rescateArr;
        mcontext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the parent without attaching it; RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_articleitem, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.itemTitle.setText(dataList.get(position).getTitle());
        // Listeners are replaced on every bind, so a recycled holder reports the row it now shows,
        // using the position captured at bind time.
        holder.itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on a tap until a listener has been set.
                if(mListener != null) {
                    mListener.onClick(dataList.get(position).getId());
                }
            }
        });
        holder.itemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onDel(dataList.get(position).getId(),position);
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
        public TextView itemDel;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.articleitem_title);
            itemDel = itemView.findViewById(R.id.articleitem_del);
        }
    }

    /**
     * onDel receives the bound position along with the id; onClick receives only the id.
     */
    public interface OnItemClickListener {
        void onDel(String id,int position);
        void onClick(String id);
    }
    /**
     * Null until setOnItemClickListener is called; clicks read it at tap time, so it can be set or
     * replaced after rows are bound.
     */
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
