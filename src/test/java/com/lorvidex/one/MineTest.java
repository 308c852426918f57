package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import java.io.*;
import android.view.*;
import android.widget.*;

import com.lorvidex.one.common.*;
import com.lorvidex.one.data.User;
import com.lorvidex.one.ui.activity.*;
import com.xuexiang.xui.widget.dialog.materialdialog.*;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View mine;

    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.select(3);
        mine = main.getSupportFragmentManager().getFragments().get(3).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View v, String s) {
        if (s.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    private static View inDialog(String s) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
    }

    @Test
    public void mineShowsUserAboutAndExitsOnSecondPress() {
        User u = SPUtils.getUser(app);
        u.setName("阿花");
        u.setSex("女");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        u.setBirthday(c.getTimeInMillis());
        SPUtils.saveUser(u);
        openMine();
        assertEquals("阿花", text(mine, R.id.tv_name));
        assertEquals("女 20岁", text(mine, R.id.tv_sex));
        mine.findViewById(R.id.ll_about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(about.getWindow().getDecorView(), R.id.tv_version));
        mine.findViewById(R.id.ll_exit).performClick();
        assertFalse(main.isFinishing());
        mine.findViewById(R.id.ll_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nicknameNotEmptyAndShownInMineAndHome() {
        openMine();
        mine.findViewById(R.id.ll_personal).performClick();
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(104, r.requestCode);
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, r.intent).setup().get();
        p.findViewById(R.id.rl_nick_name).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        View ok = d.getActionButton(DialogAction.POSITIVE);
        ok.performClick();
        assertTrue(d.isShowing());
        d.getInputEditText().setText("小明");
        ok.performClick();
        assertEquals("小明", text(p.getWindow().getDecorView(), R.id.tv_name));
        shadowOf(main).receiveResult(r.intent, shadowOf(p).getResultCode(), null);
        assertEquals("小明", text(mine, R.id.tv_name));
        assertEquals("小明的", text(main.getWindow().getDecorView(), R.id.tv_user_name));
    }

    @Test
    public void sexAndBirthdaySaved() {
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        p.findViewById(R.id.rl_sex).performClick();
        inDialog("女").performClick();
        inDialog("确定").performClick();
        p.findViewById(R.id.rl_birthday).performClick();
        ((NumberPicker) inDialog("年")).setValue(2000);
        ((NumberPicker) inDialog("月")).setValue(1);
        ((NumberPicker) inDialog("日")).setValue(15);
        inDialog("确定").performClick();
        assertEquals("女", SPUtils.getUser(app).getSex());
        assertEquals("2000-01-15", text(p.getWindow().getDecorView(), R.id.tv_birthday));
    }

    @Test
    public void headPictureFromPickerThroughCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        File png = new File(p.getExternalCacheDir(), "a.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        p.findViewById(R.id.rl_head).performClick();
        ShadowActivity.IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, r.intent).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, r.requestCode);
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.parse("file:" + png)));
        for (int i = 0; i < 100 && SPUtils.getUser(app).getHead() == CommonUtils.bitmap; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotSame(CommonUtils.bitmap, SPUtils.getUser(app).getHead());
    }

    @Test
    public void permissionsHeldCallOnSuccessAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] calls = {0};
        PermissionUtils.PermissionListener l = new PermissionUtils.PermissionListener() {
            public void onSuccess(Context c) { calls[0]++; }
            public void onFailed(Context c) { }
        };
        PermissionUtils.applicationPermissions(app, l, Manifest.permission.CAMERA);
        PermissionUtils.applicationPermissions(app, l, new String[]{Manifest.permission.CAMERA});
        assertEquals(2, calls[0]);
    }
}
