// Small stand-in for outside code (com.example.outsideproject, not that code), used because no registry serves it.
// Rule: the callback runs at once unless the config says the app is closed, i.e. a Map whose "open" or
// "status" is false (false, "false" or 0); then nothing happens.
package com.example.outsideproject.web1;

import android.app.Activity;

import java.util.Map;

public class SplashRequest {
    public static void init(Activity activity, Object config, Runnable callback) {
        if (config instanceof Map) {
            for (String key : new String[]{"open", "status"}) {
                if (String.valueOf(((Map<?, ?>) config).get(key)).matches("false|0(\\.0)?")) return;
            }
        }
        callback.run();
    }
}
