/*
 * Polls a condition, idling the main looper before each check and sleeping 50 ms between tries, so
 * answers from background network threads can be delivered; fails after about ten seconds of
 * wall-clock time.
 */
package dn.roc.dnfire.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the stand-in's answer has reached the views. */
public class Wait {

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the callbacks posted from background threads before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("no answer from the stand-in in time");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
