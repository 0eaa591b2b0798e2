/*
 * Shows the user's profile page in a JavaScript-enabled WebView and answers the page's file-upload
 * requests with an image chosen on the device. The WebChromeClient stores the page's callback, in
 * uploadMessage from the openFileChooser overloads or in uploadMessageAboveL from
 * onShowFileChooser, and then opens a system chooser limited to images. onActivityResult sends the
 * picked Uri or Uris to whichever callback is waiting and then clears it. The page address carries
 * the user id that checkLogin returned.
 */
package dn.roc.dnfire.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import dn.roc.dnfire.R;
import dn.roc.dnfire.common.HttpMethod;
import dn.roc.dnfire.common.UserFunction;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//我的-登录进来的设置界面
public class MinesetActivity extends AppCompatActivity {

    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://www.app.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    public HttpMethod request = retrofit.create(HttpMethod.class);

    private WebView userinfo;

    /**
     * Set from checkLogin in onCreate and appended to the profile page address.
     */
    private int userid = -1;

    /**
     * Request code that lets onActivityResult tell the chooser's result apart from any other
     * result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending single-Uri callback; it is set by the openFileChooser overloads and cleared once it
     * has been answered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; it is answered in onActivityResultAboveL
     * and cleared there.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineset);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        ImageView mySetBack = findViewById(R.id.mineset_back);
        mySetBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MinesetActivity.this.finish();
            }
        });

        // Must run before loadUrl, because the id becomes part of the page address.
        this.userid = UserFunction.checkLogin(this, this);

        this.userinfo = findViewById(R.id.mineset_userinfo);
        userinfo.getSettings().setJavaScriptEnabled(true);
        userinfo.setWebChromeClient(new WebChromeClient(){
            // These three overloads carry no @Override; each only stores the single-Uri callback
            // and opens the image chooser.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                uploadMessage = uploadFile;
                MinesetActivity.this.openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                uploadMessage = uploadFile;
                MinesetActivity.this.openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                uploadMessage = uploadFile;
                MinesetActivity.this.openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true below tells the WebView that the app will answer this callback,
                // which onActivityResultAboveL does.
                uploadMessageAboveL = filePathCallback;
                MinesetActivity.this.openImageChooserActivity();
                return true;
            }
        });
        userinfo.loadUrl("https://www.app.example/mobile/xunjiadan.php?action=profileandroid&userid="+this.userid);
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择头像"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // When no callback is waiting there is nothing to answer, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null, which the single-Uri callback
            // receives as "no file".
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // When both callbacks are set, the array callback is answered and uploadMessage is
            // left as it is.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so that a later chooser result cannot reach a callback that has already
                // been answered.
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several picked items arrive as ClipData; for example, three items give a
                // three-element array in pick order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, the array is replaced by that single
                // Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The WebView receives null when the pick is cancelled or returns nothing, so the page's
        // upload request is still answered.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also removes the WebView's cached files on disk, not only those in memory.
        this.userinfo.clearCache(true);
    }
}
