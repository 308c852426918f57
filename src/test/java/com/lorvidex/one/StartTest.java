/*
 * Covers the first-launch agreement dialog of WelcomeActivity. Agreeing stores the flag and leads
 * to MainActivity, while refusing finishes the activity and asks again on the next launch. Leaving
 * during the splash must never show the dialog, and the two links in the dialog open the agreement
 * page and the privacy web page. launch stores the new WelcomeActivity in field a, and opensMain
 * and next read that field to follow what it starts.
 */
package com.lorvidex.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalbetra.baselib.util.SpUtils;
import com.lorvidex.one.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The most recent WelcomeActivity from launch(), which opensMain and the link test read from.
     */
    private Activity a;

    private Dialog launch() {
        a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns only a dialog that is still showing, so a stale one from an earlier launch
        // counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    private Intent opensMain() throws Exception {
        Intent i = null;
        // Polls for up to 300 × 50 ms; if nothing is started, i stays null and the next line fails
        // with a NullPointerException.
        for (int n = 0; n < 300 && i == null; n++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            i = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private Activity next(Activity from, Class<? extends Activity> c) {
        // getNextStartedActivity consumes the queued intent, so calling this twice on the same
        // activity builds the first and then the second activity it started.
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void agreeOpensTabsLaterLaunchSkipsDialog() throws Exception {
        Dialog d = launch();
        assertEquals("摩托记账", ((TextView) d.findViewById(R.id.tv_title)).getText());
        d.findViewById(R.id.btn_agree).performClick();
        // Agreeing must clear the first-launch flag; the second launch() below depends on it and
        // expects no dialog.
        assertFalse(SpUtils.getFirst(a));
        MainActivity m = Robolectric.buildActivity(MainActivity.class, opensMain()).setup().get();
        m.findViewById(R.id.iv_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The avatar click must reveal the fourth fragment.
        assertFalse(m.getSupportFragmentManager().getFragments().get(3).isHidden());
        assertNull(launch());
        opensMain();
    }

    @Test
    public void backDuringSplashShowsNothingLater() {
        // Destroying the activity before its two-second delay runs must cancel the dialog.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notAgreeFinishesAndAsksAgain() {
        launch().findViewById(R.id.btn_not_agree).performClick();
        assertTrue(a.isFinishing());
        // Refusing does not store the flag, so the next launch shows the dialog again.
        assertNotNull(launch());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPage() {
        TextView tv = launch().findViewById(R.id.tv_content);
        // The test relies on the first span opening the agreement and the second opening the
        // privacy page, both started from activity a.
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        links[0].onClick(tv);
        tv = next(a, PrivacyActivity.class).findViewById(R.id.tv_content);
        assertEquals(a.getString(R.string.user_agreement_txt), tv.getText());
        links[1].onClick(tv);
        // The inner next takes a's second started intent, which is the privacy page from link 1,
        // and that page then starts the web view.
        Activity w = next(next(a, PrivacyActivity.class), WebViewPActivity.class);
        assertEquals("file:///android_asset/mjyszc1.html", shadowOf(w.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
