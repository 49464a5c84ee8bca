package app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the text replies of the Hi camera's cgi interface: lines like var model="X1-A"; and
 * file entries like sd//front_norm/2024_01_01_120000_001.MP4.
 */
public final class HiFileParser {

    private static final Pattern VAR = Pattern.compile("var\\s+(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");
    private static final Pattern ENTRY = Pattern.compile("sd//[^;,\"'\\s]+");

    private HiFileParser() {
    }

    /**
     * Puts every var key and its value, without quotes, into out. A key the reply lacks stays absent.
     */
    public static void parse(String reply, Map<String, String> out) {
        Matcher matcher = VAR.matcher(reply);
        while (matcher.find()) {
            out.put(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
    }

    /**
     * Appends every sd// file path of a getdirfilelist reply, in reply order.
     */
    public static void parseList(String reply, List<String> out) {
        Matcher matcher = ENTRY.matcher(reply);
        while (matcher.find()) {
            out.add(matcher.group());
        }
    }

    /**
     * The value key of a getcamparam or getcommparam reply, or null.
     */
    public static String parseValue(String reply) {
        Map<String, String> map = new HashMap<>();
        parse(reply, map);
        return map.get("value");
    }
}
