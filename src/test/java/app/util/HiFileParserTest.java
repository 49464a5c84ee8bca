/*
 * Checks the Hi reply parser against literal camera-style replies. parse fills a map from var
 * lines, parseValue picks out the value key's text, and parseList appends file entries to a
 * caller's list.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class HiFileParserTest {

    @Test
    public void parseReadsEveryVarWithoutQuotesAndLeavesAbsentKeysNull() {
        Map<String, String> map = new TreeMap<>();
        // The reply mixes \n and \r\n endings and ends with a bare Success line. The test expects
        // the quotes stripped, the unquoted 12 kept as text, and no key from Success, so the map
        // holds exactly 3 entries.
        HiFileParser.parse("var softversion=\"V1.0.3\";\nvar model=\"X100-A\";\r\nvar count=12;\nSuccess\n", map);
        assertEquals("V1.0.3", map.get("softversion"));
        assertEquals("X100-A", map.get("model"));
        assertEquals("12", map.get("count"));
        assertNull(map.get("netctrlmodel"));
        assertEquals(3, map.size());
    }

    @Test
    public void parseValueKeepsSpacesAndGivesNullWithoutValueKey() {
        assertEquals("10% Low Impact", HiFileParser.parseValue("var value=\"10% Low Impact\";\n"));
        // An empty quoted value must give the empty string, not null; only a reply with no value
        // key gives null.
        assertEquals("", HiFileParser.parseValue("var value=\"\";"));
        assertNull(HiFileParser.parseValue("Failure"));
    }

    @Test
    public void parseListKeepsFileEntriesInReplyOrder() {
        List<String> names = new ArrayList<>();
        HiFileParser.parseList("sd//front_norm/2024_01_01_120000_001.MP4;\nsd//front_norm/2024_01_01_120100_002.MP4;\n", names);
        // Both calls share one list, and a reply holding only a var line must add nothing, so just
        // the first call's two entries remain, in reply order.
        HiFileParser.parseList("var count=\"0\";\n", names);
        assertEquals(Arrays.asList("sd//front_norm/2024_01_01_120000_001.MP4", "sd//front_norm/2024_01_01_120100_002.MP4"), names);
    }
}
