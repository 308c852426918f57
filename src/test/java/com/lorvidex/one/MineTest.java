/*
 * Drives the personal-info flow end to end: it opens PersonalActivity from the fourth fragment of
 * MainActivity, edits nickname, sex and birthday through the latest dialogs, then hands the result
 * back to MainActivity and checks that the changes show on both the mine page and the home header.
 * A second test grants the permissions up front and walks head-image selection through the photo
 * picker and the UCrop result. It then waits until the stored user head changes. The shared field
 * p is the PersonalActivity that every click inside a test targets.
 */
package com.lorvidex.one;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import com.lorvidex.one.common.*;
import com.lorvidex.one.ui.activity.*;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Built during field initialisation, so each test method gets its own fresh PersonalActivity.
     */
    private final PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks only in the most recent dialog's decor view and returns the first match; out.get(0)
     * throws if nothing matched. An empty query switches to a different search flag, and the
     * birthday step relies on the first match then being a NumberPicker.
     */
    private static View find(String s) {
        ArrayList<View> out = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(out, s, s.isEmpty() ? 4 : 1);
        return out.get(0);
    }

    @Test
    public void personalInfoShownInMineAndHomeExitOnSecondPress() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 in the fragment manager is assumed to be the mine tab.
        View mine = m.getSupportFragmentManager().getFragments().get(3).requireView();
        mine.findViewById(R.id.ll_personal).performClick();
        p.findViewById(R.id.rl_nick_name).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty nickname must leave the dialog open, which the next assertion
        // checks.
        find("确定").performClick();
        assertTrue(d.isShowing());
        d.getInputEditText().setText("小明");
        find("确定").performClick();
        p.findViewById(R.id.rl_sex).performClick();
        find("女").performClick();
        find("确定").performClick();
        p.findViewById(R.id.rl_birthday).performClick();
        ((NumberPicker) find("")).setValue(2000);
        find("确定").performClick();
        // Replays PersonalActivity's result code to MainActivity with null data, which is what
        // makes the mine page and header refresh.
        shadowOf(m).receiveResult(new Intent(m, PersonalActivity.class), shadowOf(p).getResultCode(), null);
        // Age is the current year minus the picked year, so picking 2000 is expected to show the
        // name and sex followed by that difference.
        assertEquals("小明女 " + (Calendar.getInstance().get(Calendar.YEAR) - 2000) + "岁", text(mine, R.id.tv_name) + text(mine, R.id.tv_sex));
        assertEquals("小明的", text(m.getWindow().getDecorView(), R.id.tv_user_name));
        // The first exit press only arms the exit, and the second press finishes the activity.
        mine.findViewById(R.id.ll_exit).performClick();
        assertFalse(m.isFinishing());
        mine.findViewById(R.id.ll_exit).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void heldPermissionsPickerAndCropChangeHead() throws Exception {
        // Granting up front lets the head click go straight to the picker without a permission
        // request.
        shadowOf(p.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File png = new File(p.getExternalCacheDir(), "a.png");
        // Writes the shared test bitmap as a PNG, which is later handed back as the crop output;
        // PNG ignores the quality argument.
        CommonUtils.bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 0, new FileOutputStream(png));
        p.findViewById(R.id.rl_head).performClick();
        ShadowActivity.IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, r.intent).setup().get();
        ((ListView) shadowOf(picker).getContentView()).performItemClick(null, 0, 0);
        // -1 is Activity.RESULT_OK; the picker's own result intent carries the chosen item.
        shadowOf(p).receiveResult(r.intent, -1, shadowOf(picker).getResultIntent());
        r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, r.requestCode);
        shadowOf(p).receiveResult(r.intent, -1, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));
        // The stored head is compared by reference with the original bitmap. The update lands
        // asynchronously, so the loop idles the main looper and sleeps for up to 100 × 50 ms until
        // the head is replaced.
        for (int i = 0; i < 100 && SPUtils.getUser(p).getHead() == CommonUtils.bitmap; i++, Thread.sleep(50)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Whatever the source size, the saved head is expected to be 400 × 400.
        assertEquals(400, SPUtils.getUser(p).getHead().getWidth());
        assertEquals(400, SPUtils.getUser(p).getHead().getHeight());
    }
}
