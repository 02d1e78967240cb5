package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brabelio.exam.activity.AgreementActivity;
import com.brabelio.exam.activity.AppStart;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void firstStartAsksForTheAgreement() throws Exception {
        Robolectric.buildActivity(AppStart.class).setup();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AgreementActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
