package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Arrays;

import dn.roc.dnfire.test.FreshUser;

/** A new user (mobile 1394400xxxx) for each test that changes state, what a screen starts, the pages' bridge. */
public class Shopper {
    /**
     * Supplies the last four digits. It only grows, so no mobile repeats within a run.
     */
    private static int next;

    /** Registers a mobile the stand-in does not know yet, stores its id as a sign-in does, returns the id. */
    static String signIn() throws Exception {
        String mobile;
        // Tries the next number until the code send succeeds, skipping numbers it refuses. The
        // first attempt is 13944000001.
        do mobile = String.format("1394400%04d", ++next);
        while (!"发送成功".equals(FreshUser.api.sendMsg("androidsendcode", mobile).execute().body()));
        return String.valueOf(FreshUser.signIn(mobile));
    }

    /** The latest activity the screen started, which must be of that class. */
    public static Intent started(Activity a, Class<?> cls) {
        // The shadow hands out each started intent once, so a second call checks the next start.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Calls the page's "Blink" bridge as the page's script does. */
    static void blink(WebView page, String param, String type) throws Exception {
        bridge(page, "blink", param, type);
    }

    /** Calls a method of the page's "Blink" bridge. */
    static void bridge(WebView page, String method, String... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Blink");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge argument is a String, so the lookup uses one String parameter per argument.
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Lets the call go through even when the bridge class is not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }
}
