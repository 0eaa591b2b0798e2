/*
 * Binds a list of Comment entries as rows with the author's portrait, name, text and time, plus a
 * reply block with its own text and time. On each bind, values go from the caller's list into the
 * holder views, and Glide fetches the portrait from the address the comment carries. The reply
 * block is shown only when the comment has reply text. A listener can be stored through
 * setOnItemClickListener.
 */
package dn.roc.dnfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.Comment;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ItemViewHolder> {

    private List<Comment> dataList;
    /**
     * Used as the Glide request context.
     */
    private Context mcontext;

    public CommentAdapter(List<Comment> dataList, Context mcontext) {
        this.dataList = dataList;
        this.mcontext = mcontext;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.username.setText(dataList.get(position).getUser_name());
        holder.content.setText(dataList.get(position).getContent());
        holder.formattime.setText(dataList.get(position).getFormattime());
        // Glide rounds the portrait's corners with a 500 px radius before showing it; into() also
        // cancels any earlier load into this recycled view.
        Glide.with(mcontext)
                .load(dataList.get(position).getPortrait())
                .transform(new RoundedCorners(500))
                .into(holder.portrait);
        //评论回复
        try {
            String sCtent = dataList.get(position).getScontent();
            // A null or empty reply hides the block, so a recycled holder doesn't show a stale
            // reply.
            if (sCtent != null && sCtent.length()>0){
                // The reply time is read only when there is reply text.
                String sFtime = dataList.get(position).getSformattime();
                holder.scontent.setText(sCtent);
                holder.sformattime.setText(sFtime);
                holder.repeat.setVisibility(View.VISIBLE);
            } else {
                holder.repeat.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any exception while reading or showing the reply is printed and swallowed. The reply
            // block then keeps the visibility the holder last had, and the fields bound above stay
            // as set.
            System.out.println(e);
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView portrait;
        public TextView username;
        public TextView content;
        public TextView formattime;

        public TextView scontent;
        public TextView sformattime;
        /**
         * Container for the reply text and time; its visibility shows or hides the whole reply
         * block.
         */
        public LinearLayout repeat;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.comment_portrait);
            username = itemView.findViewById(R.id.comment_username);
            content = itemView.findViewById(R.id.comment_content);
            formattime = itemView.findViewById(R.id.comment_formattime);
            scontent = itemView.findViewById(R.id.comment_scontent);
            sformattime = itemView.findViewById(R.id.comment_sformattime);
            repeat = itemView.findViewById(R.id.comment_repeat);
        }
    }

    /**
     * Callback that takes a reply text; the listener is stored by setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onClick(String scontent);
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
