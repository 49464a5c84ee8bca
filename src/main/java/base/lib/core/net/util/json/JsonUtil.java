package base.lib.core.net.util.json;

import com.google.gson.Gson;

/**
 * Reads JSON text, such as the camera messages pushed on RxBus, into a bean.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
