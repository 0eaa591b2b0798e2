/*
 * Static helpers used across the screens. Login state lives in the "userInfo" shared preferences
 * as a string user id: getUseridSimple parses it, and checkLogin also opens LoginActivity when the
 * id is not positive. CancellationActivity overwrites this id when an account is removed. The
 * other helpers start intents for dialing and detail pages, set a launcher badge count through a
 * content provider, and build QMUI bottom sheets. One sheet is a plain list whose taps can dial a
 * number; the other is a share grid that sends a link to WeChat or QQ through their SDKs.
 */
package dn.roc.dnfire.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.List;

import dn.roc.dnfire.R;
import dn.roc.dnfire.activity.IndexActivity;
import dn.roc.dnfire.activity.LoginActivity;

/**
 * Helpers shared by the screens: login state, phone calls, detail pages, badge and bottom sheets.
 */
public class UserFunction {

    // 返回用户id，未登录时打开登录页
    public static int checkLogin(Context context, Activity activity) {
        int userid = getUseridSimple(context);
        // A non-positive id covers both the "-1" default and any other negative stored value. The
        // caller still gets the id back and must check it, because starting LoginActivity does not
        // stop the caller.
        if (userid <= 0) {
            activity.startActivity(new Intent(context, LoginActivity.class));
        }
        return userid;
    }

    // LoginActivity stores the id as a string; -1 when nobody signed in
    public static int getUseridSimple(Context context) {
        // Falls back to "-1" when no id has ever been stored, so a fresh install reads as signed
        // out.
        return Integer.parseInt(context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userid", "-1"));
    }

    public static boolean checkMobile(String mobile) {
        // matches requires the whole string to fit: a 1, then a digit from 3 to 9, then nine more
        // digits, 11 in all. "13912345678" passes, "12912345678" fails at the second digit, and a
        // 12-digit string fails on length.
        return mobile.matches("1[3-9]\\d{9}");
    }

    public static void callPhone(String phone, Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static DisplayMetrics getDisplay(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void toGoodsDetail(Context context, Class cls, String id) {
        Intent intent = new Intent(context, cls);
        // The target screens read the id from the "id" extra, and toNewsDetail uses the same key.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void toNewsDetail(Context context, Class cls, String id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    // 华为桌面角标，其他桌面没有这个provider
    public static void huaweiSetBadgeNum(int num, Context context) {
        try {
            // The extras name this app and IndexActivity as the owner of the icon and carry the
            // count.
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", IndexActivity.class.getName());
            extra.putInt("badgenumber", num);
            // On launchers without this provider the call throws; the exception is printed and
            // swallowed, so callers never see a failure.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // type "manufactor": items are the roles, values the numbers; a tap dials the number
    public static void showSimpleBottomSheetList(final Context context, Activity activity, boolean gravityCenter, boolean addCancelBtn, boolean withIcon,
                                                 CharSequence title, List<String> items, boolean allowDragDismiss, boolean withMark,
                                                 final String type, final List<String> values) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
        builder.setGravityCenter(gravityCenter)
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // position indexes into values, so for "manufactor" the values must line
                        // up with the items one to one. For any other type, a tap only closes the
                        // sheet.
                        if ("manufactor".equals(type)) {
                            callPhone(values.get(position), context);
                        }
                    }
                });
        for (int i = 0; i < items.size(); i++) {
            // For example, items ["Sales"] and values ["123"] give the row "Sales  123", and
            // tapping that row dials 123.
            String text = "manufactor".equals(type) ? items.get(i) + "  " + values.get(i) : items.get(i);
            if (withIcon) {
                // When withIcon is set, every row gets the same icon.
                builder.addItem(ContextCompat.getDrawable(context, R.drawable.ic_icon), text);
            } else {
                builder.addItem(text);
            }
        }
        builder.build().show();
    }

    // 分享：微信好友、朋友圈、QQ，链接为 url + id
    public static void showSimpleBottomSheetGrid(final Context context, final Activity activity, final ImageView thumb, final String id,
                                                 final String title, final String desc, final String url, final String thumbUrl) {
        final int TAG_WX_FRIEND = 0, TAG_WX_TIMELINE = 1, TAG_QQ = 2;
        new QMUIBottomSheet.BottomGridSheetBuilder(activity)
                .addItem(R.drawable.ic_icon, "微信好友", TAG_WX_FRIEND, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_icon, "朋友圈", TAG_WX_TIMELINE, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_icon, "QQ", TAG_QQ, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setAddCancelBtn(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        // The tag given to addItem is read back from the tapped cell and decides
                        // the share target.
                        int tag = (int) itemView.getTag();
                        if (tag == TAG_QQ) {
                            Bundle params = new Bundle();
                            params.putString("title", title);
                            params.putString("summary", desc);
                            // The shared link is url with id appended; for example, url
                            // ".../a?id=" and id "5" give ".../a?id=5".
                            params.putString("targetUrl", url + id);
                            params.putString("imageUrl", thumbUrl);
                            Tencent.createInstance(QqApi.APP_ID, context.getApplicationContext()).shareToQQ(activity, params);
                        } else {
                            // The WeChat API object is created and registered again on each tap.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, WxApi.APP_ID, true);
                            api.registerApp(WxApi.APP_ID);
                            WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url + id));
                            msg.title = title;
                            msg.description = desc;
                            Drawable d = thumb.getDrawable();
                            // A thumbnail is added only when the ImageView holds a bitmap, and it
                            // is scaled to 120×120 px; otherwise the message is sent without one.
                            if (d instanceof BitmapDrawable) {
                                msg.setThumbImage(Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(), 120, 120, true));
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The timestamp gives each request its own transaction id.
                            req.transaction = "webpage" + System.currentTimeMillis();
                            req.message = msg;
                            // Tag 0 sends the link to a chat, and tag 1 sends it to the timeline.
                            req.scene = tag == TAG_WX_FRIEND ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            api.sendReq(req);
                        }
                    }
                })
                .build().show();
    }
}
