/*
 * Stand-in for the trading service the app talks to, whose server can't be had here: a small SOAP
 * 1.1 server on 127.0.0.1 (JDK com.sun.net.httpserver) answering every method the app calls from
 * its own data file, stubs/service/trading-data.txt. The rules are real: logins check the password
 * and the account's flags, orders are kept with their margin and a P&L from the current rate, and
 * closing one moves it to the history and changes the balance. The symbols (rates) are read from
 * the data file on every call, so a rate changed there is served on the next call; everything
 * else is read once and then kept in memory.
 *
 * On its own: java stubs/service/standin/TradingService.java [port] [data file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

public class TradingService {
    static final String NS = "http://tempuri.org/";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/M/d");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    // reply fields, in the order of the app's parsers and tables
    static final String[] LOGIN = {"AccountID", "LoginID", "Name", "City", "State", "zip", "Address",
            "ContactNo", "Email", "Comment", "Password", "GroupId", "Status", "TradeStatus",
            "AllowChangePassword", "ReadOnlyPassword", "SetMargin", "Mac", "DeviceType",
            "RegistrationDate", "ModifiedDate", "ServerTime", "IsMarketClosed", "Balance",
            "GlobalTradeBit", "GlobalLoginBit", "AuthorisedPersonName"};
    static final String[] SYMBOL = {"SymbolID", "SecurityID", "Symbol", "MaximumLots", "Ask", "Bid",
            "Datetime", "Date", "Time", "Description", "Execution", "Currency", "Trade",
            "BackgroundColor", "Orders", "Limit_StopLevel", "FreeZeLevel", "ContractSize",
            "InitialMargin", "Maintenance", "Hedged", "Percentage", "TickSize", "TickPrice",
            "MarginCalculation", "ProfitCalculation", "IsMareketClosed", "BidExchangeRate",
            "AskExchangeRate", "High", "Low", "Gram"};
    static final String[] ORDER = {"StrOrderID", "StrLoginID", "StrSymbolID", "StrSymbolName", "StrRate",
            "StrIP", "StrMac", "StrVolume", "StrTradeType", "StrTradeFrom", "StrMargin", "StrPandL",
            "StrCurrentRate", "StrDateTime", "ExchangeRate", "PendingLimit"};
    static final String[] TRADE_TYPES = {"", "Buy", "Sell", "Buy Limit", "Sell Limit", "Buy Request", "Sell Request"};

    /** One section of the data file: its field names and its rows. */
    static class Table {
        List<String> columns;
        final List<Map<String, String>> rows = new ArrayList<>();
    }

    final Path dataFile;
    final Map<String, Table> data;
    public final List<Map<String, String>> orders = new ArrayList<>();
    public final List<Map<String, String>> registrations = new ArrayList<>();
    int nextOrderId = 1001;
    HttpServer server;

    TradingService(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = load(dataFile);
    }

    public static TradingService start(int port, Path dataFile) throws IOException {
        TradingService service = new TradingService(dataFile);
        service.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service.server.createContext("/", service::handle);
        service.server.start();
        return service;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservices/GetDetails.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/service/trading-data.txt");
        System.out.println("Stand-in trading service at " + start(port, file).url());
    }

    static Map<String, Table> load(Path file) throws IOException {
        Map<String, Table> tables = new LinkedHashMap<>();
        Table table = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                table = new Table();
                tables.put(line.substring(1, line.indexOf(']')), table);
            } else if (table.columns == null) {
                table.columns = List.of(line.split("~", -1));
            } else {
                String[] values = line.split("~", table.columns.size());
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < table.columns.size(); i++) {
                    row.put(table.columns.get(i), i < values.length ? values[i] : "");
                }
                table.rows.add(row);
            }
        }
        return tables;
    }

    // ---------------------------------------------------------------- SOAP

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element method = firstElement(parse(exchange).getElementsByTagNameNS(ENV, "Body").item(0));
            String name = method.getLocalName();
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            if (!action.equals(NS + name)) {
                throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
            }
            Map<String, String> params = new HashMap<>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            body = "<" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + call(name, params)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static Document parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(exchange.getRequestBody());
    }

    static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty SOAP Body");
    }

    /** The content of the method's Result element: escaped text, or elements. */
    String call(String method, Map<String, String> p) throws IOException {
        switch (method) {
            case "GetUserDetailWithRegID": return escape(login(p));
            case "InsertRegistrionDetail": return escape(register(p));
            case "GetUserForgotPasswordDetail": return escape(forgotPassword(p));
            case "ChangeAllowChangePassword": return changePassword(p);
            case "GetGroupDetail": return escape(records(table("Group").columns, select(table("Group").rows, "GroupID", p.get("GroupID"))));
            case "GetSecurityDetail": return escape(records(table("Security").columns, table("Security").rows));
            case "GetSymbolDetail": return escape(symbols(p.get("GroupID")));
            case "GetSymbolPropertyDetailbyID": return escape(symbolProperty(p.get("StrSymbolID")));
            case "GetOpenOrderDetail": return escape(openOrders(p.get("StrLoginID")));
            case "InsertOpenOrderDetailWithRegID": return insertOrder(p);
            case "UpdateOpenOrderDetail": return updateOrder(p);
            case "CloseOpenOrderDetail": return closeOrder(p);
            case "DeleteOpenOrderDetail": return deleteOrder(p);
            case "GetAccountHistoryDetailbyLoginID": return history(p);
            case "GetImageDetails": return escape(records(table("Image").columns, table("Image").rows));
            case "GetContactDetail": return contacts();
            default: throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    // ---------------------------------------------------------------- accounts

    String login(Map<String, String> p) {
        Map<String, String> account = account(p.get("LoginID"));
        if (account == null) {
            return "1Invalid Login ID.";
        } else if (!account.get("Password").equals(p.get("Password"))) {
            return "2Invalid Password.";
        } else if (!"1".equals(account.get("Status"))) {
            return "3Your Account Is Disabled. Please Contact to admin";
        } else if (!"1".equals(account.get("GlobalLoginBit"))) {
            return "4Login Is Closed. Please Contact to admin";
        } else if (!account.get("Mac").isEmpty() && !account.get("Mac").equals(p.get("Mac"))) {
            return "5This Account Is Registered On Another Device.";
        }
        Map<String, String> row = new HashMap<>(account);
        row.put("ServerTime", LocalDateTime.now().format(SERVER_TIME));
        return records(List.of(LOGIN), List.of(row));
    }

    String register(Map<String, String> p) {
        for (Map<String, String> known : accountsAndRegistrations()) {
            if (known.get("Email").equalsIgnoreCase(p.get("Email"))) {
                return "This Email Id Is Already Registered With Us.";
            } else if (known.get("ContactNo").equals(p.get("Mobile"))) {
                return "This Mobile No. Is Already Registered With Us.";
            }
        }
        Map<String, String> registration = new HashMap<>(p);
        registration.put("ContactNo", p.get("Mobile"));
        registrations.add(registration);
        return "Thank you, your registration successfully done. We will contact you soon.";
    }

    List<Map<String, String>> accountsAndRegistrations() {
        List<Map<String, String>> all = new ArrayList<>(table("Account").rows);
        all.addAll(registrations);
        return all;
    }

    String forgotPassword(Map<String, String> p) {
        Map<String, String> account = account(p.get("LoginID"));
        return account != null && account.get("Email").equalsIgnoreCase(p.get("Email"))
                ? "Your password has been sent to your registered email id."
                : "Entered Login ID Or Email ID Is Invalid.";
    }

    String changePassword(Map<String, String> p) {
        Map<String, String> account = account(p.get("LoginID"));
        if (account == null || !account.get("AccountID").equals(p.get("AccountID"))
                || !"true".equals(account.get("AllowChangePassword")) || p.get("Password").length() < 5) {
            return "0";
        }
        account.put("Password", p.get("Password"));
        return "1";
    }

    public Map<String, String> account(String loginId) {
        List<Map<String, String>> found = select(table("Account").rows, "LoginID", loginId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One element per contact preference, named by its key. */
    String contacts() {
        Map<String, String> contacts = new LinkedHashMap<>();
        for (Map<String, String> row : table("Contact").rows) {
            contacts.put(row.get("Key"), row.get("Value"));
        }
        return elements(contacts);
    }

    // ---------------------------------------------------------------- symbols

    /** The symbols as the data file holds them now, stamped with the current time. */
    List<Map<String, String>> currentSymbols() throws IOException {
        List<Map<String, String>> symbols = load(dataFile).get("Symbol").rows;
        String now = LocalDateTime.now().format(DATE_TIME);
        for (Map<String, String> symbol : symbols) {
            symbol.put("Datetime", now);
            symbol.put("Date", now.substring(0, 10));
            symbol.put("Time", now.substring(11));
        }
        return symbols;
    }

    Map<String, String> symbol(String symbolId) throws IOException {
        List<Map<String, String>> found = select(currentSymbols(), "SymbolID", symbolId);
        return found.isEmpty() ? null : found.get(0);
    }

    String symbols(String groupId) throws IOException {
        List<Map<String, String>> inGroup = new ArrayList<>();
        for (Map<String, String> symbol : currentSymbols()) {
            if (List.of(symbol.get("Groups").split(" ")).contains(groupId)) {
                inGroup.add(symbol);
            }
        }
        return records(List.of(SYMBOL), inGroup);
    }

    /** Id, name, contract size, the four margins, trade, execution, the quote and trade sessions
     *  from Sunday to Saturday (from the data's Sessions, "|"-separated), description, gram and
     *  profit calculation. */
    String symbolProperty(String symbolId) throws IOException {
        Map<String, String> row = new LinkedHashMap<>();
        Map<String, String> s = symbol(symbolId);
        if (s != null) {
            for (String field : List.of("SymbolID", "Symbol", "ContractSize", "InitialMargin", "Maintenance",
                    "Hedged", "Percentage", "Trade", "Execution")) {
                row.put(field, s.get(field));
            }
            String[] sessions = s.get("Sessions").split("\\|", -1);
            for (int i = 0; i < sessions.length; i++) {
                row.put((i % 2 == 0 ? "Quote" : "Trade") + DayOfWeek.SUNDAY.plus(i / 2), sessions[i]);
            }
            for (String field : List.of("Description", "Gram", "ProfitCalculation")) {
                row.put(field, s.get(field));
            }
        }
        return records(new ArrayList<>(row.keySet()), s == null ? List.of() : List.of(row));
    }

    Map<String, String> security(String securityId) {
        return select(table("Security").rows, "SecurityID", securityId).get(0);
    }

    // ---------------------------------------------------------------- orders

    String openOrders(String loginId) throws IOException {
        List<Map<String, String>> rows = select(orders, "StrLoginID", loginId);
        for (Map<String, String> order : rows) {
            Map<String, String> symbol = symbol(order.get("StrSymbolID"));
            order.put("StrCurrentRate", closingRate(order, symbol));
            order.put("StrPandL", number(pandl(order, symbol), 2));
        }
        return records(List.of(ORDER), rows);
    }

    /** Buy types close at the Bid, sell types at the Ask. */
    static String closingSide(Map<String, String> order) {
        return Integer.parseInt(order.get("StrTradeType")) % 2 == 1 ? "Bid" : "Ask";
    }

    static String closingRate(Map<String, String> order, Map<String, String> symbol) {
        return symbol.get(closingSide(order));
    }

    /** Only positions (types 1 and 2) make a profit or loss; orders still pending make none. */
    static double pandl(Map<String, String> order, Map<String, String> symbol) {
        int type = Integer.parseInt(order.get("StrTradeType"));
        if (type > 2) {
            return 0;
        }
        double move = Double.parseDouble(closingRate(order, symbol)) - Double.parseDouble(order.get("StrRate"));
        return (type == 1 ? move : -move) * Double.parseDouble(order.get("StrVolume"))
                * Double.parseDouble(symbol.get("ContractSize"));
    }

    double margin(Map<String, String> account, Map<String, String> symbol, double volume) {
        return volume * Double.parseDouble(symbol.get("InitialMargin")) * 100 / Double.parseDouble(account.get("SetMargin"));
    }

    /** The balance less the margin of the account's orders, leaving out the order given. */
    double freeMargin(Map<String, String> account, Map<String, String> leftOut) {
        double free = Double.parseDouble(account.get("Balance"));
        for (Map<String, String> order : select(orders, "StrLoginID", account.get("LoginID"))) {
            if (order != leftOut) {
                free -= Double.parseDouble(order.get("StrMargin"));
            }
        }
        return free;
    }

    /** The volume if it lies within the symbol's security lot limits, else -1. */
    double volume(Map<String, String> symbol, String text) {
        Map<String, String> security = security(symbol.get("SecurityID"));
        double volume = Double.parseDouble(text);
        return volume >= Double.parseDouble(security.get("MinimumLots"))
                && volume <= Double.parseDouble(security.get("MaximumLots")) ? volume : -1;
    }

    /**
     * Gives the order the request's volume with its margin, limit price and exchange rate, if the
     * volume lies within the lot limits and its margin within the free margin left by the account's
     * other orders; else leaves it and returns false.
     */
    boolean setVolume(Map<String, String> order, Map<String, String> account, Map<String, String> symbol, Map<String, String> p) {
        double volume = volume(symbol, p.get("StrVolume"));
        double margin = margin(account, symbol, volume);
        if (volume < 0 || margin > freeMargin(account, order)) {
            return false;
        }
        order.put("StrVolume", number(volume, 2));
        order.put("StrMargin", number(margin, 2));
        order.put("PendingLimit", p.get("StrLimit"));
        order.put("ExchangeRate", p.get("StrExchange"));
        return true;
    }

    public String insertOrder(Map<String, String> p) throws IOException {
        Map<String, String> account = account(p.get("StrLoginID"));
        Map<String, String> symbol = symbol(p.get("StrSymbolID"));
        int type = Integer.parseInt(p.get("StrTradeType"));
        if (account == null || symbol == null || type < 1 || type > 6 || "4".equals(account.get("TradeStatus"))) {
            return "0";
        }
        Map<String, String> order = new LinkedHashMap<>();
        for (String field : ORDER) {
            order.put(field, p.getOrDefault(field, ""));
        }
        if (!setVolume(order, account, symbol, p)) {
            return "0";
        }
        order.put("StrOrderID", String.valueOf(nextOrderId++));
        order.put("StrSymbolName", symbol.get("Symbol"));
        // market orders fill at the current price: a buy at the Ask, a sell at the Bid
        if (type <= 2) {
            order.put("StrRate", symbol.get(type == 1 ? "Ask" : "Bid"));
        }
        order.put("StrDateTime", LocalDateTime.now().format(SERVER_TIME));
        orders.add(order);
        return order.get("StrOrderID");
    }

    /** The order of that id and login, if its trade type is one of those given. */
    Map<String, String> order(Map<String, String> p, String types) {
        for (Map<String, String> order : orders) {
            if (order.get("StrOrderID").equals(p.get("StrOpenOrderID")) && order.get("StrLoginID").equals(p.get("StrLoginID"))
                    && types.contains(order.get("StrTradeType"))) {
                return order;
            }
        }
        return null;
    }

    /** A pending limit order gets a new volume and limit price. */
    String updateOrder(Map<String, String> p) throws IOException {
        Map<String, String> order = order(p, "34");
        if (order == null) {
            return "0";
        }
        return setVolume(order, account(order.get("StrLoginID")), symbol(order.get("StrSymbolID")), p) ? "1" : "0";
    }

    /** A position is closed at the current rate: its P&L goes to the balance and it goes to the history. */
    String closeOrder(Map<String, String> p) throws IOException {
        Map<String, String> order = order(p, "12");
        if (order == null) {
            return "0";
        }
        Map<String, String> account = account(order.get("StrLoginID"));
        Map<String, String> symbol = symbol(order.get("StrSymbolID"));
        double pandl = pandl(order, symbol);
        account.put("Balance", number(Double.parseDouble(account.get("Balance")) + pandl, 2));
        orders.remove(order);
        toHistory(order, account, closingRate(order, symbol), pandl, "true");
        return "1";
    }

    /** A pending order or request is withdrawn; it goes to the history as not closed. */
    String deleteOrder(Map<String, String> p) {
        Map<String, String> order = order(p, "3456");
        if (order == null) {
            return "0";
        }
        orders.remove(order);
        toHistory(order, account(order.get("StrLoginID")), "0", 0, "false");
        return "1";
    }

    void toHistory(Map<String, String> order, Map<String, String> account, String closePrice, double pandl, String isClose) {
        Table history = table("History");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("CloseOrderID", String.valueOf(history.rows.size() + 1));
        row.put("DealNo", order.get("StrOrderID"));
        row.put("LoginID", order.get("StrLoginID"));
        row.put("UserName", account.get("Name"));
        row.put("SymbolID", order.get("StrSymbolID"));
        row.put("SymbolName", order.get("StrSymbolName"));
        row.put("Rate", order.get("StrRate"));
        row.put("IP", order.get("StrIP"));
        row.put("Mac", order.get("StrMac"));
        row.put("Volume", order.get("StrVolume"));
        row.put("OpenTradeDateTime", order.get("StrDateTime"));
        row.put("SymbolDisplayRateType", closingSide(order));
        row.put("TradeType", TRADE_TYPES[Integer.parseInt(order.get("StrTradeType"))]);
        row.put("TradeFrom", order.get("StrTradeFrom"));
        row.put("CloseDateTime", LocalDateTime.now().format(DATE_TIME));
        row.put("ClosePrice", closePrice);
        row.put("P_L", number(pandl, 2));
        row.put("Comment", "true".equals(isClose) ? "Closed" : "Deleted");
        row.put("Margin", order.get("StrMargin"));
        row.put("IsClose", isClose);
        history.rows.add(row);
    }

    /** A DataSet-shaped result: NewDataSet holding one Table element per history row in the date range. */
    String history(Map<String, String> p) {
        LocalDate from = LocalDate.parse(p.get("StrFromDate"), DATE);
        LocalDate to = LocalDate.parse(p.get("StrToDate"), DATE);
        StringBuilder b = new StringBuilder("<NewDataSet>");
        for (Map<String, String> row : select(table("History").rows, "LoginID", p.get("StrLoginID"))) {
            LocalDate closed = LocalDate.parse(row.get("CloseDateTime").split(" ")[0], DATE);
            if (!closed.isBefore(from) && !closed.isAfter(to)) {
                b.append("<Table>").append(elements(row)).append("</Table>");
            }
        }
        return b.append("</NewDataSet>").toString();
    }

    // ---------------------------------------------------------------- helpers

    Table table(String name) {
        return data.get(name);
    }

    static List<Map<String, String>> select(List<Map<String, String>> rows, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get(field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The "^"/"~" form: record 0 names the fields, one record a row. */
    static String records(List<String> fields, List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder(String.join("~", fields));
        for (Map<String, String> row : rows) {
            List<String> values = new ArrayList<>();
            for (String field : fields) {
                values.add(row.getOrDefault(field, ""));
            }
            b.append('^').append(String.join("~", values));
        }
        return b.toString();
    }

    /** One element per field; an empty value gives an empty element. */
    static String elements(Map<String, String> row) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> field : row.entrySet()) {
            b.append(field.getValue().isEmpty() ? "<" + field.getKey() + " />"
                    : "<" + field.getKey() + ">" + escape(field.getValue()) + "</" + field.getKey() + ">");
        }
        return b.toString();
    }

    /** Rounded to the scale given, without trailing zeros: 2.0 gives "2", 12.345 gives "12.35". */
    static String number(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
