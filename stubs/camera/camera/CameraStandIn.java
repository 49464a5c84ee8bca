// Stand-in for the dash camera (a device): an HTTP server on 127.0.0.1 that the app reaches as its JVM proxy; it answers the Hi, Nova and Mstar camera protocols (and the register screen's account API) from the state it keeps.
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Answers each request by the host it names: Hi 192.168.0.1, Nova 192.168.1.254 (live MJPEG on
 * :8192), Mstar 192.72.1.1, the account API api.example; any other host goes to the family it was
 * started as. Each family has its own settings table, camera-side state and card. Hi and Nova
 * push their events (recording start/stop and the like) to the app's message services, which
 * listen on the phone at PUSH_PORTS.
 */
public final class CameraStandIn {
    private static final String HI = "192.168.0.1", NOVA = "192.168.1.254", MSTAR = "192.72.1.1", ACCOUNTS = "api.example";
    private static final long CARD_BYTES = 32L << 30;
    private static final String OK = "0\nOK\n";
    private static final String[] GPS = "A,60,0,113.9,E,22.5,N,30,25,0,41,36,0,28,0,33,0,0,22,G03,G07,G08,G10,G14,G16,G21,G22,G26,G27,G31,G32".split(",");
    /** Where the app's message services listen on the phone; the camera connects there to push its events (Mstar pushes none). */
    private static final Map<String, Integer> PUSH_PORTS = Map.of("hi", 9002, "nova", 9003);

    /** Hi folders in getdircapability order (front event, front normal, back event, back normal, photos), each with its kind. */
    private static final String[][] HI_DIRS = {{"front_emr", "event"}, {"front_norm", "video"}, {"back_emr", "event"},
            {"back_norm", "video"}, {"front_photo", "photo"}, {"back_photo", "photo"}, {"photo", "photo"}};
    private static final String[][] NOVA_DIRS = {{"MOVIE", "video"}, {"MOVIE/RO", "event"}, {"PHOTO", "photo"}};
    private static final String[][] MSTAR_DIRS = {{"Normal/F", "video"}, {"Normal/R", "video"}, {"Event/F", "event"},
            {"Event/R", "event"}, {"Photo/F", "photo"}, {"Photo/R", "photo"}};

    /** Hi settings menu: cmd, name, topic, key of the value in the settings table, options. */
    private static final String[][] HI_MENU = {
            {"1002", "Resolution", "Video", "MEDIAMODE", "2160P30,1440P30,1080P30"},
            {"1003", "LoopRecord", "Video", "REC_SPLIT_TIME", "OFF,1MIN,3MIN,5MIN"},
            {"1004", "VideoEncode", "Video", "ENC_PAYLOAD_TYPE", "H264,H265"},
            {"1005", "DistortionCorrection", "Video", "LDC", "ON,OFF"},
            {"1006", "TIMEOSD", "Video", "OSD", "1,0"},
            {"1007", "LapseInterval", "Video", "LAPSE_INTERVAL", "OFF,1/2S,1/5S,1S"},
            {"1010", "Audio", "Voice", "AUDIO", "1,0"},
            {"1011", "BootSound", "Voice", "BOOTSOUND", "1,0"},
            {"1015", "ParkingMonitor", "Parking monitoring", "GSR_PARKING", "HIGH,MIDDLE,LOW,OFF"},
            {"1016", "G-Sensor", "Parking monitoring", "GSR_SENSITIVITY", "HIGH,MIDDLE,LOW,OFF"},
            {"1020", "ScreenDormant", "Administration", "SCREEN_DORMANT", "OFF,1MIN,3MIN,5MIN"},
            {"1023", "DateTimeSetting", "Administration", "time", ""},
            {"1026", "GpsInfo", "Administration", "", ""},
            {"1027", "PlateNumber", "Administration", "CAR_NUM", ""},
            {"1028", "StorageSpace", "Administration", "", ""},
            {"1029", "Format SD", "Administration", "", ""},
            {"1030", "ResetSystem", "Administration", "", ""},
            {"1031", "Wifi", "Administration", "wifissid", ""},
            {"1032", "About", "Administration", "softversion", ""}};
    private static final String HI_DEFAULTS = "MEDIAMODE=1440P30,REC_SPLIT_TIME=1MIN,ENC_PAYLOAD_TYPE=H265,LDC=ON,OSD=1,"
            + "LAPSE_INTERVAL=OFF,AUDIO=1,BOOTSOUND=1,GSR_PARKING=OFF,GSR_SENSITIVITY=MIDDLE,SCREEN_DORMANT=1MIN,CAR_NUM=,"
            + "BLACK_VIEW=ON,APP_SET_PAGE=0,workmode=NORM_REC,camera=0,wifissid=DASHCAM-HI,wifikey=12345678,wifichannel=6,"
            + "softversion=V1.0.0,model=X100-A,time=,timezone=";

    /** Nova settings menu (cmd 3031): cmd, name, default option index, options. */
    private static final String[][] NOVA_MENU = {
            {"2002", "MOVIE_SIZE", "0", "1080P30,720P30,2160P30"},
            {"2003", "CYCLIC_REC", "1", "OFF,1MIN,3MIN,5MIN"},
            {"2004", "MOVIE_HDR", "0", "OFF,ON"},
            {"2005", "EV", "3", "-1.0,-2/3,-1/3,0.0,+1/3,+2/3,+1.0"},
            {"2006", "MOTION_DET", "0", "OFF,ON"},
            {"2007", "MOVIE_AUDIO", "1", "OFF,ON"},
            {"2008", "DATE_STAMP", "1", "OFF,ON"},
            {"2011", "GSENSOR", "2", "OFF,LOW,MED,HIGH"},
            {"3028", "POST_RECORD", "1", "FRONT,REAR,PIP_FRONT,PIP_REAR"}};
    private static final String NOVA_DEFAULTS = "3001=1,3003=DASHCAM-NOVA,3004=12345678,3005=,3006=,version=V1.0.0";

    /** Mstar menu (cdv/cammenu.xml): id, title, item ids, default value. */
    private static final String[][] MSTAR_MENU = {
            {"VideoRes", "Video Resolution", "1440P30,1080P30,720P30", "1080P30"},
            {"LoopingVideo", "Loop Recording", "1MIN,3MIN,5MIN", "1MIN"},
            {"EV", "Exposure", "EVN200,EVN167,EVN133,EVN100,EVN067,EVN033,EV0,EVP033,EVP067,EVP100,EVP133,EVP167,EVP200", "EV0"},
            {"SoundRecord", "Sound Record", "ON,OFF", "ON"},
            {"GSensor", "G-Sensor", "OFF,LOW,MID,HIGH", "MID"},
            {"ParkingMonitor", "Parking Monitor", "ON,OFF", "OFF"},
            {"addDatestamp", "Date Stamp", "ON,OFF", "ON"},
            {"addSpeedstamp", "Speed Stamp", "ON,OFF", "ON"},
            {"LicensePlate", "License Plate", "", ""},
            {"GPSInfo", "GPS Info", "", ""},
            {"Net.WIFI_AP.SSID", "Wi-Fi Name", "", "DASHCAM-MSTAR"},
            {"Net.WIFI_AP.CryptoKey", "Wi-Fi Password", "", "12345678"},
            {"addSDinfo", "SD Card", "", ""},
            {"FormatTfCard", "Format SD Card", "", ""},
            {"FactoryReset", "Factory Reset", "", ""},
            {"FWversion", "Firmware Version", "", "V1.0.0"}};
    private static final String MSTAR_DEFAULTS = "MachineType=DVR,AccConnectStatus=ON,addEdogstatus=Connect,Camid=front";

    /** Keys of the Wi-Fi name, Wi-Fi password and licence plate in each family's settings table. */
    private static final Map<String, String[]> KEYS = Map.of("hi", new String[]{"wifissid", "wifikey", "CAR_NUM"},
            "nova", new String[]{"3003", "3004", null}, "mstar", new String[]{"Net.WIFI_AP.SSID", "Net.WIFI_AP.CryptoKey", "LicensePlate"});

    private static byte[] video;

    /** One server per JVM, answering for the stand-in started last: the app's pooled connections to the proxy stay valid across tests. */
    private static HttpServer server;
    private static volatile CameraStandIn current;

    private final String family;
    private final Map<String, Cam> cams = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private CameraStandIn(String family) throws IOException {
        if (!KEYS.containsKey(family)) throw new IllegalArgumentException("family must be hi, nova or mstar: " + family);
        this.family = family;
        Map<String, String> hi = table(HI_DEFAULTS), nova = table(NOVA_DEFAULTS), mstar = new LinkedHashMap<>();
        for (String[] m : NOVA_MENU) nova.put(m[0], m[2]);
        for (String[] m : MSTAR_MENU) mstar.put(m[0], m[3]);
        mstar.putAll(table(MSTAR_DEFAULTS));
        cams.put("hi", new Cam("hi", hi, HI_DIRS));
        cams.put("nova", new Cam("nova", nova, NOVA_DIRS));
        cams.put("mstar", new Cam("mstar", mstar, MSTAR_DIRS));
        synchronized (CameraStandIn.class) {
            if (server == null) {
                System.setProperty("sun.net.httpserver.idleInterval", "600"); // outlive the app's pooled connections (5 min): it doesn't retry
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> {
                    CameraStandIn cam = current;
                    if (cam == null) exchange.close(); // stopped: the connection drops, as with no camera on the Wi-Fi
                    else cam.handle(exchange);
                });
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "camera-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            current = this;
        }
    }

    /** Starts a stand-in on 127.0.0.1 at a free port; family ("hi", "nova" or "mstar") is the one the accessors report. */
    public static CameraStandIn start(String family) {
        try {
            return new CameraStandIn(family);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        CameraStandIn cam = start(args.length > 0 ? args[0] : "nova");
        System.out.println("camera stand-in (" + cam.family + ") on 127.0.0.1:" + cam.port());
        new CountDownLatch(1).await();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Routes every plain-HTTP request of this JVM through the stand-in, loopback names included. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** From now on no camera answers (until the next start); the server itself lives as long as the JVM. */
    public void stop() {
        synchronized (CameraStandIn.class) {
            if (current == this) current = null;
        }
    }

    /** Each request received, as "METHOD absolute-url", in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** A value of the family's settings table (Hi: parameter types such as AUDIO; Nova: cmd numbers; Mstar: menu ids). */
    public synchronized String setting(String key) {
        return cam().settings.get(key);
    }

    /** Puts a value into the family's settings table, as the camera would hold it (e.g. a model). */
    public synchronized void preset(String key, String value) {
        cam().settings.put(key, value);
    }

    public synchronized boolean recording() {
        return cam().recording;
    }

    /** Names of the files on the card in one folder (e.g. front_norm, MOVIE/RO, Photo/F) or of one kind (video, event, photo). */
    public synchronized List<String> files(String folderOrKind) {
        Cam c = cam();
        return c.card.stream().filter(f -> f.dir.equals(folderOrKind) || c.kind(f.dir).equals(folderOrKind))
                .sorted(Cam.ORDER).map(f -> f.name).collect(Collectors.toList());
    }

    public synchronized String wifiName() {
        return cam().settings.get(KEYS.get(family)[0]);
    }

    public synchronized String wifiPassword() {
        return cam().settings.get(KEYS.get(family)[1]);
    }

    /** The licence plate the camera stamps (Nova has none). */
    public synchronized String plate() {
        String key = KEYS.get(family)[2];
        return key == null ? null : cam().settings.get(key);
    }

    /** The date and time last set by the app, "date time" (Mstar takes none). */
    public synchronized String dateTime() {
        Map<String, String> s = cam().settings;
        return "hi".equals(family) ? (s.get("time") + " " + s.get("timezone")).trim() : "nova".equals(family) ? (s.get("3005") + " " + s.get("3006")).trim() : null;
    }

    /** The lens shown in live view: "front" or "rear" (Nova: its post-record/PiP option, lower case). */
    public synchronized String camera() {
        Map<String, String> s = cam().settings;
        if ("hi".equals(family)) return "1".equals(s.get("camera")) ? "rear" : "front";
        if ("mstar".equals(family)) return s.get("Camid");
        return NOVA_MENU[8][3].split(",")[Integer.parseInt(s.get("3028"))].toLowerCase();
    }

    /** "video", "photo" or "playback". */
    public synchronized String mode() {
        Map<String, String> s = cam().settings;
        if ("hi".equals(family)) return "PLAYBACK".equals(s.get("workmode")) ? "playback" : "video";
        if ("nova".equals(family)) return new String[]{"photo", "video", "playback"}[Integer.parseInt(s.get("3001"))];
        return "video";
    }

    /** The G-sensor starts (true) or ends (false) an emergency clip, saved in the first event folder when it ends; needs a card. */
    public synchronized boolean emergency(boolean on) {
        Cam c = cam();
        if (!c.cardInserted) return false;
        if (!on) Arrays.stream(c.dirs).filter(d -> d[1].equals("event")).findFirst().ifPresent(d -> c.add(d[0], LocalDateTime.now().withNano(0)));
        c.hiEvent(on ? "STATEMNG_EMR_BEGIN" : "STATEMNG_EMR_END", "");
        return true;
    }

    /** Parking watch: motion starts recording, its end stops it. */
    public synchronized void motion(boolean detected) {
        cam().record(detected);
        cam().hiEvent("MD_MOTIONSTATE_CHANGE", detected ? "1" : "0");
    }

    /** Plugs the Hi rear camera in or out: BLACK_VIEW follows (OFF = no second camera). */
    public synchronized void rearCamera(boolean plugged) {
        cams.get("hi").settings.put("BLACK_VIEW", plugged ? "ON" : "OFF");
        cams.get("hi").hiEvent("AHDMNG_PLUG_CHANGE", plugged ? "1" : "0");
    }

    /** Takes the card out (false) or puts it back (true); its files stay on it. */
    public synchronized void cardInserted(boolean inserted) {
        cam().cardInserted = inserted;
    }

    private Cam cam() {
        return cams.get(family);
    }

    // ---------------------------------------------------------------- HTTP

    private record Reply(int status, String type, byte[] body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String hostHeader = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceFirst(":\\d+$", "");
        requests.add(ex.getRequestMethod() + " " + (uri.getHost() != null ? uri : "http://" + hostHeader + uri));
        String path = uri.getRawPath();
        List<String[]> q = query(uri.getRawQuery());
        if (NOVA.equals(host) && uri.getPort() == 8192) {
            mjpeg(ex);
            return;
        }
        Reply r;
        try {
            synchronized (this) {
                switch (host) {
                    case HI: r = hi(cams.get("hi"), path, q); break;
                    case NOVA: r = nova(cams.get("nova"), path, q); break;
                    case MSTAR: r = mstar(cams.get("mstar"), path, q); break;
                    case ACCOUNTS: r = account(path, q); break;
                    default: r = "hi".equals(family) ? hi(cam(), path, q) : "nova".equals(family) ? nova(cam(), path, q) : mstar(cam(), path, q);
                }
            }
        } catch (RuntimeException e) {
            r = text(400, "Bad request: " + e);
        }
        send(ex, r);
    }

    private static List<String[]> query(String raw) {
        List<String[]> q = new ArrayList<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.add(new String[]{URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
        }
        return q;
    }

    private static String p(List<String[]> q, String name) {
        for (String[] kv : q) if (kv[0].equals(name)) return kv[1];
        return null;
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        byte[] body = r.body;
        int status = r.status;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)")) {
            String[] ab = range.substring(6).split("-", -1);
            int n = body.length;
            int from = ab[0].isEmpty() ? Math.max(0, n - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(ab[1]));
            if (from < n && from <= to) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
                body = Arrays.copyOfRange(body, from, to + 1);
                status = 206;
            }
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String s) {
        return text(200, s);
    }

    private static Reply xml(String s) {
        return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" + s).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(String s) {
        return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply file(CamFile f, boolean thumb) {
        return f == null ? text(404, "Not found") : new Reply(200, thumb || f.name.endsWith(".JPG") ? "image/jpeg" : "video/mp4", thumb ? f.thumb : f.data);
    }

    /** Nova's live view after the settings screen: a short MJPEG stream. */
    private void mjpeg(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=frame");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < 10; i++) {
                byte[] frame = jpeg("live" + i, 320, 240);
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(frame);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- Hi (hisnet CGI, text "var key=\"value\";" lines)

    private static Reply vars(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) b.append("var ").append(kv[i]).append("=\"").append(kv[i + 1]).append("\";\n");
        return text(b.toString());
    }

    private Reply hi(Cam c, String path, List<String[]> q) {
        path = path.replaceAll("/+", "/");
        Map<String, String> s = c.settings;
        if (!path.endsWith(".cgi")) {
            if (!path.endsWith(".THM")) return file(c.byPath(path), false);
            String base = path.substring(0, path.length() - 4);
            return file(c.byPath(base + ".MP4") != null ? c.byPath(base + ".MP4") : c.byPath(base + ".JPG"), true);
        }
        String type = p(q, "-type"), value = p(q, "-value");
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getdeviceattr.cgi":
                return vars("softversion", s.get("softversion"), "model", s.get("model"), "netctrlmodel", s.get("model"));
            case "client.cgi":
                if ("register".equals(p(q, "-operation"))) {
                    if (c.client != null && !c.client.equals(p(q, "-ip"))) return text("7777");
                    c.client = p(q, "-ip");
                    c.hiEvent(c.recording ? "STATEMNG_START" : "STATEMNG_STOP", "");
                } else {
                    c.client = null;
                }
                return text("Success");
            case "setworkmode.cgi":
                s.put("workmode", p(q, "-workmode"));
                return text("Success");
            case "workmodecmd.cgi": {
                String cmd = p(q, "-cmd");
                boolean ok = "trigger".equals(cmd) ? c.snapshot() : ("start".equals(cmd) || "stop".equals(cmd)) && c.record("start".equals(cmd));
                return text("var workstate=\"" + s.get("workmode") + (c.recording ? "_recording" : "_ready") + "\";\n" + (ok ? "Success\n" : "Failure\n"));
            }
            case "getcamparam.cgi":
            case "getcommparam.cgi":
                return c.defaults.containsKey(type) ? vars("value", s.get(type)) : text("Failure");
            case "setcamparam.cgi":
            case "setcommparam.cgi":
                if (!c.defaults.containsKey(type) || value == null) return text("Failure");
                s.put(type, value);
                return text("Success");
            case "getcamparamcapability.cgi":
                return "MEDIAMODE".equals(type) ? vars("capability", HI_MENU[0][4]) : text("Failure");
            case "getwifi.cgi":
                return vars("wifissid", s.get("wifissid"), "wifikey", s.get("wifikey"), "wifichannel", s.get("wifichannel"));
            case "setwifi.cgi":
                for (String k : new String[]{"wifissid", "wifikey", "wifichannel"}) if (p(q, "-" + k) != null) s.put(k, p(q, "-" + k));
                return text("Success");
            case "getsdstatus.cgi":
                return vars("sdstatus", c.cardInserted ? "1" : "0", "sdtotalspace", String.valueOf(CARD_BYTES), "sdfreespace", String.valueOf(c.free()));
            case "sdcommand.cgi":
                return text(c.format() ? "Success" : "Failure");
            case "getpreviewcamid.cgi":
                return vars("previewcamid", s.get("camera"));
            case "voswitch.cgi":
                // The lens to switch to; getcamchnl then switches.
                return text("Success\nvar camera=\"" + ("1".equals(s.get("camera")) ? "0" : "1") + "\";\n");
            case "getcamchnl.cgi":
                s.put("camera", p(q, "-camid"));
                return text("Success");
            case "getdircapability.cgi":
                return vars("capability", Arrays.stream(HI_DIRS).limit(6).map(d -> d[0]).collect(Collectors.joining(",")));
            case "getworkstate.cgi":
                return vars("workmode", s.get("workmode"), "brecing", String.valueOf(c.recording));
            case "getrecordtimecounter.cgi": {
                int split = Map.of("1MIN", 60, "3MIN", 180, "5MIN", 300).getOrDefault(s.get("REC_SPLIT_TIME"), Integer.MAX_VALUE);
                return vars("recordTimeCouter", String.valueOf(c.elapsed() % split));
            }
            case "getdirfilecount.cgi":
                return vars("count", String.valueOf(c.list(p(q, "-dir")).size()));
            case "getdirfilelist.cgi": {
                String dir = p(q, "-dir");
                List<CamFile> files = c.list(dir);
                int end = Math.min(files.size() - 1, Integer.parseInt(p(q, "-end")));
                StringBuilder b = new StringBuilder();
                for (int i = Integer.parseInt(p(q, "-start")); i <= end; i++) b.append("sd//").append(dir).append('/').append(files.get(i).name).append(";\n");
                return text(b.toString());
            }
            case "deletefile.cgi":
                return text(c.delete("/" + p(q, "-name")) ? "Success" : "Failure");
            case "setsystime.cgi":
                s.put("time", p(q, "-time"));
                s.put("timezone", p(q, "-timezone"));
                return text("Success");
            case "reset.cgi":
                c.reset();
                c.hiEvent("STATEMNG_SYSTEM_REBOOT", "");
                return text("Success");
            case "getcameracapability.cgi":
                return json(hiCapability());
            case "getcameravalues.cgi":
                return json(hiValues(c));
            case "setcameravalue.cgi":
                return hiSetByCmd(s, p(q, "-cmd"), value);
            default:
                return text(404, "Not found");
        }
    }

    private static String hiCapability() {
        Map<String, List<String>> topics = new LinkedHashMap<>();
        for (String[] m : HI_MENU) {
            String options = Arrays.stream(m[4].split(",")).filter(o -> !o.isEmpty()).map(o -> "{\"Id\":" + js(o) + "}").collect(Collectors.joining(","));
            // Resolution offers its RecFront/RecBack/PhotoFront/PhotoBack lists instead of Option; rows without choices have none.
            String item = "{\"Cmd\":" + m[0] + ",\"Name\":" + js(m[1]) + ",\"Valid\":\"ON\",\"Switch\":" + js(hiSwitch(m) ? "1" : "0")
                    + (options.isEmpty() || m[0].equals("1002") ? "" : ",\"Option\":[" + options + "]");
            if (m[0].equals("1002")) item += ",\"RecFront\":[" + options + "],\"RecBack\":[{\"Id\":\"1080P30\"}],\"PhotoFront\":[{\"Id\":\"8M\"}],\"PhotoBack\":[{\"Id\":\"2M\"}]";
            topics.computeIfAbsent(m[2], k -> new ArrayList<>()).add(item + "}");
        }
        return "{\"MainTopic\":[" + topics.entrySet().stream().map(t -> "{\"SubTopic\":" + js(t.getKey()) + ",\"Item\":["
                + String.join(",", t.getValue()) + "]}").collect(Collectors.joining(",")) + "]}";
    }

    /** A menu row the app shows as a switch: its two options are on and off, set and reported as "1" and "0". */
    private static boolean hiSwitch(String[] m) {
        return m[4].equals("ON,OFF") || m[4].equals("1,0");
    }

    /** setcameravalue.cgi: one menu setting by cmd, stored where getcameravalues (and the get*param requests) read it. */
    private static Reply hiSetByCmd(Map<String, String> s, String cmd, String value) {
        String[] m = Arrays.stream(HI_MENU).filter(r -> r[0].equals(cmd)).findFirst().orElse(null);
        if (m == null || m[3].isEmpty() || value == null) return text("Failure");
        List<String> options = Arrays.asList(m[4].split(","));
        if (hiSwitch(m)) value = value.equals("1") ? options.get(0) : value.equals("0") ? options.get(1) : null;
        if (value == null || !m[4].isEmpty() && !options.contains(value)) return text("Failure");
        s.put(m[3], value);
        return text("Success");
    }

    private static String hiValues(Cam c) {
        Map<String, String> s = c.settings;
        List<String> values = new ArrayList<>();
        values.add("{\"Cmd\":1001,\"Id\":" + js(s.get("workmode")) + "}");
        for (String[] m : HI_MENU) {
            String id = m[3].isEmpty() ? "" : m[0].equals("1027") ? "var value=\"" + s.get(m[3]) + "\";" : s.get(m[3]);
            String v = "{\"Cmd\":" + m[0] + ",\"Id\":" + js(hiSwitch(m) ? (id.equals(m[4].split(",")[0]) ? "1" : "0") : id);
            if (m[0].equals("1026")) v += ",\"Number\":\"" + Arrays.stream(GPS).skip(7).limit(12).filter(g -> !g.equals("0")).count()
                    + "\",\"Longitude\":" + js(GPS[3] + GPS[4]) + ",\"Latitude\":" + js(GPS[5] + GPS[6]) + ",\"Speed\":" + js(GPS[1]);
            if (m[0].equals("1028")) v += ",\"TotalSpace\":\"" + CARD_BYTES + "\",\"Used\":\"" + (CARD_BYTES - c.free()) + "\",\"Available\":\"" + c.free() + "\"";
            values.add(v + "}");
        }
        values.add("{\"Cmd\":1033,\"Id\":" + js(s.get("camera")) + "}");
        return "{\"CurrentValues\":[" + String.join(",", values) + "]}";
    }

    private static String js(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    // ---------------------------------------------------------------- Nova (/?custom=1&cmd=N, XML)

    private static Reply ack(int cmd, int status, String extra) {
        return xml("<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + extra + "</Function>\n");
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Reply nova(Cam c, String path, List<String[]> q) {
        String cmdText = p(q, "cmd"), par = p(q, "par"), str = p(q, "str");
        if (!"/".equals(path)) return file(c.byPath(path), "4001".equals(cmdText));
        if (cmdText == null) return text(404, "Not found");
        int cmd = Integer.parseInt(cmdText);
        Map<String, String> s = c.settings;
        switch (cmd) {
            case 1001:
                return ack(cmd, "0".equals(s.get("3001")) && c.snapshot() ? 0 : -13, "");
            case 2017:
                return ack(cmd, c.recording && c.snapshot() ? 0 : -13, "");
            case 2001:
                return ack(cmd, "1".equals(s.get("3001")) && ("0".equals(par) || "1".equals(par)) && c.record("1".equals(par)) ? 0 : -13, "");
            case 2016:
                return ack(cmd, 0, "<Value>" + c.elapsed() + "</Value>\n");
            case 2019:
                return ack(cmd, 0, "<MovieLiveViewLink>rtsp://" + NOVA + "/live</MovieLiveViewLink>\n<PhotoLiveViewLink>http://" + NOVA + ":8192</PhotoLiveViewLink>\n");
            case 3001:
                if (par == null || !par.matches("[012]")) return ack(cmd, -13, "");
                if (!par.equals("1")) c.record(false);
                s.put("3001", par);
                return ack(cmd, 0, "");
            case 3010:
                return ack(cmd, c.format() ? 0 : -13, "");
            case 3012:
                return ack(cmd, 0, "<String>" + esc(s.get("version")) + "</String>\n");
            case 3014: {
                StringBuilder b = new StringBuilder("<LIST>\n<Cmd>2001</Cmd>\n<Status>" + (c.recording ? 1 : 0) + "</Status>\n");
                for (String[] m : NOVA_MENU) b.append("<Cmd>").append(m[0]).append("</Cmd>\n<Status>").append(s.get(m[0])).append("</Status>\n");
                return xml(b.append("</LIST>\n").toString());
            }
            case 3015: {
                StringBuilder b = new StringBuilder("<LIST>\n");
                DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                for (String[] d : NOVA_DIRS)
                    for (CamFile f : c.list(d[0]))
                        b.append("<ALLFile><File>\n<NAME>").append(f.name).append("</NAME>\n<FPATH>A:\\CARDV\\").append(f.dir.replace('/', '\\')).append('\\').append(f.name)
                                .append("</FPATH>\n<SIZE>").append(f.data.length).append("</SIZE>\n<TIMECODE>").append(f.time.toLocalTime().toSecondOfDay())
                                .append("</TIMECODE>\n<TIME>").append(f.time.format(time)).append("</TIME>\n<ATTR>").append(d[1].equals("event") ? 33 : 32).append("</ATTR>\n</File></ALLFile>\n");
                return xml(b.append("</LIST>\n").toString());
            }
            case 3017:
                return ack(cmd, 0, "<Value>" + c.free() + "</Value>\n");
            case 3024:
                return ack(cmd, 0, "<Value>" + (c.cardInserted ? 1 : 0) + "</Value>\n");
            case 3030:
                return xml("<LIST>\n" + Arrays.stream(NOVA_MENU[0][3].split(",")).map(r -> "<Item><Size>" + r.substring(0, r.indexOf('P'))
                        + "</Size><FrameRate>" + r.substring(r.indexOf('P') + 1) + "</FrameRate></Item>\n").collect(Collectors.joining()) + "</LIST>\n");
            case 3031: {
                StringBuilder b = new StringBuilder("<Function>\n");
                for (String[] m : NOVA_MENU) {
                    b.append("<Item><Cmd>").append(m[0]).append("</Cmd><Name>").append(m[1]).append("</Name><Menu>");
                    String[] options = m[3].split(",");
                    for (int i = 0; i < options.length; i++) b.append("<Option><Index>").append(i).append("</Index><Id>").append(esc(options[i])).append("</Id></Option>");
                    b.append("</Menu></Item>\n");
                }
                return xml(b.append("</Function>\n").toString());
            }
            case 4003:
                return ack(cmd, str != null && c.delete(str.replace('\\', '/').replaceFirst("^[A-Za-z]:", "")) ? 0 : -1, "");
            default:
                for (String[] m : NOVA_MENU) {
                    if (m[0].equals(cmdText)) {
                        if (par == null || !par.matches("\\d+") || Integer.parseInt(par) >= m[3].split(",").length) return ack(cmd, -13, "");
                        s.put(cmdText, par);
                        return ack(cmd, 0, "");
                    }
                }
                if (str == null) return ack(cmd, -256, "");
                s.put(cmdText, str);
                return ack(cmd, 0, "");
        }
    }

    // ---------------------------------------------------------------- Mstar (cgi-bin/Config.cgi, text "0\nOK\n" + key=value lines)

    private Reply mstar(Cam c, String path, List<String[]> q) {
        if (path.equals("/cdv/cammenu.xml")) return xml(mstarMenu());
        if (path.startsWith("/thumb/")) return file(c.byPath("/SD/" + path.substring(7)), true);
        if (!path.equals("/cgi-bin/Config.cgi")) return file(c.byPath(path), false);
        String action = String.valueOf(p(q, "action")), prop = String.valueOf(p(q, "property")), value = p(q, "value");
        Map<String, String> s = c.settings;
        switch (action) {
            case "get":
                return mstarGet(c, prop);
            case "set": {
                String out = OK;
                for (int i = 0; i < q.size() && out.equals(OK); i++)
                    if (q.get(i)[0].equals("property")) out = mstarSet(c, q.get(i)[1], i + 1 < q.size() && q.get(i + 1)[0].equals("value") ? q.get(i + 1)[1] : "");
                return text(out);
            }
            case "setcamid":
                if (!"front".equals(value) && !"rear".equals(value)) return text("ERROR\n");
                s.put("Camid", value);
                return text(OK);
            case "dir":
            case "reardir": {
                String kind = Map.of("photo", "Photo", "dcim", "Normal", "video", "Normal", "event", "Event").get(prop.toLowerCase());
                if (kind == null || !c.cardInserted) return text(kind == null ? "ERROR\n" : "SD card error\n");
                List<CamFile> files = new ArrayList<>(c.list(kind + (action.equals("dir") ? "/F" : "/R")));
                Collections.reverse(files);
                int from = Math.min(files.size(), Integer.parseInt(p(q, "from"))), count = Integer.parseInt(p(q, "count"));
                List<CamFile> page = files.subList(from, Math.min(files.size(), from + count));
                StringBuilder b = new StringBuilder("<DCIM>\n");
                DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                for (CamFile f : page)
                    b.append("<file><name>").append(c.path(f)).append("</name><format>").append(f.name.endsWith(".JPG") ? "jpeg" : "mp4")
                            .append("</format><size>").append(f.data.length).append("</size><attr>RW</attr><time>").append(f.time.format(time)).append("</time></file>\n");
                return xml(b.append("<amount>").append(page.size()).append("</amount>\n</DCIM>\n").toString());
            }
            case "del":
                return text(c.delete(prop) ? OK : "ERROR\n");
            default:
                return text("ERROR\n");
        }
    }

    private Reply mstarGet(Cam c, String prop) {
        Map<String, String> s = c.settings;
        s.put("addSDinfo", String.format("%.1fGB/%.1fGB", c.free() / (double) (1L << 30), CARD_BYTES / (double) (1L << 30)));
        switch (prop) {
            case "Camera.Menu.*":
                return text(OK + s.entrySet().stream().filter(e -> !e.getValue().isEmpty()).map(e -> "Camera.Menu." + e.getKey() + "=" + e.getValue() + "\n").collect(Collectors.joining()));
            case "Camera.Preview.MJPEG.status.*":
                return text(OK + "Camera.Preview.MJPEG.status.mode=Videomode\nCamera.Preview.MJPEG.status.record=" + (c.recording ? "Recording" : "Standby") + "\n");
            case "Camera.Preview.Source.1.Camid":
                return text(OK + prop + "=" + s.get("Camid") + "\n");
            case "Camera.Preview.RTSP.av":
                return text(OK + prop + "=4\n");
            case "Camera.addEdoginfo":
                return text(OK + prop + "=" + String.join(",", GPS) + "\n");
            default:
                String key = prop.startsWith("Camera.Menu.") ? c.key(prop.substring(12)) : null;
                return key != null && s.containsKey(key) ? text(OK + prop + "=" + s.get(key) + "\n") : text("ERROR\n");
        }
    }

    private String mstarSet(Cam c, String prop, String value) {
        switch (prop + "=" + value) {
            case "Video=record":
                return c.record(!c.recording) ? OK : "SD card error\n";
            case "Video=capture":
                return c.snapshot() ? OK : "SD card error\n";
            case "Playback=exit":
                return c.cardInserted ? OK : "SD card error\n";
            case "SD0=format":
                return c.format() ? OK : "SD card error\n";
            case "addRestset=reset":
                c.reset();
                return OK;
            case "Net=reset":
                return OK;
            default:
                String key = c.key(prop);
                for (String[] m : MSTAR_MENU) {
                    if (m[0].equals(key) && !m[2].isEmpty()) {
                        value = Arrays.stream(m[2].split(",")).filter(value::equalsIgnoreCase).findFirst().orElse(null);
                        if (value == null) return "ERROR\n";
                    }
                }
                c.settings.put(key, value);
                return OK;
        }
    }

    private static String mstarMenu() {
        StringBuilder b = new StringBuilder("<camera>\n");
        for (String[] m : MSTAR_MENU) {
            b.append("<menu id=\"").append(m[0]).append("\" title=\"").append(m[1]).append("\">");
            if (!m[2].isEmpty()) for (String item : m[2].split(",")) b.append("<item id=\"").append(item).append("\">").append(item).append("</item>");
            b.append("</menu>\n");
        }
        return b.append("</camera>\n").toString();
    }

    // ---------------------------------------------------------------- account API of the register screen (JSON)

    private Reply account(String path, List<String[]> q) {
        String phone = p(q, "phoneNumber"), password = p(q, "password");
        switch (path) {
            case "/api/captcha/sms-captcha":
                return json(phone != null && phone.length() == 11 ? "{\"code\":0,\"message\":\"captcha sent\"}" : "{\"code\":1,\"message\":\"wrong phone number\"}");
            case "/api/user/register-by-phone":
                if (phone == null || password == null || password.isEmpty()) return json("{\"code\":1,\"message\":\"phone number and password needed\",\"data\":null}");
                if (accounts.containsKey(phone)) return json("{\"code\":1,\"message\":\"phone number already registered\",\"data\":null}");
                accounts.put(phone, password);
                return json("{\"code\":0,\"message\":\"registered\",\"data\":{\"token\":\"" + UUID.randomUUID() + "\"}}");
            case "/api/security/login-by-phone":
                return json(password != null && password.equals(accounts.get(phone)) ? "{\"code\":0,\"message\":\"signed in\",\"data\":{\"token\":\"" + UUID.randomUUID() + "\"}}"
                        : "{\"code\":1,\"message\":\"wrong phone number or password\",\"data\":null}");
            case "/api/user/forget-password":
                phone = p(q, "source");
                if (!accounts.containsKey(phone) || password == null || !password.equals(p(q, "surePassword"))) return json("{\"code\":1,\"message\":\"not changed\",\"data\":null}");
                accounts.put(phone, password);
                return json("{\"code\":0,\"message\":\"password changed\",\"data\":null}");
            default:
                return text(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- camera state

    private static Map<String, String> table(String defaults) {
        Map<String, String> t = new LinkedHashMap<>();
        for (String kv : defaults.split(",")) t.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        return t;
    }

    private record CamFile(String dir, String name, LocalDateTime time, byte[] data, byte[] thumb) {
    }

    /** One camera: its settings table (reset restores the defaults), recording state and card. */
    private static final class Cam {
        static final Comparator<CamFile> ORDER = Comparator.comparing((CamFile f) -> f.time).thenComparing(f -> f.name);
        final String family;
        final Map<String, String> defaults, settings = new LinkedHashMap<>();
        final String[][] dirs;
        final List<CamFile> card = new ArrayList<>();
        boolean recording, cardInserted = true;
        long recordingSince;
        String client;
        int seq;

        Cam(String family, Map<String, String> defaults, String[][] dirs) {
            this.family = family;
            this.defaults = defaults;
            this.dirs = dirs;
            reset();
            LocalDateTime t = LocalDateTime.of(2024, 1, 1, 12, 0);
            for (String[] d : dirs)
                for (int i = d[1].equals("event") ? 1 : 2; i > 0; i--) add(d[0], t = t.plusMinutes(1));
        }

        void reset() {
            settings.clear();
            settings.putAll(defaults);
        }

        String kind(String dir) {
            for (String[] d : dirs) if (d[0].equals(dir)) return d[1];
            return "";
        }

        /** The settings key matching name regardless of case (Mstar sends Videores for VideoRes). */
        String key(String name) {
            return settings.keySet().stream().filter(name::equalsIgnoreCase).findFirst().orElse(name);
        }

        String path(CamFile f) {
            return ("hi".equals(family) ? "/sd/" : "nova".equals(family) ? "/CARDV/" : "/SD/") + f.dir + "/" + f.name;
        }

        List<CamFile> list(String dir) {
            return cardInserted ? card.stream().filter(f -> f.dir.equals(dir)).sorted(ORDER).collect(Collectors.toList()) : List.of();
        }

        CamFile byPath(String path) {
            String p = path.replaceAll("/+", "/");
            return cardInserted ? card.stream().filter(f -> path(f).equals(p)).findFirst().orElse(null) : null;
        }

        boolean delete(String path) {
            return card.remove(byPath(path));
        }

        boolean format() {
            if (cardInserted) card.clear();
            return cardInserted;
        }

        long free() {
            return CARD_BYTES - card.stream().mapToLong(f -> f.data.length).sum();
        }

        int elapsed() {
            return recording ? (int) ((System.currentTimeMillis() - recordingSince) / 1000) : 0;
        }

        /** Starts or stops recording; a recording that stops leaves a video in each normal folder. */
        boolean record(boolean on) {
            if (on && !cardInserted) return false;
            if (recording && !on && cardInserted) for (String[] d : dirs) if (d[1].equals("video")) add(d[0], LocalDateTime.now().withNano(0));
            if (on && !recording) recordingSince = System.currentTimeMillis();
            boolean changed = on != recording;
            recording = on;
            if (changed && "hi".equals(family)) hiEvent(on ? "STATEMNG_START" : "STATEMNG_STOP", "");
            if (changed && "nova".equals(family)) push("{\"cmd\":\"3020\",\"status\":" + (on ? 1 : 2) + "}");
            return true;
        }

        void hiEvent(String eventid, String arg1) {
            if ("hi".equals(family)) push("{\"eventid\":\"" + eventid + "\",\"arg1\":\"" + arg1 + "\"}");
        }

        /** Connects to the app's listener on the phone (127.0.0.1 here) and sends one event line; with no listener the event is lost. */
        void push(String json) {
            Integer port = PUSH_PORTS.get(family);
            if (port == null) return;
            try (Socket phone = new Socket()) {
                phone.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                phone.getOutputStream().write((json + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // no message service listening
            }
        }

        /** Takes a photo into the first photo folder. */
        boolean snapshot() {
            if (!cardInserted) return false;
            for (String[] d : dirs) {
                if (d[1].equals("photo")) {
                    add(d[0], LocalDateTime.now().withNano(0));
                    return true;
                }
            }
            return false;
        }

        void add(String dir, LocalDateTime t) {
            String kind = kind(dir), ext = kind.equals("photo") ? ".JPG" : ".MP4", name;
            do {
                seq++;
                if ("hi".equals(family)) name = t.format(DateTimeFormatter.ofPattern("yyyy_MM_dd_HHmmss")) + String.format("_%03d", seq) + ext;
                else if ("nova".equals(family)) name = t.format(DateTimeFormatter.ofPattern("yyyy_MMdd_HHmmss")) + String.format("_%03d", seq) + ext;
                else name = (kind.equals("photo") ? "IMG" : kind.equals("event") ? "EMER" : "FILE") + t.format(DateTimeFormatter.ofPattern("yyMMdd-HHmmss"))
                        + dir.substring(dir.length() - 1) + ext;
                t = t.plusSeconds(1);
            } while (byPath(path(new CamFile(dir, name, t, null, null))) != null);
            card.add(new CamFile(dir, name, t.minusSeconds(1), kind.equals("photo") ? jpeg(name, 320, 240) : video(), jpeg(name, 160, 120)));
        }
    }

    /** A JPEG of one colour taken from seed, with a lighter block in the middle. */
    private static byte[] jpeg(String seed, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = new Color(seed.hashCode() & 0xFFFFFF);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter().brighter());
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-second MP4 made once per JVM with Debian's ffmpeg. */
    private static synchronized byte[] video() {
        if (video == null) {
            try {
                Path out = Files.createTempFile("camera-stand-in", ".mp4");
                Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10",
                        "-c:v", "mpeg4", "-pix_fmt", "yuv420p", out.toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg could not make the card's video");
                video = Files.readAllBytes(out);
                Files.delete(out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return video;
    }
}
