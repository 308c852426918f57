/*
 * Wraps a white ListView of string items in a focusable PopupWindow that is shown below an anchor
 * view. create must run before showDown, because it builds the window and the item handler. Each
 * tap reports its position and then closes the popup.
 */
package com.lorvidex.one.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/** 控件下方的选项菜单，点击回调位置后关闭 */
public class AddPopup {

    public interface OnItemListener {
        void onItemClick(AdapterView<?> parent, View view, int position);
    }

    private final ListView listView;
    private PopupWindow popupWindow;

    public AddPopup(Context context, String[] items) {
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }

    public AddPopup create(int width, OnItemListener listener) {
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // create needs a non-null listener, since it is called here without a check.
            listener.onItemClick(parent, view, position);
            popupWindow.dismiss();
        });
        return this;
    }

    public AddPopup setHasDivider(boolean hasDivider) {
        // Divider height is in pixels, so true gives a 1px line and false hides the line.
        listView.setDividerHeight(hasDivider ? 1 : 0);
        return this;
    }

    public void showDown(View view) {
        popupWindow.showAsDropDown(view);
    }
}
