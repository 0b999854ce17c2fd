package cn.brivedex.skillappraisaltest.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Reads the server's replies, JSON objects {"ok": n, "message": ...} that Gson has turned into a
 * Map.
 */
public class ResultUtil {
    private static final Gson GSON = new Gson();

    /**
     * Gson reads every JSON number as a Double, so 1 arrives as 1.0.
     */
    public static int getOk(Map result) {
        Object ok = result.get("ok");
        if (ok instanceof Number) {
            return ((Number) ok).intValue();
        }
        return ok == null ? 0 : Integer.parseInt(ok.toString());
    }

    /**
     * The "message" entry as the given type; an object goes through Gson, so the type's
     * SerializedName keys apply.
     */
    public static <T> T getMessage(Map result, Class<T> type) {
        Object message = result.get("message");
        if (message == null || type.isInstance(message)) {
            return type.cast(message);
        }
        return GSON.fromJson(GSON.toJsonTree(message), type);
    }
}
