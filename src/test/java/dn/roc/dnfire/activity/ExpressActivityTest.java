/*
 * Covers the shipment list and its route detail. Signed in as user 1, the list shows two
 * shipments, and tapping one opens ExpressDetailActivity with its expressid. The detail page shows
 * the project, the product and the route steps. Signed-out use, an unknown or missing expressid,
 * an error answer and no network all end on the no-data views. text reads a TextView found under
 * any root view.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class ExpressActivityTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shipmentsListOpensTheRouteOfTheTappedOne() {
        Standin.signIn("1");
        ExpressActivity list = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.express_list);
        // Rows are read as RecyclerView children, which works because both fit on screen; waiting
        // for two children also waits for the fetch.
        Wait.until(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.express_nodata).getVisibility());
        assertEquals("城东商业综合体项目", text(rows.getChildAt(0), R.id.express_adapter_title));
        assertEquals("运输中", text(rows.getChildAt(0), R.id.express_adapter_state));
        // 501 has an unread update (no test opens it), 502 has none
        assertEquals(0xfffb6f13, ((TextView) rows.getChildAt(0).findViewById(R.id.express_adapter_title)).getCurrentTextColor());
        // The first title must use the colour value 0xfffb6f13 and the second must not, so the
        // highlight follows the unread update.
        assertNotEquals(0xfffb6f13, ((TextView) rows.getChildAt(1).findViewById(R.id.express_adapter_title)).getCurrentTextColor());

        // Tapping the second row must pass 502, the shipment with no unread update.
        rows.getChildAt(1).performClick();
        Intent route = Shopper.started(list, ExpressDetailActivity.class);
        assertEquals("502", route.getStringExtra("expressid"));

        Activity detail = Robolectric.buildActivity(ExpressDetailActivity.class, route).setup().get();
        RecyclerView steps = detail.findViewById(R.id.expressdetail_list);
        Wait.until(() -> steps.getChildCount() == 2);
        assertEquals("滨河学校改造项目", text(detail.getWindow().getDecorView(), R.id.expressdetail_project));
        assertEquals("应急照明灯×30", text(detail.getWindow().getDecorView(), R.id.expressdetail_product));
        assertEquals("已签收，签收人：门卫", text(steps.getChildAt(0), R.id.expressdetail_adapter_route));
        assertEquals("2024-04-20 09:00", text(steps.getChildAt(1), R.id.expressdetail_adapter_time));
        assertEquals(View.GONE, detail.findViewById(R.id.expressdetail_nodata).getVisibility());

        // express_index finishes the list with result code 222, the same code
        // CancellationActivityTest expects.
        list.findViewById(R.id.express_index).performClick();
        assertEquals(222, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void signedOutOrUnknownShipmentShowsNoData() {
        // With no stored user, the list opens login and shows no-data. The detail page shows
        // no-data after the fetch for an id the server does not know. With no expressid at all it
        // shows no-data straight after setup, with no wait.
        ExpressActivity list = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        Shopper.started(list, LoginActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.express_nodata).getVisibility());

        Activity detail = Robolectric.buildActivity(ExpressDetailActivity.class,
                new Intent().putExtra("expressid", "999")).setup().get();
        Wait.until(() -> detail.findViewById(R.id.expressdetail_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, Robolectric.buildActivity(ExpressDetailActivity.class).setup().get()
                .findViewById(R.id.expressdetail_nodata).getVisibility());
    }

    @Test
    public void anErrorStatusOrNoNetworkShowsNoData() {
        Standin.signIn("1");
        // Both requests are replaced before setup because each screen fetches during setup.
        // offline covers the no-network case and unserved the error status, and a single
        // Standin.answered settles both.
        ActivityController<ExpressActivity> list = Robolectric.buildActivity(ExpressActivity.class);
        list.get().request = Standin.unserved;
        list.setup();
        ActivityController<ExpressDetailActivity> detail = Robolectric.buildActivity(ExpressDetailActivity.class,
                new Intent().putExtra("expressid", "502"));
        detail.get().request = Standin.offline;
        detail.setup();
        Standin.answered();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.express_nodata).getVisibility());
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.expressdetail_nodata).getVisibility());
    }
}
