// Stand-in for the servers the app talks to, which can't be reached here: the app's own server
// behind UrlBuilder (/recommended, /getdata, /ifsc_*, /updatefield, /register_device), the old
// recommendations API (/v1/recommended), the mutual-fund feed (/mutual_funds/*.php), the fuel-price
// pages read with jsoup (/<cityId>/Fuel-prices-in-...) and the logo and icon images. It answers
// from its own small data, according to each request's parameters, on 127.0.0.1 only.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One request as the server saw it: its path and its query or form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String apiKey;

        Request(String path, Map<String, String> params, String apiKey) {
            this.path = path;
            this.params = params;
            this.apiKey = apiKey;
        }
    }

    private static final String[][] BANKS = {{"1", "Asha Bank", "ASHA"}, {"2", "Bharati Bank", "BHAR"}, {"3", "Coastal Bank", "COAS"}};
    // state id, name; each bank has branches in every state
    private static final String[][] STATES = {{"27", "Maharashtra"}, {"29", "Karnataka"}};
    // district id, state id, name
    private static final String[][] DISTRICTS = {{"501", "27", "Mumbai"}, {"502", "27", "Pune"}, {"601", "29", "Bengaluru"}};
    // city id, petrol, diesel, CNG
    private static final String[][] FUEL = {{"3", "103.44", "89.97", "76.00"}, {"101", "94.72", "87.62", "75.09"},
            {"202", "94.98", "90.66", "77.10"}, {"401", "103.44", "89.97", "76.00"}, {"501", "100.75", "92.34", "84.00"}};
    private static final String[] FUND_HOUSES = {"Asha Mutual Fund", "", "Bharati Mutual Fund", "Coastal Mutual Fund"};
    // a 1x1 PNG for every logo and icon
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/l8XiOQAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer(HttpServer server) {
        this.server = server;
    }

    public static StubServer start() throws IOException {
        final StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        stub.server.createContext("/", exchange -> stub.handle(exchange));
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        requests.add(new Request(path, params, exchange.getRequestHeaders().getFirst("Apikey")));
        if (path.endsWith(".png") || path.startsWith("/uploads/")) {
            send(exchange, 200, "image/png", PNG);
            return;
        }
        String body;
        switch (path) {
            case "/recommended":
            case "/v1/recommended":
                body = recommended();
                break;
            case "/getdata":
                body = banks(params);
                break;
            case "/ifsc_getstates":
                body = states(params);
                break;
            case "/ifsc_getdistricts":
                body = districts(params);
                break;
            case "/ifsc_getdetails":
                body = branches(params);
                break;
            case "/updatefield":
                body = "{\"error\":false}";
                break;
            case "/register_device":
                body = "{\"api_key\":\"key-" + Integer.toHexString(params.getOrDefault("device_token", "").hashCode()) + "\"}";
                break;
            case "/mutual_funds/fundhouse.php":
                body = fundHouses();
                break;
            case "/mutual_funds/fundjson.php":
                body = funds(params.getOrDefault("fhouse", ""));
                break;
            default:
                body = path.contains("/Fuel-prices-in-") ? fuelPage(path.split("/")[1]) : null;
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, body.startsWith("<") ? "text/html" : "application/json", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String recommended() {
        StringBuilder apps = new StringBuilder();
        String[][] list = {{"Loan Planner", "1"}, {"Tax Helper", "1"}, {"Gold Rate", "2"}, {"Expense Book", "2"},
                {"Currency Converter", "2"}, {"Pin Code Finder", "2"}, {"Stock Watch", "3"}, {"Budget Diary", "3"}};
        for (int i = 0; i < list.length; i++) {
            apps.append(i == 0 ? "" : ",").append("{\"name\":\"").append(list[i][0])
                    .append("\",\"icon\":\"app").append(i).append(".png\",\"icon2\":\"app").append(i)
                    .append("_2.png\",\"icon3\":\"app").append(i).append("_3.png\",\"link\":\"https://play.google.com/store/apps/details?id=com.example.app")
                    .append(i).append("\",\"type\":\"").append(list[i][1]).append("\"}");
        }
        return "{\"App_Version\":\"3.0\",\"RecomendedApps\":[" + apps + "]}";
    }

    private static String banks(Map<String, String> params) {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(params.getOrDefault("limit", "" + BANKS.length));
        StringBuilder data = new StringBuilder();
        for (int i = offset; i < BANKS.length && i < offset + limit; i++) {
            data.append(data.length() == 0 ? "" : ",").append("{\"bank_id\":").append(BANKS[i][0])
                    .append(",\"bank_name\":\"").append(BANKS[i][1]).append("\"}");
        }
        return "{\"responseState\":{\"error\":false},\"responseData\":[" + data + "]}";
    }

    private static String states(Map<String, String> params) {
        if (bank(params.get("bank_id")) == null) {
            return "{\"ResponseState\":{\"error\":true},\"States\":[]}";
        }
        StringBuilder data = new StringBuilder();
        for (String[] state : STATES) {
            data.append(data.length() == 0 ? "" : ",").append("{\"state_id\":").append(state[0])
                    .append(",\"state_name\":\"").append(state[1]).append("\"}");
        }
        return "{\"ResponseState\":{\"error\":false},\"States\":[" + data + "]}";
    }

    private static String districts(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        for (String[] district : DISTRICTS) {
            if (bank(params.get("bank_id")) != null && district[1].equals(params.get("state_id"))) {
                data.append(data.length() == 0 ? "" : ",").append("{\"dist_id\":").append(district[0])
                        .append(",\"dist_name\":\"").append(district[2]).append("\"}");
            }
        }
        return "{\"ResponseState\":{\"error\":false},\"Districts\":[" + data + "]}";
    }

    private static String branches(Map<String, String> params) {
        String[] bank = bank(params.get("bank_id"));
        StringBuilder data = new StringBuilder();
        for (String[] district : DISTRICTS) {
            if (bank == null || !district[0].equals(params.get("dist_id")) || !district[1].equals(params.get("state_id"))) {
                continue;
            }
            String[] names = {"Main Branch", "Market Branch"};
            for (int i = 0; i < names.length; i++) {
                data.append(data.length() == 0 ? "" : ",").append("{\"bank_id\":").append(bank[0])
                        .append(",\"state_id\":").append(district[1]).append(",\"dist_id\":").append(district[0])
                        .append(",\"branch_name\":\"").append(district[2]).append(' ').append(names[i])
                        .append("\",\"ifsc_code\":\"").append(bank[2]).append("0").append(district[0]).append("00").append(i + 1)
                        .append("\",\"micr_code\":\"").append(district[0]).append(bank[0]).append("00").append(i + 1)
                        .append("\",\"address\":\"").append(i + 1).append(" Station Road, ").append(district[2])
                        .append("\",\"contact\":\"02").append(district[0]).append("00").append(i + 1).append("\"}");
            }
        }
        return "{\"ResponseState\":{\"error\":false},\"Details\":[" + data + "]}";
    }

    private static String fundHouses() {
        StringBuilder data = new StringBuilder();
        for (String house : FUND_HOUSES) {
            data.append(data.length() == 0 ? "" : ",").append("{\"f_house_name\":\"").append(house).append("\"}");
        }
        return "{\"data\":[" + data + "]}";
    }

    private static String funds(String house) {
        String[][] schemes = {{"Open Ended Schemes(Equity Scheme - Large Cap Fund)", "Bluechip Fund", "45.12"},
                {"Close Ended Schemes(Debt Scheme - Fixed Maturity Plan)", "Fixed Term Plan Series 4", "11.87"},
                {"Interval Fund Schemes(Income)", "Quarterly Interval Fund", "14.30"}};
        StringBuilder data = new StringBuilder();
        for (int i = 0; house.length() > 0 && i < schemes.length; i++) {
            String name = house.replace(" Mutual Fund", "") + " " + schemes[i][1];
            data.append(i == 0 ? "" : ",").append("{\"f_category\":\"").append(schemes[i][0])
                    .append("\",\"f_type\":\"").append(schemes[i][0].substring(0, schemes[i][0].indexOf(" Schemes")))
                    .append("\",\"f_house_name\":\"").append(house).append("\",\"f_name\":\"").append(name)
                    .append("\",\"f_scheme\":\"").append(name).append(" - Growth\",\"f_isin_growth\":\"INF00000").append(i)
                    .append("G01\",\"f_isin_reinvestment\":\"INF00000").append(i).append("R01\",\"f_net_asset_value\":\"")
                    .append(schemes[i][2]).append("\",\"repurchase_price\":\"").append(schemes[i][2])
                    .append("\",\"f_sale_price\":\"").append(schemes[i][2]).append("\",\"dates\":\"15-Dec-2026\"}");
        }
        return "{\"data\":[" + data + "]}";
    }

    private static String fuelPage(String cityId) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (String[] city : FUEL) {
            if (city[0].equals(cityId)) {
                String[] fuels = {"Petrol", "Diesel", "CNG"};
                for (int i = 0; i < fuels.length; i++) {
                    page.append("<div class=\"UCFuelName\">").append(fuels[i]).append("</div>");
                }
                for (int i = 0; i < fuels.length; i++) {
                    page.append("<div class=\"fnt27\">").append(city[i + 1]).append("</div>");
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    private static String[] bank(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) {
                return bank;
            }
        }
        return null;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
