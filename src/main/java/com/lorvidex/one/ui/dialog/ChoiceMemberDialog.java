/*
 * Lets the user tick any of five fixed member names. It starts with the ticks found in the
 * "|"-joined "members" value of the data bundle, and on ok it returns the ticked names joined the
 * same way. Names always come back in MEMBERS order, not tick order, so ticking 朋友 then 本人 returns
 * "本人|朋友".
 */
package com.lorvidex.one.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvidex.one.R;
import com.lorvidex.one.ui.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择成员：已有成员打勾，确定时回传以 "|" 连接的成员
 */
public class ChoiceMemberDialog extends BaseDialog {

    private static final String[] MEMBERS = {"本人", "家人", "朋友", "同事", "车友"};
    private ListView listView;
    private MemberListener listener;

    public ChoiceMemberDialog(Activity activity, Bundle data) {
        super(activity, data);
    }

    public void setListener(MemberListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.lv_member);
        // Multiple choice mode is what makes getCheckedItemPositions track every row's tick.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, MEMBERS));
    }

    @Override
    public void initData() {
        // split takes a regex, hence the escaped bar. An empty or absent value splits to one empty
        // string, which matches no member, so nothing is ticked. Unknown names are ignored and
        // dropped on the next ok.
        List<String> chosen = Arrays.asList(getData().getString("members", "").split("\\|"));
        for (int i = 0; i < MEMBERS.length; i++) {
            listView.setItemChecked(i, chosen.contains(MEMBERS[i]));
        }
        // A missing "index" reads as 0, the first row.
        listView.setSelection(getData().getInt("index"));
    }

    @Override
    public void initListener() {
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            List<String> members = new ArrayList<>();
            for (int i = 0; i < MEMBERS.length; i++) {
                if (checked.get(i)) {
                    members.add(MEMBERS[i]);
                }
            }
            if (listener != null) {
                // Ticking nothing returns an empty string.
                listener.onMembers(TextUtils.join("|", members));
            }
            dismiss();
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_choice_member;
    }

    @Override
    public float initWidthPercent() {
        return 0.9f;
    }

    public interface MemberListener {
        void onMembers(String members);
    }
}
