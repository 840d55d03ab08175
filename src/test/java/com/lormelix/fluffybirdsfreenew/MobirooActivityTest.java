package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInService;

@RunWith(RobolectricTestRunner.class)
public class MobirooActivityTest {

    private final StandInService service = StandInService.start();

    @After
    public void reset() {
        service.clear();
    }

    @Test
    public void newUserIsRefusedTheLibraryAndExits() throws Exception {
        startRefusedAndExit();
        assertEquals("None", prefs().getString("MobiLibHash", "None"));
    }

    @Test
    public void libraryWithWrongHashIsRefusedTheSameWay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = app.openFileOutput("MobirooLibraries.apk", 0)) {
            out.write("not the library".getBytes());
        }
        prefs().edit().putString("MobiLibHash", "wrong").putLong("MobiLibHashTime", System.currentTimeMillis()).commit();
        startRefusedAndExit();
        assertEquals("wrong", prefs().getString("MobiLibHash", "None"));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MobiLibHash", 0);
    }

    private void startRefusedAndExit() throws Exception {
        ActivityController<MobirooActivity> controller = Robolectric.buildActivity(MobirooActivity.class).create();
        MobirooActivity activity = controller.get();

        // the exit screen, with the download's progress dialog over it
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        assertNotNull(find(content(activity), "Exit"));
        controller.start().resume().visible();

        // the licence server refuses the download
        assertEquals(1, service.await("/appLibrary.aspx", 1, 10000).size());
        for (int i = 0; i < 250 && find(content(activity), "Initialization Error") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(find(content(activity), "Initialization Error"));
        assertNotNull(find(content(activity), "Could not connect to remote location, please check your "
                + "connection and try again later."));
        assertFalse(progress.isShowing());

        find(content(activity), "Exit").performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static View content(MobirooActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
