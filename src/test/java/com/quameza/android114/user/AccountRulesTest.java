/*
 * Checks the account pages' refusals. Each test reaches a form through the AccountPages helpers,
 * enters one bad value, and asserts the visible sign: a field error or a toast. It then asserts
 * that nothing changed on the server, either because the request path is absent from
 * server.calls() or because the stored account still holds its old value. The error helper at the
 * end reads getError from a TextView on the current page, and that stays null until the page flags
 * the field.
 */
package com.quameza.android114.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.quameza.android114.ui.R;
import com.quameza.android114.ui.user.UserGiftCardActivity;
import com.quameza.android114.ui.user.UserInfoActivity;
import com.quameza.android114.ui.user.UserLogin;
import com.quameza.android114.ui.user.UserModifyMobileActivity;
import com.quameza.android114.ui.user.UserModifyPwdActivity;
import com.quameza.android114.ui.user.UserRegister;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The checks the account's jobs rest on: refused input and refused requests. */
public class AccountRulesTest extends AccountPages {

    /**
     * An empty user name is flagged on its field before any login request leaves. A wrong password
     * does reach the server: its refusal shows as a toast, the login page stays, and the login
     * preference never becomes "true".
     */
    @Test
    public void loginRefusesAnEmptyNameAndAWrongPassword() {
        openLogin();
        type(R.id.password, "123456");
        click(R.id.to_login);
        assertNotNull(error(R.id.username));
        assertFalse(server.calls().contains("/user/login.htm"));

        type(R.id.username, "zhangsan");
        type(R.id.password, "wrong");
        click(R.id.to_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        page(UserLogin.class);
        assertFalse("true".equals(prefs("login")));
    }

    /**
     * 13800138000 is zhangsan's stored mobile, so the server refuses the SMS for it. The
     * mismatched repeat password then stops registration on the client, and no wangwu account
     * exists afterwards.
     */
    @Test
    public void registrationRefusesMismatchedPasswordsAndATakenMobile() throws Exception {
        openLogin();
        click(R.id.to_register);
        page(UserRegister.class);
        type(R.id.username, "wangwu");
        type(R.id.password, "pass123");
        type(R.id.password_agin, "pass124");
        type(R.id.mobile, "13800138000");
        click(R.id.get_smsCode); // the code goes out; the taken number is refused by the server
        assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());

        click(R.id.to_register);
        assertNotNull(error(R.id.password_agin));
        assertFalse(server.calls().contains("/user/regist.htm"));
        assertNull(account("wangwu"));
    }

    @Test
    public void passwordAndMobileChangesRefuseAWrongOldPasswordOrCode() throws Exception {
        logIn();
        click(R.id.update_pwd);
        page(UserModifyPwdActivity.class);
        type(R.id.user_oldpwd, "000000");
        type(R.id.user_newpwd, "abc789");
        type(R.id.user_pwdagin, "abc789");
        click(R.id.upPwd_submit);
        assertNotNull(error(R.id.user_oldpwd));
        assertFalse(server.calls().contains("/user/updatePassword.htm"));
        page().finish();
        settle();

        click(R.id.update_mobile);
        page(UserModifyMobileActivity.class);
        type(R.id.mobile_phone, "13700137000");
        click(R.id.getMobileCode);
        // The typed code is picked to differ from whatever the server texted: "1111" if the text
        // ended in 0000, otherwise "0000".
        type(R.id.mobile_code, lastSmsCode().equals("0000") ? "1111" : "0000");
        click(R.id.upMobile_submit);
        assertNotNull(error(R.id.mobile_code));
        // The stored mobile staying 13800138000 shows the wrong code changed nothing on the
        // server.
        assertEquals("13800138000", account("zhangsan").getString("mobile"));
    }

    @Test
    public void profileRefusesABadEmail() throws Exception {
        logIn();
        click(R.id.update_userinfo);
        page(UserInfoActivity.class);
        type(R.id.user_email, "not-an-email");
        click(R.id.to_save);
        assertNotNull(error(R.id.user_email));
        assertFalse(server.calls().contains("/user/updateUserInfo.htm"));
    }

    /**
     * Recharge is refused on the field until a code has been requested. Card 8801000003 is then
     * refused by the server because it is bound to another user, and card 8801000001 succeeds.
     */
    @Test
    public void giftCardsNeedTheCodeAndRefuseSomeoneElsesCard() throws Exception {
        logIn();
        click(R.id.giftCardRecharge);
        page(UserGiftCardActivity.class);
        type(R.id.gfcard_num, "8801000003");
        type(R.id.gfcard_pwd, "333333");
        click(R.id.to_recharge); // no code asked for yet
        assertNotNull(error(R.id.smsCodeTxt));
        assertFalse(server.calls().contains("/recharge-gift-card"));

        click(R.id.getSmsCode);
        type(R.id.smsCodeTxt, lastSmsCode());
        click(R.id.to_recharge); // bound to lisi
        assertEquals("该代金卡已被其他用户绑定", ShadowToast.getTextOfLatestToast());
        // The zero delta requires the third entry of the server's cards list to keep a balance of
        // exactly 50 after the refused recharge.
        assertEquals(50.0, server.settings("userGiftCards").getJSONArray("cards").getJSONObject(2).getDouble("balance"), 0);

        type(R.id.gfcard_num, "8801000001");
        type(R.id.gfcard_pwd, "111111");
        click(R.id.to_recharge);
        assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
        // 228.5 is zhangsan's stored cashable amount after the successful recharge, read from
        // server state, not from the page.
        assertEquals(228.5, account("zhangsan").getDouble("cashableAmount"), 0.001);
    }

    private CharSequence error(int id) {
        return ((TextView) page().findViewById(id)).getError();
    }
}
