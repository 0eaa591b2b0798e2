/*
 * Lists comment entries in a RecyclerView, one row per Comment. Each row shows the comment text
 * and its formatted time. When a reply exists, the row also shows it inside a wrapper that is
 * otherwise hidden. onCreateViewHolder inflates the row and ItemViewHolder caches the four views,
 * and onBindViewHolder fills them in order for the bound position.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.Comment;

import java.util.List;

public class MineServiceAdapter extends RecyclerView.Adapter<MineServiceAdapter.ItemViewHolder> {

    private List<Comment> dataList;
    private Context mcontext;
    /**
     * Holds a listener registered through setOnItemClickListener; null until that call.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        public void onClick(String id);
    }

    public void setOnItemClickListener(MineServiceAdapter.OnItemClickListener listener){
        this.mListener = listener;
    }

    // 传递数据给适配器
    public MineServiceAdapter(List<Comment> dataList, Context context) {
        this.dataList = dataList;
        mcontext = context;
    }

    @Override
    public MineServiceAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mineservice_adapter, parent, false);
        // 实例化viewholder
        ItemViewHolder viewHolder = new ItemViewHolder(v);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MineServiceAdapter.ItemViewHolder holder, int position) {
        // 绑定数据
        holder.comment.setText(dataList.get(position).getContent());
        holder.time.setText(dataList.get(position).getFormattime());
        // A failure while showing the reply is printed and skipped, leaving the comment and time
        // already set.
        try{
            String scontent = dataList.get(position).getScontent();
            // Only a null reply hides the wrapper; an empty string still shows it, with blank
            // reply text.
            if(scontent != null){
                holder.repeat.setText(scontent);
                // Visibility is set on both branches because a reused holder may still have the
                // wrapper visible from a row that had a reply.
                holder.repeatWrap.setVisibility(View.VISIBLE);
            }else{
                holder.repeatWrap.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            System.out.println(ex);
        }
    }

    @Override
    public int getItemCount() {
        // One row per comment; an empty list shows nothing.
        return dataList.size();
    }

    // 重写自定义的viewholder
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView comment;
        public TextView time;
        public TextView repeat;
        public LinearLayout repeatWrap;



        /**
         * Finds the comment, reply, reply wrapper and time views once per inflated row so each
         * bind reuses them.
         */
        public ItemViewHolder(View v) {
            super(v);

            comment = v.findViewById(R.id.mineservice_mycomment);
            repeat = v.findViewById(R.id.mineservice_repeat);
            repeatWrap = v.findViewById(R.id.mineservice_repeatWrap);
            time = v.findViewById(R.id.mineservice_time);
        }
    }
}
