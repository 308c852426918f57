/*
 * The user profile, stored as JSON by SPUtils, with the head picture kept as a Base64 PNG string.
 */
package com.lorvidex.one.data;

import static java.util.Calendar.YEAR;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lorvidex.one.common.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

// head: Base64 PNG, CommonUtils.bitmap when none; birthday in ms
public class User {
    private String name = "用户", sex = "男", head;
    private long birthday;

    public Bitmap getHead() {
        if (head == null) return CommonUtils.bitmap;
        // Decodes on every call, so each caller gets a new Bitmap.
        byte[] bytes = Base64.decode(head, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // for Kotlin's headBytes
    public Bitmap getHeadBytes() { return getHead(); }

    public void setHeadBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        head = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }

    public int getAge() {
        Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
        b.setTimeInMillis(birthday);
        int age = now.get(YEAR) - b.get(YEAR);
        b.set(YEAR, now.get(YEAR));
        // Counts whole years. For someone born 2000-06-15, on 2024-03-01 this year's birthday is
        // still ahead, so the age is 24 - 1 = 23.
        return b.after(now) ? age - 1 : age;
    }
}
