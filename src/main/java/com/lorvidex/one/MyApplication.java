/*
 * Sets up app-wide state once per process: the bill database helper, the preferences store, the
 * XUI and XUtil libraries and the default head picture. On the first start it adds six fixed
 * accounts. It then caches those accounts in static fields that the screens read.
 */
package com.lorvidex.one;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.lorvidex.one.common.CommonUtils;
import com.lorvidex.one.common.DBService;
import com.lorvidex.one.common.SPUtils;
import com.lorvidex.one.data.PayWay;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.XUtil;

public class MyApplication extends Application {
    public static DBService mDBService;
    public static PayWay cash, wechat, alipay, hb, jb, jd;

    @Override
    public void onCreate() {
        super.onCreate();
        mDBService = new DBService(this);
        // SPUtils.init must come before every SPUtils call below, because they all use the
        // preferences object it sets.
        SPUtils.init(this);
        XUI.init(this);
        XUtil.init(this);
        CommonUtils.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_head_default);
        // first start: the fixed accounts (ids 1-6), cash as default
        if (SPUtils.getAllPayWay(true).isEmpty()) {
            for (String type : new String[]{"现金", "微信", "支付宝", "花呗", "借呗", "京东白条"}) {
                PayWay payWay = new PayWay();
                payWay.setType(type);
                payWay.setName(type);
                payWay.setDefault(type.equals("现金"));
                // addPayWay numbers accounts from a stored counter, so on a fresh install these
                // get ids 1 to 6 in array order, which is what initCards reads.
                SPUtils.addPayWay(payWay);
            }
        }
        initCards();
    }

    /**
     * Re-reads the fixed accounts by id. Each field is a fresh copy, or null if that id is gone,
     * so callers run this again after saving accounts.
     */
    public static void initCards() {
        cash = SPUtils.getPayWayById(1);
        wechat = SPUtils.getPayWayById(2);
        alipay = SPUtils.getPayWayById(3);
        hb = SPUtils.getPayWayById(4);
        jb = SPUtils.getPayWayById(5);
        jd = SPUtils.getPayWayById(6);
    }
}
