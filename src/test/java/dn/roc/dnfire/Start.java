/*
 * Runs the launcher screen under Robolectric with native graphics on a 360x740dp xhdpi
 * configuration, saves it as a PNG and prints its visible texts. The test builds IndexActivity,
 * stops the splash ads through Splash and advances the main looper. It then waits until the
 * new-goods list has items and draws the decor view into a bitmap. print walks the view tree depth
 * first.
 */
package dn.roc.dnfire;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.test.Splash;
import dn.roc.dnfire.test.Wait;

/**
 * The start (README): launches the launcher activity against the stand-in, lets the splash run out,
 * writes target/start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Splash.stopAds(activity);
        // Idling the main looper for five seconds of virtual time lets posted splash timers fire
        // without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView goods = activity.findViewById(R.id.index_new_goods);
        Wait.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // One more second lets the list lay out and bind the rows it has just received before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; here the screen is 720 by 1480
        // pixels, because xhdpi doubles 360 by 740 dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png; texts shown:");
        print(root);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // entirely; empty TextViews are skipped as well.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
