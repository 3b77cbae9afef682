package app.log;

import com.zalbezo.gp.utils.LogUtil;

import java.util.HashMap;

public abstract class ParamLogger {
    public static void logParams(String value, HashMap map, String key,  String logPrefix,  HashMap paramMap) {

        // Replaces any earlier value under key; a null value throws.
        map.put(key, value.toString());
        // Logs paramMap, not the map that was just updated.
        LogUtil.d(new StringBuilder(logPrefix).append(paramMap).toString());
    }
}
