package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.IOException;
import java.lang.reflect.Method;

import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.test.Standin;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** A new user (mobile 1394400xxxx) for each test that changes state, the stand-in's calls to seed it, what a screen starts. */
class Shopper {
    static final HttpMethod api = new Retrofit.Builder().baseUrl("https://www.shop.example/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(HttpMethod.class);
    private static int next;

    /** Registers a mobile the stand-in does not know yet, stores its id as a sign-in does, returns the id. */
    static String signIn() throws IOException {
        String mobile;
        do mobile = String.format("1394400%04d", ++next);
        while (!"发送成功".equals(api.sendMsg("androidsendcode", mobile).execute().body()));
        api.register("androidregister", mobile, Standin.codeFor(mobile), "123456").execute();
        String id = api.login("androidlogin", mobile, "123456").execute().body();
        Standin.signIn(id);
        return id;
    }

    /** The latest activity the screen started, which must be of that class. */
    static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Calls the page's "Blink" bridge as the page's script does. */
    static void blink(WebView page, String param, String type) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Blink");
        Method blink = bridge.getClass().getMethod("blink", String.class, String.class);
        blink.setAccessible(true);
        blink.invoke(bridge, param, type);
    }
}
