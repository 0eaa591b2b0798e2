/*
 * Robolectric tests that open the app's web-page screens (theme page, web holder, profile page and
 * document library) with their intent extras, and check the URL each WebView last loaded. They
 * then call the page's JavaScript bridge and check which activity, if any, that call started.
 * blink makes one bridge call and takes the next started intent, and opens matches that intent
 * against a screen class and its extras. bridgeOpensScreens runs the same set of bridge checks for
 * the theme page and the web holder.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Share;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Share.QQ.class, Share.WeChat.class})
public class WebPagesTest {

    /** Calls a method of the page's "Blink" bridge and returns the screen it started, if any. */
    static Intent blink(Activity a, WebView web, String method, String... args) throws Exception {
        // The bridge call runs first and its started intent is then taken off Robolectric's queue.
        // A call that starts nothing returns null only if every earlier start was already taken by
        // an earlier blink.
        Shopper.bridge(web, method, args);
        return shadowOf(a).getNextStartedActivity();
    }

    // Extras are key and value pairs: index k is the key and k + 1 the expected string. For
    // example ("id", "1027") checks getStringExtra("id") equals "1027". An odd-length list runs
    // past the end of the array, and a null intent fails on getComponent.
    static void opens(Intent i, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
    }

    /** The bridge calls the theme and web holder pages share. */
    static void bridgeOpensScreens(Activity a, WebView web) throws Exception {
        // Each blink call passes an id and a type, and the type picks the screen. The id lands
        // under the extra that screen reads. Brand pages also get cateid "0" and category pages
        // get brandid "0", both with the same fixed name as their title.
        opens(blink(a, web, "blink", "1027", "goods"), GoodsDetailActivity.class, "id", "1027");
        opens(blink(a, web, "blink", "100", "article"), NewsDetailActivity.class, "id", "100");
        opens(blink(a, web, "blink", "17", "brand"), GoodsBrandActivity.class, "brandid", "17", "cateid", "0", "brandname", "示例商城");
        opens(blink(a, web, "blink", "5", "category"), GoodsCateActivity.class, "cateid", "5", "brandid", "0", "catename", "示例商城");
        opens(blink(a, web, "blink", "/images/a.png", "image"), ImageShowActivity.class, "url", "/images/a.png");
        // An unrecognised type must start nothing, so blink returns null.
        assertNull(blink(a, web, "blink", "1", "unknown"));
    }

    @Test
    public void themePageLoadsItsPathAndItsBridgeOpensScreens() throws Exception {
        // The url extra is relative: the page is expected to load it under the site's https origin
        // with its query string kept.
        Intent in = new Intent().putExtra("url", "/mobile/zt/huobao/?ch=a").putExtra("title", "火爆专区");
        Activity a = Robolectric.buildActivity(ThemeDetailActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.themedetail_detail);
        assertEquals("https://www.shop.example/mobile/zt/huobao/?ch=a", shadowOf(web).getLastLoadedUrl());
        assertEquals("火爆专区", ((TextView) a.findViewById(R.id.themedetail_topTitle)).getText().toString());
        bridgeOpensScreens(a, web);
    }

    @Test
    public void webHolderLoadsItsUrlAndItsBridgeOpensScreensAndGoesBack() throws Exception {
        Activity a = Robolectric.buildActivity(WapHolderActivity.class,
                new Intent().putExtra("url", "https://www.shop.example/mobile/zt/")).setup().get();
        WebView web = a.findViewById(R.id.wapholder_detail);
        assertEquals("https://www.shop.example/mobile/zt/", shadowOf(web).getLastLoadedUrl());
        // The web holder must refuse mixed http content on its https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        bridgeOpensScreens(a, web);
        // tocatebrand takes the name, the category id and the brand id, in that order, and all
        // three must reach the category screen.
        opens(blink(a, web, "tocatebrand", "报警器", "3", "17"), GoodsCateActivity.class, "catename", "报警器", "cateid", "3", "brandid", "17");
        // The "back" type with an empty id closes the holder instead of opening a screen.
        blink(a, web, "blink", "", "back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void webHolderShareHandsOnTheLinkAndTitleInTheirPlaces() throws Exception {
        Activity a = Robolectric.buildActivity(WapHolderActivity.class,
                new Intent().putExtra("url", "https://www.shop.example/mobile/zt/")).setup().get();
        // The bshare arguments come in this order: link, title, summary, image. Tapping "QQ" then
        // picks that entry from the share sheet.
        blink(a, a.findViewById(R.id.wapholder_detail), "bshare", "https://www.shop.example/zt/1", "春季特惠", "满减活动", "https://www.shop.example/t.png");
        Share.tap("QQ");
        Bundle qq = Share.qq;
        assertEquals("https://www.shop.example/zt/1", qq.getString("targetUrl"));
        assertEquals("春季特惠", qq.getString("title"));
        assertEquals("满减活动", qq.getString("summary"));
        assertEquals("https://www.shop.example/t.png", qq.getString("imageUrl"));
    }

    @Test
    public void profilePageAndThePictureChosenForIt() {
        // The sign-in happens before the activity is built, so the profile URL carries userid=1.
        Standin.signIn("1");
        Activity a = Robolectric.buildActivity(MinesetActivity.class).setup().get();
        WebView web = a.findViewById(R.id.mineset_userinfo);
        assertEquals("https://www.app.example/mobile/xunjiadan.php?action=profileandroid&userid=1", shadowOf(web).getLastLoadedUrl());

        // got::set acts as the chooser's value callback, so got holds whatever the page would
        // receive.
        AtomicReference<Uri[]> got = new AtomicReference<>();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A RESULT_OK result with the picture as its data must hand exactly that one Uri back to
        // the callback.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, got.get());

        // got is preset to an empty array, so a later null proves that cancelling called the
        // callback with null rather than skipping it.
        got.set(new Uri[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get());
    }

    // Builds the library screen for one document id and returns the URL its WebView loads.
    static String libraryUrl(String libid) {
        Activity a = Robolectric.buildActivity(LibraryActivity.class, new Intent().putExtra("libid", libid)).setup().get();
        WebView web = a.findViewById(R.id.library_web);
        // The URL is loaded only after setup returns, so the helper polls until one is recorded.
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void libraryShowsPdfInTheSiteViewerAndOfficeFilesInTheOnlineViewer() {
        // A pdf goes to the site's own viewer, with the upload path as source. A docx goes to the
        // Office online viewer, whose src has no scheme.
        assertEquals("https://new.doclibrary.example/library/applibrarydetail?source=uploads/wenku/1101.pdf", libraryUrl("1101"));
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=new.doclibrary.example/uploads/wenku/1103.docx", libraryUrl("1103"));
    }
}
