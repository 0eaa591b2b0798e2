/*
 * Drives LoginActivity under Robolectric through its login, register and forgot-password forms. It
 * types into fields, clicks buttons, then checks toasts, which form is visible and the user id
 * stored in the "userInfo" preferences. The helpers build on each other: code enters a mobile,
 * asks for a code, waits for the success toast and types the code from Standin.codeFor. signUp
 * chains register, login and the finish check, and the reset test reuses it to create its account
 * first. Steps that depend on a reply use Wait.until instead of asserting at once.
 */
package dn.roc.dnfire.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dn.roc.dnfire.R;
import dn.roc.dnfire.test.Standin;
import dn.roc.dnfire.test.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Expected toast texts shared by the register, forget and login checks; click compares them
     * with assertEquals, so they must match the shown text exactly.
     */
    static final String BAD_MOBILE = "手机格式不正确", SHORT_PWD = "密码不能少于6位";

    static LoginActivity open() {
        // setup() runs create, start and resume, so the views exist and findViewById works as soon
        // as this returns.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        // A null toast skips the check, for clicks whose outcome arrives later and is awaited
        // separately. Otherwise only the latest toast is read, so a toast left over from an
        // earlier step would still match if this click showed none.
        if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static String userid() {
        // Reads the same file and key that a sign-in is checked against; the "-1" default is what
        // tests compare with to show that no id was stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userid", "-1");
    }

    static void shown(Activity a, int form, int mobileField, String mobile) {
        // The switch to another form is awaited, and only then must that form's mobile field hold
        // the number carried over from the previous form.
        Wait.until(() -> a.findViewById(form).getVisibility() == View.VISIBLE);
        assertEquals(mobile, ((TextView) a.findViewById(mobileField)).getText().toString());
    }

    static void code(Activity a, int mobileField, int button, int codeField, String mobile) throws Exception {
        type(a, mobileField, mobile);
        click(a, button, null);
        // The code is typed only after the success toast, so the code request has been answered
        // before the form is submitted.
        Wait.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(a, codeField, Standin.codeFor(mobile));
    }

    /** Registers a fresh mobile through the register form and signs in with it; returns the stored user id. */
    static String signUp(String mobile, String pwd) throws Exception {
        LoginActivity a = open();
        // The register fields are used only after switching to the register form.
        click(a, R.id.toRegister_btn, null);
        code(a, R.id.register_mobile, R.id.register_getCode, R.id.register_code, mobile);
        type(a, R.id.register_pwd1, pwd);
        type(a, R.id.register_pwd2, pwd);
        click(a, R.id.register_action, null);
        // After registering, the login form must appear with the mobile already filled in; the
        // password is typed again before logging in.
        shown(a, R.id.login_wrap, R.id.login_mobile, mobile);
        type(a, R.id.login_pwd, pwd);
        click(a, R.id.login_action, null);
        // The id is read only once the activity is finishing, which marks a completed login.
        Wait.until(a::isFinishing);
        return userid();
    }

    @Test
    public void registerWithThePrintedCodeThenLoginStoresTheUserIdAndCloses() throws Exception {
        // An id above 4 shows that a number replaced the "-1" default; parseInt throws if the
        // stored value is not a number.
        assertTrue(Integer.parseInt(signUp("13922000001", "abcdef")) > 4);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        // The account is created with 111111; the reset then sets 222222 on the same mobile.
        signUp("13922000002", "111111");
        LoginActivity a = open();
        click(a, R.id.toForget_btn, null);
        code(a, R.id.forget_mobile, R.id.forget_getCode, R.id.forget_code, "13922000002");
        type(a, R.id.forget_pwd1, "222222");
        type(a, R.id.forget_pwd2, "222222");
        click(a, R.id.forget_action, null);
        shown(a, R.id.login_wrap, R.id.login_mobile, "13922000002");
        type(a, R.id.login_pwd, "111111");
        click(a, R.id.login_action, null);
        // The old password must now bring the error toast and leave the activity open; only the
        // new one logs in.
        Wait.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        type(a, R.id.login_pwd, "222222");
        click(a, R.id.login_action, null);
        Wait.until(a::isFinishing);
        assertTrue(Integer.parseInt(userid()) > 4);
    }

    @Test
    public void eachFormStopsAtItsFirstBadField() {
        LoginActivity a = open();
        // Each row lists one form's views in the order mobile, code, password, repeated password,
        // submit button, get-code button, so f[4] submits and f[5] asks for a code.
        for (int[] f : new int[][]{
                {R.id.register_mobile, R.id.register_code, R.id.register_pwd1, R.id.register_pwd2, R.id.register_action, R.id.register_getCode},
                {R.id.forget_mobile, R.id.forget_code, R.id.forget_pwd1, R.id.forget_pwd2, R.id.forget_action, R.id.forget_getCode}}) {
            // This number must fail the mobile check on both the get-code button and the submit
            // button.
            type(a, f[0], "12345678901");
            click(a, f[5], BAD_MOBILE);
            click(a, f[4], BAD_MOBILE);
            // Each later step fixes the field that failed before and breaks the next one: a
            // 5-digit code, then a 5-character password, then a repeat with a trailing space that
            // must not match. The toasts show the form stopping at the first bad field.
            type(a, f[0], "13922000009");
            type(a, f[1], "12345");
            click(a, f[4], "验证码错误");
            type(a, f[1], "123456");
            type(a, f[2], "12345");
            click(a, f[4], SHORT_PWD);
            type(a, f[2], "123456");
            type(a, f[3], "123456 ");
            click(a, f[4], "两次密码不一致");
        }
        // On the login form, a 10-digit mobile fails the mobile check, and once the mobile is
        // valid, a 5-character password fails the length check.
        type(a, R.id.login_mobile, "1392200000");
        click(a, R.id.login_action, BAD_MOBILE);
        type(a, R.id.login_mobile, "13800000003");
        type(a, R.id.login_pwd, "12345");
        click(a, R.id.login_action, SHORT_PWD);
    }

    @Test
    public void knownAndUnknownMobilesAreSentToTheOtherForm() {
        LoginActivity a = open();
        // A mobile the login form rejects as unknown must lead to the register form with the
        // number carried over.
        type(a, R.id.login_mobile, "13922000098");
        type(a, R.id.login_pwd, "123456");
        click(a, R.id.login_action, null);
        shown(a, R.id.register_wrap, R.id.register_mobile, "13922000098");
        // A mobile entered for registration that already exists leads back to login; an unknown
        // mobile on the forget form leads to registration.
        type(a, R.id.register_mobile, "13800000003");
        click(a, R.id.register_getCode, null);
        shown(a, R.id.login_wrap, R.id.login_mobile, "13800000003");
        type(a, R.id.forget_mobile, "13922000099");
        click(a, R.id.forget_getCode, null);
        shown(a, R.id.register_wrap, R.id.register_mobile, "13922000099");
        // None of these redirects stores an id, so the default remains.
        assertEquals("-1", userid());
    }

    static void qqAnswers(int requestCode, int resultCode) {
        LoginActivity a = open();
        // onActivityResult is called directly with a JSON response whose openid is built from the
        // request code, so the two callers send different ids; the activity must then finish with
        // an id above 4 stored.
        a.onActivityResult(requestCode, resultCode, new Intent().putExtra("response", "{\"openid\":\"t2-" + requestCode + "\"}"));
        Wait.until(a::isFinishing);
        assertTrue(Integer.parseInt(userid()) > 4);
    }

    @Test
    public void qqSignInStoresTheUserIdAndCloses() {
        qqAnswers(11101, Activity.RESULT_OK);
    }

    @Test
    public void qqResultWithRequestCode10100AndResultCode11101SignsIn() {
        qqAnswers(10100, 11101);
    }

    @Test
    public void anErrorStatusKeepsTheFormOpenAndStoresNoUser() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
        // request is set on the instance before setup, so the activity's create step already uses
        // Standin.unserved. Standin.answered is then called after setup and after the login click,
        // and the screen must stay open with no id stored.
        c.get().request = Standin.unserved;
        LoginActivity a = c.setup().get();
        Standin.answered();
        type(a, R.id.login_mobile, "13922000009");
        type(a, R.id.login_pwd, "abcdef");
        click(a, R.id.login_action, null);
        Standin.answered();
        assertFalse(a.isFinishing());
        assertEquals("-1", userid());
    }
}
