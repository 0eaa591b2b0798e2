/*
 * Each test builds a fresh holder, binds it to row 0 and then to row 1, and checks that a state
 * set by row 0 is gone from row 1. The states checked are a stop mark, a reply, a read colour and
 * a brand label. Rows come from JSON through Gson. Each case picks a first row that sets the state
 * and a second row that should clear it.
 */
package dn.roc.dnfire.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dn.roc.dnfire.R;
import dn.roc.dnfire.data.CartItem;
import dn.roc.dnfire.data.Comment;
import dn.roc.dnfire.data.ExpressInfo;
import dn.roc.dnfire.data.GoodsCateItem;
import dn.roc.dnfire.data.IndexGoodsItem;

/** A holder that showed one row and is bound to another, as scrolling does, shows only the new row. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    /**
     * One plain AppCompatActivity per test instance gives a themed context for inflating rows.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * rebound makes a holder of view type 0 under a new RecyclerView with a layout manager, then
     * binds positions 0 and 1 in turn. The raw Adapter cast is needed because the wildcard-typed
     * adapter cannot take a plain holder.
     */
    private View rebound(RecyclerView.Adapter<?> adapter) {
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, 0);
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, 1);
        return holder.itemView;
    }

    /** Two rows read from JSON written with single quotes. */
    private static <T> List<T> rows(Class<T> cls, String json) {
        // Every single quote becomes a double quote, so an apostrophe inside a value would break
        // the JSON. TypeToken builds List<cls>, so Gson returns typed rows instead of maps.
        return new Gson().fromJson(json.replace('\'', '"'), TypeToken.getParameterized(List.class, cls).getType());
    }

    @Test
    public void marksRepliesBrandsAndColoursFollowTheNewRow() {
        // Row 0 is stopped and row 1 is not, so the stop mark must be hidden after rebinding.
        View collect = rebound(new CollectAdapter(rows(GoodsCateItem.class, "[{'stop':'1'},{'stop':'0'}]"), activity));
        assertEquals(View.GONE, collect.findViewById(R.id.co_stop).getVisibility());

        XunjiaAdapter cart = new XunjiaAdapter(rows(CartItem.class, "[{'is_stop':'1'},{'is_stop':'0'}]"), activity);
        // An empty selected list is given before binding, so no row counts as chosen.
        cart.setSelectedList(new ArrayList<>());
        assertEquals(View.GONE, rebound(cart).findViewById(R.id.xunjia_stop).getVisibility());

        // Row 0 has a reply and row 1 is an empty object, so the reply view must be hidden.
        View comment = rebound(new CommentAdapter(rows(Comment.class, "[{'scontent':'感谢您的评价！'},{}]"), activity));
        assertEquals(View.GONE, comment.findViewById(R.id.comment_repeat).getVisibility());

        // Row 0 has readstatus 1 and row 1 has 0, and the title must show fontColor for row 1.
        View express = rebound(new ExpressAdapter(rows(ExpressInfo.class, "[{'readstatus':'1'},{'readstatus':'0'}]"), activity));
        assertEquals(activity.getResources().getColor(R.color.fontColor),
                ((TextView) express.findViewById(R.id.express_adapter_title)).getCurrentTextColor());

        // Row 0 holds the literal string "null" as its brand and row 1 a real brand, so the label
        // must show, prefixed. In the reverse case, with no brand on row 1, the label must be
        // hidden.
        TextView brand = rebound(new GoodsAboutListAdapetr(rows(IndexGoodsItem.class,
                "[{'goods_brand':'null'},{'goods_brand':'海湾'}]"), activity)).findViewById(R.id.goodsaboutlist_brand);
        assertEquals(View.VISIBLE, brand.getVisibility());
        assertEquals("品牌：海湾", brand.getText().toString());
        brand = rebound(new GoodsAboutListAdapetr(rows(IndexGoodsItem.class, "[{'goods_brand':'海湾'},{}]"), activity))
                .findViewById(R.id.goodsaboutlist_brand);
        assertEquals(View.GONE, brand.getVisibility());
    }

    @Test
    public void aLeftGoodsWithoutAStopValueStillOpensItself() {
        // The double-column adapter takes pairs. The second pair has one goods with no stop field,
        // and tapping its first column after rebinding must open 1003, not 1001.
        List<List<GoodsCateItem>> rows = new ArrayList<>();
        rows.add(rows(GoodsCateItem.class, "[{'id':'1001','stop':'0'},{'id':'1002','stop':'0'}]"));
        rows.add(rows(GoodsCateItem.class, "[{'id':'1003'}]"));
        GoodsListDoubleColumnAdapter adapter = new GoodsListDoubleColumnAdapter(rows, activity);
        // A one-cell array lets the listener lambda record the opened id.
        String[] opened = new String[1];
        adapter.setOnItemClickListener(id -> opened[0] = id);
        rebound(adapter).findViewById(R.id.goodslistdoublecolumn_one).performClick();
        assertEquals("1003", opened[0]);
    }
}
