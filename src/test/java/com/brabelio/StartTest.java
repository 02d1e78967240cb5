/*
 * Covers start-up: agreement, help, login again with a saved user, the login screen and password
 * change, each against the stub server. Robolectric records started activities instead of
 * launching them, so each test reads the next intent and builds the named activity itself. Where
 * the order matters, the test pauses and resumes activities by hand.
 */
package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brabelio.exam.R;
import com.brabelio.exam.activity.AgreementActivity;
import com.brabelio.exam.activity.AppStart;
import com.brabelio.exam.activity.ChangePasswordActivity;
import com.brabelio.exam.activity.LoginActivity;
import com.brabelio.exam.activity.MainActivity;
import com.brabelio.exam.activity.WebviewActivity;
import com.brabelio.exam.activity.help.HelpActivity;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class StartTest extends AppTest {
    private void agree() {
        // Sets this version's agreement key to 1, which the tests below use to skip the agreement
        // screen.
        PreferenceUtil.putInt(app, "AGREE_XIEYI_1_" + app.getVersionCode(), 1);
    }

    @Test
    public void firstStartAgreesThenShowsHelp() throws Exception {
        ActivityController<AppStart> start = Robolectric.buildActivity(AppStart.class).setup();
        // With no agreement stored, the first launch must head to AgreementActivity.
        assertEquals(AgreementActivity.class.getName(), next().getComponent().getClassName());
        // AppStart is paused while the agreement runs; resuming it afterwards is what moves it on
        // to help.
        start.pause();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreement.isFinishing());
        start.resume();
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Setting up the help screen alone must already set this version's skip flag.
        assertTrue(PreferenceUtil.getBoolean(app, "SKIP_HELP_" + app.getVersionCode(), false));
        ArrayList<View> buttons = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(buttons, "开始使用", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches contained text regardless of case, and the first match is
        // clicked.
        buttons.get(0).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void savedUserLogsInAgainAndGoesToMain() throws Exception {
        agree();
        // With the agreement and help both skipped, the saved user must be logged in again at
        // start.
        PreferenceUtil.putBoolean(app, "SKIP_HELP_" + app.getVersionCode(), true);
        login(1001, "student", "secret");
        Robolectric.buildActivity(AppStart.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The 50 coins must come from the server's login reply, since login() sets no coin.
        assertEquals(50, app.getUser().getCoin());
    }

    @Test
    public void refusedUserIsLoggedOut() throws Exception {
        agree();
        // The server must refuse the password old for user 1001; help is not skipped here, so the
        // flow lands on HelpActivity with the user cleared.
        login(1001, "student", "old");
        Robolectric.buildActivity(AppStart.class).setup();
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());
        assertNull(app.getUser());
    }

    @Test
    public void agreementLinksAndDisagree() throws Exception {
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        agreement.agreeDetail2(null);
        Intent page = next();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
        // Disagreeing opens a dialog, and its positive button must end the activity; the test
        // polls because finishing may come later.
        agreement.onDisagree(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(agreement::isFinishing);
    }

    @Test
    public void loginSavesTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_user_id)).setText("1002");
        ((EditText) login.findViewById(R.id.input_password)).setText("golden");
        // User 1002 with password golden must log in with the golden key and store keyholder as
        // USER_NAME.
        login.findViewById(R.id.btn_login).performClick();
        // The reply arrives on another thread, so the test polls until the screen finishes.
        await(login::isFinishing);
        assertTrue(app.hasGoldenKey());
        assertEquals("keyholder", ConfigDao.get("USER_NAME"));
    }

    @Test
    public void changePasswordNeedsTwoEqualEntries() throws Exception {
        login(1001, "student", "secret");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input_password1)).setText("new1");
        ((EditText) activity.findViewById(R.id.input_password2)).setText("new2");
        // Different entries must fail locally with a toast before any request is sent.
        activity.findViewById(R.id.btn_change_password).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.input_password2)).setText("new1");
        activity.findViewById(R.id.btn_change_password).performClick();
        await(activity::isFinishing);
        // Exactly one change_password hit shows that the mismatched try sent nothing.
        assertEquals(1, (int) server.hits.get("change_password"));
        assertEquals("new1", server.users.get(1001).password);
        // Decoding the stored USER_PWD with cryptPassword and false must give the new password.
        assertEquals("new1", app.cryptPassword(ConfigDao.get("USER_PWD"), false));
    }
}
