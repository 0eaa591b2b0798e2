/*
 * Shows tracking steps from a list of ExpressRoute entries, each with its text and time. The first
 * row is styled as the current step, with darker text and a 60 px marker image; every later row
 * gets grey text and a different 40 px marker. Both branches set the colour and the image, so a
 * recycled holder never keeps the other style. A listener can be stored, but its interface
 * declares no callbacks.
 */
package dn.roc.dnfire.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.ExpressRoute;

import java.util.List;

public class ExpressRouteAdapter extends RecyclerView.Adapter<ExpressRouteAdapter.ItemViewHolder> {
    private List<ExpressRoute> dataList;
    private Context mcontext;
    public ExpressRouteAdapter(List<ExpressRoute> rescateArr, Context context) {
        dataList = rescateArr;
        mcontext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressroute_adapter, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // getContext here is ExpressRoute's own getter, whose value is shown as the step text; it
        // isn't an Android Context.
        holder.itemRoute.setText(dataList.get(position).getContext());
        holder.itemTime.setText(dataList.get(position).getFtime());
        if(position==0){
            // Row 0 gets the dark text; the other rows get the layout's grey back.
            holder.itemRoute.setTextColor(0xff141414);
            // Glide loads the bundled mipmap scaled to 60 by 60 px; into() cancels the previous
            // load for this view.
            Glide.with(mcontext)
                    .load(R.mipmap.expressed)
                    .override(60,60)
                    .into(holder.itemPoint);
        }else{
            holder.itemRoute.setTextColor(0xff999999);
            Glide.with(mcontext)
                    .load(R.mipmap.expressing)
                    .override(40,40)
                    .into(holder.itemPoint);
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemPoint;
        public TextView itemRoute;
        public TextView itemTime;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemPoint = itemView.findViewById(R.id.expressdetail_adapter_point);
            itemRoute = itemView.findViewById(R.id.expressdetail_adapter_route);
            itemTime = itemView.findViewById(R.id.expressdetail_adapter_time);
        }
    }

    /**
     * Declares no methods, so a listener set here receives nothing.
     */
    public interface OnItemClickListener {
    }
    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
