// Small stand-in for com.xuexiang.xui (not the library), used because no registry serves it.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/** A Dialog built in code: title, content, an input field or a single-choice list, two buttons. */
public class MaterialDialog extends Dialog {
    public interface InputCallback { void onInput(MaterialDialog dialog, CharSequence input); }

    public interface SingleButtonCallback { void onClick(MaterialDialog dialog, DialogAction which); }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private EditText input;
    private final Button[] buttons = new Button[2];

    private MaterialDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        for (CharSequence t : new CharSequence[]{b.title, b.content}) {
            if (t == null) continue;
            TextView v = new TextView(c);
            v.setText(t);
            root.addView(v);
        }
        if (b.inputCallback != null) {
            input = new EditText(c);
            input.setInputType(b.inputType);
            input.setHint(b.hint);
            input.setText(b.prefill);
            root.addView(input);
        }
        RadioGroup group = new RadioGroup(c);
        if (b.items != null) {
            for (int i = 0; i < b.items.length; i++) {
                RadioButton r = new RadioButton(c);
                r.setText(b.items[i]);
                group.addView(r); // the group gives it an id
                if (i == b.selected) group.check(r.getId());
            }
            root.addView(group);
        }
        LinearLayout bar = new LinearLayout(c);
        // Both buttons are always added, even when their text was never set, whereas the library
        // leaves out a button that has no text.
        addButton(bar, DialogAction.NEGATIVE, b.negativeText, b.onNegative, null);
        addButton(bar, DialogAction.POSITIVE, b.positiveText, b.onPositive, () -> {
            if (input != null) b.inputCallback.onInput(this, input.getText());
            View r = group.findViewById(group.getCheckedRadioButtonId());
            // The single-choice callback runs only here, on the positive click, and its boolean
            // result is ignored; the library calls it on each item tap when there is no positive
            // button, and uses the result to allow or refuse the pick.
            if (b.singleChoice != null && r != null) {
                int i = group.indexOfChild(r);
                b.singleChoice.onSelection(this, r, i, b.items[i]);
            }
        });
        root.addView(bar);
        setContentView(root);
        setCancelable(b.cancelable);
        if (input != null && !b.allowEmpty) {
            Button pos = buttons[DialogAction.POSITIVE.ordinal()];
            pos.setEnabled(input.length() > 0);
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int st, int n, int a) { }
                public void onTextChanged(CharSequence s, int st, int bf, int n) { }
                public void afterTextChanged(Editable s) { pos.setEnabled(s.length() > 0); }
            });
        }
    }

    private void addButton(LinearLayout bar, DialogAction a, CharSequence text, SingleButtonCallback cb, Runnable before) {
        Button v = new Button(getContext());
        v.setText(text);
        v.setOnClickListener(x -> {
            if (!x.isEnabled()) return; // performClick ignores enabled
            if (before != null) before.run();
            if (cb != null) cb.onClick(this, a);
            dismiss();
        });
        bar.addView(v);
        buttons[a.ordinal()] = v;
    }

    public EditText getInputEditText() { return input; }

    public View getActionButton(DialogAction which) { return buttons[which.ordinal()]; }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, hint, prefill, positiveText, negativeText;
        private CharSequence[] items;
        private int inputType = InputType.TYPE_CLASS_TEXT, selected = -1;
        private boolean allowEmpty = true, cancelable = true;
        private InputCallback inputCallback;
        private ListCallbackSingleChoice singleChoice;
        private SingleButtonCallback onPositive, onNegative;

        public Builder(Context context) { this.context = context; }

        public Builder title(CharSequence t) { title = t; return this; }

        public Builder content(CharSequence t) { content = t; return this; }

        public Builder inputType(int type) { inputType = type; return this; }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback cb) {
            this.hint = hint;
            this.prefill = prefill;
            this.allowEmpty = allowEmpty;
            inputCallback = cb;
            return this;
        }

        public Builder items(int arrayRes) { items = context.getResources().getTextArray(arrayRes); return this; }

        public Builder itemsCallbackSingleChoice(int selected, ListCallbackSingleChoice cb) {
            this.selected = selected;
            singleChoice = cb;
            return this;
        }

        public Builder positiveText(CharSequence t) { positiveText = t; return this; }

        public Builder negativeText(CharSequence t) { negativeText = t; return this; }

        public Builder onPositive(SingleButtonCallback cb) { onPositive = cb; return this; }

        public Builder onNegative(SingleButtonCallback cb) { onNegative = cb; return this; }

        public Builder cancelable(boolean c) { cancelable = c; return this; }

        public MaterialDialog show() {
            MaterialDialog d = new MaterialDialog(this);
            d.show();
            return d;
        }
    }
}
