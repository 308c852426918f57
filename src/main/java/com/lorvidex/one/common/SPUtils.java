/*
 * Keeps the user profile and the account list as Gson JSON in the private "app_data" preferences.
 * Every call reloads the whole account list, and every change rewrites all of it. Returned PayWay
 * objects are therefore copies: changing one has no effect until it is passed back through
 * editPayWay. init must run first, because every method uses the static preferences.
 */
package com.lorvidex.one.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvidex.one.data.PayWay;
import com.lorvidex.one.data.User;

import java.util.ArrayList;
import java.util.Arrays;

public class SPUtils {
    private static final Gson gson = new Gson();
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static User getUser(Context context) {
        // Gson builds User through its no-argument constructor, so with the "{}" fallback the
        // default name and sex stay in place.
        return gson.fromJson(sp.getString("user", "{}"), User.class);
    }

    public static boolean saveUser(User user) {
        return sp.edit().putString("user", gson.toJson(user)).commit();
    }

    private static ArrayList<PayWay> load() {
        return new ArrayList<>(Arrays.asList(gson.fromJson(sp.getString("pay_ways", "[]"), PayWay[].class)));
    }

    private static boolean save(ArrayList<PayWay> list) {
        return sp.edit().putString("pay_ways", gson.toJson(list)).commit();
    }

    private static ArrayList<PayWay> ofType(String... types) {
        ArrayList<PayWay> list = load();
        list.removeIf(p -> !Arrays.asList(types).contains(p.getType()));
        return list;
    }

    /**
     * With all set to false, only bank and credit cards are returned and the fixed accounts are
     * left out.
     */
    public static ArrayList<PayWay> getAllPayWay(boolean all) { return all ? load() : ofType("银行卡", "信用卡"); }
    public static ArrayList<PayWay> getBankWay() { return ofType("银行卡"); }
    public static ArrayList<PayWay> getCreditWay() { return ofType("信用卡"); }

    public static PayWay getPayWayById(long id) {
        // Linear scan; returns null when no account has the id.
        for (PayWay p : load()) if (p.getId() == id) return p;
        return null;
    }

    // ids count up and are never reused
    public static boolean addPayWay(PayWay payWay) {
        payWay.setId(sp.getLong("last_id", 0) + 1);
        // After the six fixed accounts last_id is 6, so the next card gets 7.
        sp.edit().putLong("last_id", payWay.getId()).apply();
        ArrayList<PayWay> list = load();
        list.add(payWay);
        return save(list);
    }

    public static boolean editPayWay(PayWay payWay) {
        ArrayList<PayWay> list = load();
        // Matches by id. If nothing matches, the list is saved unchanged.
        list.replaceAll(p -> p.getId() == payWay.getId() ? payWay : p);
        return save(list);
    }

    public static boolean deletePayWay(PayWay payWay) {
        ArrayList<PayWay> list = load();
        // When no account has the id, nothing is written and false is returned.
        return list.removeIf(p -> p.getId() == payWay.getId()) && save(list);
    }
}
