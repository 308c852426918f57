package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbetra.baselib.util.SpUtils;
import com.lorvidex.one.data.Bill;
import com.lorvidex.one.ui.activity.*;
import com.lorvidex.one.ui.fragment.MineFragment;
import com.lorvidex.one.ui.view.NewFirstDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private WelcomeActivity launch() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    private NewFirstDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof NewFirstDialog && d.isShowing() ? (NewFirstDialog) d : null;
    }

    // 配置请求在 io 线程上失败，结果回到主线程
    private Intent started(Activity a) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void agreeOpensMainAndLaterLaunchSkipsDialog() throws Exception {
        WelcomeActivity a = launch();
        NewFirstDialog d = dialog();
        assertEquals("摩托记账", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.btn_agree).performClick();
        assertFalse(SpUtils.getFirst(a));
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        a = launch();
        assertNull(dialog());
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void notAgreeFinishesAndAsksAgain() {
        WelcomeActivity a = launch();
        dialog().findViewById(R.id.btn_not_agree).performClick();
        assertTrue(a.isFinishing());
        assertNotNull(launch() == null ? null : dialog());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPage() {
        WelcomeActivity a = launch();
        TextView tv = dialog().findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        links[0].onClick(tv);
        Activity p = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(a.getString(R.string.user_agreement_txt),
                ((TextView) p.findViewById(R.id.tv_content)).getText().toString());
        links[1].onClick(tv);
        p = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(p.isFinishing());
        Activity w = Robolectric.buildActivity(WebViewPActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/mjyszc1.html",
                shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(dialog());
    }

    @Test
    public void tabsAndAddEntry() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.iv_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof MineFragment, !f.isHidden());
        }
        m.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(101, r.requestCode);
        assertEquals(EditBillActivity.class.getName(), r.intent.getComponent().getClassName());
        Bill b = (Bill) r.intent.getSerializableExtra("bill");
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH), b.getDay());
        assertEquals(now.get(Calendar.MONTH) + 1, b.getMonth());
        assertEquals("其他", b.getType());
        assertEquals(0.0, b.getPrice(), 0);
        assertEquals(MyApplication.cash.getId(), b.getAccount_id());
        assertEquals("现金", b.getAccount_name());
    }
}
