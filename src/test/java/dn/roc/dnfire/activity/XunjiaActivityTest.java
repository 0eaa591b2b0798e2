/*
 * Robolectric tests of the inquiry cart screen. cartWith signs in a new user, adds the given goods
 * to that user's cart through the API, and then opens XunjiaActivity. Opening waits until the list
 * has an adapter or the empty view shows. Rows are reached by adapter position after idling the
 * main looper. The go button's label counts the selected rows, and a submitted inquiry is checked
 * by reopening the cart and seeing what is left.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.FreshUser;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class XunjiaActivityTest {

    /** Signs a new user in with these goods in the cart, and opens the inquiry cart. */
    private static XunjiaActivity cartWith(String... goods) throws Exception {
        // Each call makes a new user, so goods from other tests never appear. The addCart calls
        // run with execute, which blocks, so the items exist before the screen loads.
        String uid = Shopper.signIn();
        for (String id : goods) FreshUser.api.addCart("androidaddcart", uid, id).execute();
        return open();
    }

    private static XunjiaActivity open() {
        XunjiaActivity a = Robolectric.buildActivity(XunjiaActivity.class).setup().get();
        // Either outcome ends the wait: a filled cart gets an adapter, and an empty cart shows the
        // no-data view instead.
        Wait.until(() -> ((RecyclerView) a.findViewById(R.id.xunjia_list)).getAdapter() != null
                || a.findViewById(R.id.xunjia_nodata).getVisibility() == View.VISIBLE);
        return a;
    }

    private static View row(XunjiaActivity a, int i) {
        // Idling first lets pending layout and rebinding after a click finish, so the holder shows
        // the latest state. findViewHolderForAdapterPosition returns null for a row that is not
        // laid out, and the call would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.xunjia_list)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void quantityGoesUpAndDownButNotBelowOne() throws Exception {
        XunjiaActivity a = cartWith("1001", "1026");
        assertEquals("火灾报警控制器JB-QB-GST100", text(row(a, 0), R.id.xunjia_title));
        assertEquals("品牌: 海湾", text(row(a, 0), R.id.xunjia_brand));
        // The first goods has no stop mark, while the second is shown as stopped.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.xunjia_stop).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.xunjia_stop).getVisibility());

        // Minus on a quantity of 1 leaves it at 1. Tracing the clicks: 1, then plus twice gives 3,
        // then minus gives 2. The second row stays at 1 throughout.
        row(a, 0).findViewById(R.id.xunjia_unadd).performClick();
        assertEquals("1", text(row(a, 0), R.id.xunjia_num));
        row(a, 0).findViewById(R.id.xunjia_add).performClick();
        row(a, 0).findViewById(R.id.xunjia_add).performClick();
        assertEquals("3", text(row(a, 0), R.id.xunjia_num));
        row(a, 0).findViewById(R.id.xunjia_unadd).performClick();
        assertEquals("2", text(row(a, 0), R.id.xunjia_num));
        assertEquals("1", text(row(a, 1), R.id.xunjia_num));
    }

    @Test
    public void selectDeleteAndSubmitThroughTheFormChecks() throws Exception {
        XunjiaActivity a = cartWith("1001", "1026", "1030");
        TextView go = a.findViewById(R.id.xunjia_go);
        // Every row starts selected, so the label counts all 3 goods.
        assertEquals("去询价（3）", go.getText().toString());
        // The delete goes to the server, so the test waits for the success toast before counting
        // rows.
        row(a, 2).findViewById(R.id.xunjia_del).performClick();
        Wait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.xunjia_list)).getAdapter().getItemCount());
        assertEquals("去询价（2）", go.getText().toString());
        // Select toggles: the first tap takes the count from 2 to 1, the second brings it back to
        // 2, and the third deselects row 0 again. Only the second goods goes into the inquiry.
        row(a, 0).findViewById(R.id.xunjia_select).performClick();
        assertEquals("去询价（1）", go.getText().toString());
        row(a, 0).findViewById(R.id.xunjia_select).performClick();
        assertEquals("去询价（2）", go.getText().toString());
        row(a, 0).findViewById(R.id.xunjia_select).performClick();

        go.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.xunjia_mask).getVisibility());
        // Each form breaks one rule: a too-short mobile, a one-character contact name, then an
        // address cut short. Each submission must be refused with its own toast.
        String[][] forms = {{"1234", "张三", "江苏省南京市", "手机格式不正确"}, {"13944009999", "张", "江苏省南京市", "联系人填写错误"},
                {"13944009999", "张三", "江苏省南京", "区域影响报价，请填写完整"}};
        for (String[] f : forms) {
            ((EditText) a.findViewById(R.id.xunjia_mobile)).setText(f[0]);
            ((EditText) a.findViewById(R.id.xunjia_username)).setText(f[1]);
            ((EditText) a.findViewById(R.id.xunjia_address)).setText(f[2]);
            a.findViewById(R.id.xunjia_submit).performClick();
            assertEquals(f[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) a.findViewById(R.id.xunjia_address)).setText("江苏省南京市");
        a.findViewById(R.id.xunjia_submit).performClick();
        Wait.until(() -> a.findViewById(R.id.xunjia_success).getVisibility() == View.VISIBLE);
        assertEquals("询价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.xunjia_mask).getVisibility());

        // Submitted goods leave the cart, so reopening shows only the deselected first goods.
        XunjiaActivity left = open();
        assertEquals(1, ((RecyclerView) left.findViewById(R.id.xunjia_list)).getAdapter().getItemCount());
        assertEquals("火灾报警控制器JB-QB-GST100", text(row(left, 0), R.id.xunjia_title));
    }

    @Test
    public void anEmptyCartOrNoSelectionHasNothingToAsk() throws Exception {
        // With no ids the cart is empty: the no-data view shows and the data view is hidden.
        XunjiaActivity empty = cartWith();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.xunjia_nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.xunjia_data).getVisibility());

        XunjiaActivity a = cartWith("1001");
        // The single row starts selected, and one tap clears it. Going on with nothing selected
        // must give the toast and never open the form.
        row(a, 0).findViewById(R.id.xunjia_select).performClick();
        a.findViewById(R.id.xunjia_go).performClick();
        assertEquals("请选择询价商品", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.xunjia_mask).getVisibility());
    }

    @Test
    public void quantityAndDeleteKeepTheMarksThatWereChosen() throws Exception {
        XunjiaActivity a = cartWith("1001", "1026", "1030");
        TextView go = a.findViewById(R.id.xunjia_go);
        // Row 0 is deselected, leaving 2 of 3. A quantity change on row 1 must not touch any
        // selection.
        row(a, 0).findViewById(R.id.xunjia_select).performClick();
        row(a, 1).findViewById(R.id.xunjia_add).performClick();
        assertEquals("去询价（2）", go.getText().toString());
        // Deleting the deselected row 0 keeps the count at 2, and the row that moves up to
        // position 0 keeps its selected mark.
        row(a, 0).findViewById(R.id.xunjia_del).performClick();
        Wait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("去询价（2）", go.getText().toString());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.xunjia_selected).getVisibility());
        // Deselecting the new row 1 leaves one goods to submit. That row's goods is the one left
        // in the cart afterwards.
        row(a, 1).findViewById(R.id.xunjia_select).performClick();
        assertEquals("去询价（1）", go.getText().toString());

        go.performClick();
        ((EditText) a.findViewById(R.id.xunjia_mobile)).setText("13944009999");
        ((EditText) a.findViewById(R.id.xunjia_username)).setText("张三");
        ((EditText) a.findViewById(R.id.xunjia_address)).setText("江苏省南京市");
        a.findViewById(R.id.xunjia_submit).performClick();
        Wait.until(() -> a.findViewById(R.id.xunjia_success).getVisibility() == View.VISIBLE);
        XunjiaActivity left = open();
        assertEquals(1, ((RecyclerView) left.findViewById(R.id.xunjia_list)).getAdapter().getItemCount());
        assertEquals("智能火灾报警控制器NFS100", text(row(left, 0), R.id.xunjia_title));
    }
}
