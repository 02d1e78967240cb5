/*
 * Checks user storage, the golden-key rule and database recreation against a fresh app.
 */
package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.brabelio.exam.utils.DatabaseConfig;
import com.brabelio.lib.bean.UserInfo;
import com.brabelio.lib.db.ConfigDao;
import com.brabelio.lib.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LibTest extends AppTest {
    @Test
    public void savedUserIsReadBackAndLogoutClearsIt() {
        login(1001, "student", "secret");
        app.loadUserFromDb();
        assertEquals("secret", app.getUser().getPassword());
        assertEquals("1001", ConfigDao.get("USER_ID", "0"));
        assertEquals("student", PreferenceUtil.getString(app, "USER_NAME", ""));
        // Both stored forms of the password must not hold it in plain text.
        assertFalse(ConfigDao.get("USER_PWD").contains("secret"));
        assertFalse(PreferenceUtil.getString(app, "USER_PWD", "").contains("secret"));
        // Logout must clear the user, the database entry and the preference.
        app.logout();
        assertNull(app.getUser());
        assertNull(ConfigDao.get("USER_PWD"));
        assertEquals("", PreferenceUtil.getString(app, "USER_PWD", ""));
    }

    @Test
    public void goldenKeyNeedsLevelAndUnexpiredEnd() {
        UserInfo user = new UserInfo();
        user.setVip_level(1);
        // vip_end is in seconds since the epoch, so minus 60 is one minute ago and fails even at
        // level 1; Integer.MAX_VALUE passes, and level 0 fails even then.
        user.setVip_end((int) (System.currentTimeMillis() / 1000) - 60);
        assertFalse(user.haveGoldenKey());
        user.setVip_end(Integer.MAX_VALUE);
        assertTrue(user.haveGoldenKey());
        user.setVip_level(0);
        assertFalse(user.haveGoldenKey());
    }

    @Test
    public void databaseFromNewerVersionIsRecreated() {
        // A second onCreate prefixes the package name once more to the database's name.
        String name = app.getPackageName() + app.getPackageName() + "wclibmsc.so";
        // Creates that database file beforehand at version 99 with one extra config row, for
        // onCreate to find.
        SQLiteDatabase newer = new DatabaseConfig(app, "密码", name, 99).getWritableDatabase();
        newer.execSQL("INSERT INTO config VALUES ('k', 'v')");
        // Closed so that the app can open the same file itself.
        newer.close();
        // Running onCreate again makes the app open that database, show the toast and drop the old
        // data.
        app.onCreate();
        assertEquals("数据升级,请重新登录并解压最新数据.", ShadowToast.getTextOfLatestToast());
        assertNull(ConfigDao.get("k"));
        // The recreated database must still accept writes.
        ConfigDao.set("k", "w");
        assertEquals("w", ConfigDao.get("k"));
    }
}
