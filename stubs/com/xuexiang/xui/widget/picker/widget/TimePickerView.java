// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A Dialog: the title, one NumberPicker per shown field (content description 年/月/日/时/分/秒),
 * and a "确定" button that hands the Date to the listener. Hidden fields keep the seed's values.
 */
public class TimePickerView extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0}, MAX = {2100, 12, 31, 23, 59, 59};

    public TimePickerView(Context c, OnTimeSelectListener listener, boolean[] type, String title, Calendar date) {
        super(c);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar seed = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        LinearLayout root = new LinearLayout(c), row = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(c);
        t.setText(title);
        root.addView(t);
        NumberPicker[] p = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            p[i] = new NumberPicker(c);
            p[i].setMinValue(MIN[i]);
            p[i].setMaxValue(MAX[i]);
            p[i].setValue(seed.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            p[i].setContentDescription("年月日时分秒".substring(i, i + 1));
            row.addView(p[i]);
        }
        root.addView(row);
        Button ok = new Button(c);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Calendar r = (Calendar) seed.clone();
            r.set(Calendar.DAY_OF_MONTH, 1); // so a month change does not roll over
            for (int i = 0; i < 6; i++) {
                if (p[i] != null && i != 2) r.set(FIELDS[i], p[i].getValue() - (i == 1 ? 1 : 0));
            }
            int day = p[2] != null ? p[2].getValue() : seed.get(Calendar.DAY_OF_MONTH);
            // The day picker always spans 1 to 31 here, unlike the library's wheel, which limits
            // days to the chosen month; so 31 picked with April is clamped to 30 only at confirm.
            r.set(Calendar.DAY_OF_MONTH, Math.min(day, r.getActualMaximum(Calendar.DAY_OF_MONTH)));
            dismiss();
            listener.onTimeSelect(r.getTime(), v);
        });
        root.addView(ok);
        setContentView(root);
    }
}
