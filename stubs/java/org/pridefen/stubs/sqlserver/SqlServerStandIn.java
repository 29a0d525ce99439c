package org.pridefen.stubs.sqlserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for Microsoft SQL Server, for runs and tests on this machine. It is a JDBC driver for
 * the jTDS URL jdbc:jtds:sqlserver://server[:port]/database that hands each statement to an H2
 * in-memory database in its MSSQLServer mode, one per server and database name, kept for the life
 * of the JVM. Only hosts of this machine (localhost, 127.0.0.1, its host name) answer; any other
 * host gives the SQLException a refused connection gives. The login of a database's first
 * connection is its login.
 *
 * Registering it (register(), or loading this class) loads jTDS, whose driver registers itself,
 * takes every driver for this URL out of DriverManager and puts this one in; the app's later
 * Class.forName of jTDS then changes nothing.
 *
 * H2 lacks these T-SQL forms the app sends, so they are rewritten: "if [not] exists (query)
 * statement" (the query is asked first, then the statement runs or not), CONVERT(type, value,
 * style) (the value is read as dd/mm/yyyy, month number or name, with an optional time), and a
 * bit column compared with a string literal (Active = '1'; the literal is cast to boolean), and
 * getString of a bit column gives "1" or "0" as jTDS does. Each database also gets a schema dbo
 * (the default), a view dbo.sysobjects (name of each table and view) and IDENT_CURRENT('table').
 */
public class SqlServerStandIn implements Driver {

    static final String PREFIX = "jdbc:jtds:sqlserver://";

    static {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            for (Driver d : Collections.list(DriverManager.getDrivers())) {
                if (d.acceptsURL(PREFIX)) {
                    DriverManager.deregisterDriver(d);
                }
            }
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Loads this class, which registers the stand-in in jTDS's place. */
    public static void register() {
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length()).split(";")[0];
        String server = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        String db = rest.contains("/") ? rest.substring(rest.indexOf('/') + 1) : "master";
        if (!isThisMachine(server.split(":")[0])) {
            throw new SQLException("Network error IOException: Connection refused: connect", "08S01");
        }
        Properties login = new Properties();
        login.setProperty("user", info.getProperty("user", ""));
        login.setProperty("password", info.getProperty("password", ""));
        String name = (server + "_" + db).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        Connection h2 = org.h2.Driver.load().connect("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1"
                + ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", login);
        try (Statement st = h2.createStatement()) {
            st.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            st.execute("SET SCHEMA dbo");
            st.execute("CREATE VIEW IF NOT EXISTS dbo.sysobjects AS SELECT CAST(TABLE_NAME AS VARCHAR_IGNORECASE) AS name"
                    + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
            st.execute("CREATE ALIAS IF NOT EXISTS IDENT_CURRENT FOR '" + SqlServerStandIn.class.getName() + ".identCurrent'");
            st.execute("CREATE ALIAS IF NOT EXISTS CONVERT_STYLE FOR '" + SqlServerStandIn.class.getName() + ".convertStyle'");
        }
        return (Connection) wrap(h2, Connection.class, h2);
    }

    static boolean isThisMachine(String host) {
        if (host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1")) {
            return true;
        }
        try {
            return host.equalsIgnoreCase(InetAddress.getLocalHost().getHostName());
        } catch (Exception e) {
            return false;
        }
    }

    static final List<Class<?>> WRAPPED = Arrays.asList(Statement.class, PreparedStatement.class, ResultSet.class);

    /** Puts a proxy round a connection, statement or result set that rewrites SQL on its way in. */
    static Object wrap(Object target, Class<?> type, Connection h2) {
        return Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
            String name = m.getName();
            if (target instanceof ResultSet && name.equals("getString")) {
                ResultSet rs = (ResultSet) target;
                int col = args[0] instanceof Integer ? (Integer) args[0] : rs.findColumn((String) args[0]);
                if (rs.getMetaData().getColumnType(col) == Types.BOOLEAN) {
                    boolean b = rs.getBoolean(col);
                    return rs.wasNull() ? null : b ? "1" : "0";
                }
            }
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch"))) {
                String sql = translate((String) args[0], h2);
                Matcher ifExists = Pattern.compile("(?is)^\\s*if\\s+(not\\s+)?exists\\s*\\(").matcher(mask(sql));
                if (ifExists.find() && (name.equals("execute") || name.equals("executeUpdate"))) {
                    int close = close(mask(sql), ifExists.end() - 1);
                    boolean exists;
                    try (Statement st = h2.createStatement();
                         ResultSet rs = st.executeQuery("SELECT EXISTS(" + sql.substring(ifExists.end(), close) + ")")) {
                        rs.next();
                        exists = rs.getBoolean(1);
                    }
                    if (exists == (ifExists.group(1) != null)) {
                        return name.equals("execute") ? (Object) false : (Object) 0;
                    }
                    sql = sql.substring(close + 1);
                }
                args[0] = sql;
            }
            Object result;
            try {
                result = m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result != null && WRAPPED.contains(m.getReturnType())) {
                result = wrap(result, m.getReturnType(), h2);
            }
            return result;
        });
    }

    /** Rewrites the T-SQL forms H2 lacks, other than IF, which wrap handles. */
    static String translate(String sql, Connection h2) throws SQLException {
        // CONVERT(type, value, style) -> CONVERT(type, CONVERT_STYLE(value, style))
        Pattern convert = Pattern.compile("(?i)\\bconvert\\s*\\(");
        int from = 0;
        Matcher m;
        while ((m = convert.matcher(mask(sql))).find(from)) {
            String masked = mask(sql);
            int close = close(masked, m.end() - 1);
            List<int[]> args = splitArgs(masked, m.end(), close);
            if (args.size() == 3) {
                sql = sql.substring(0, m.start()) + "CONVERT(" + part(sql, args.get(0)) + ", CONVERT_STYLE("
                        + part(sql, args.get(1)) + ", " + part(sql, args.get(2)) + "))" + sql.substring(close + 1);
            }
            from = m.start() + 1;
        }
        // a bit column of a table the statement names, compared with a string literal
        Set<String> bitColumns = new HashSet<String>();
        try (Statement st = h2.createStatement();
             ResultSet rs = st.executeQuery("SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE DATA_TYPE = 'BOOLEAN'"
                     + " AND TABLE_SCHEMA <> 'INFORMATION_SCHEMA'")) {
            while (rs.next()) {
                if (Pattern.compile("(?i)\\b" + Pattern.quote(rs.getString(1)) + "\\b").matcher(mask(sql)).find()) {
                    bitColumns.add(rs.getString(2).toLowerCase(Locale.ROOT));
                }
            }
        }
        Matcher cmp = Pattern.compile("\\[?(\\w+)\\]?\\s*(=|<>|!=)\\s*('\\s*')").matcher(mask(sql));
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (cmp.find()) {
            if (bitColumns.contains(cmp.group(1).toLowerCase(Locale.ROOT))) {
                out.append(sql, last, cmp.start(3)).append("CAST(").append(sql, cmp.start(3), cmp.end(3)).append(" AS BOOLEAN)");
                last = cmp.end(3);
            }
        }
        return out.append(sql.substring(last)).toString();
    }

    /** The SQL with the inside of each 'literal' blanked, so that it can be scanned. */
    static String mask(String sql) {
        char[] c = sql.toCharArray();
        boolean inLiteral = false;
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\'' && !(inLiteral && i + 1 < c.length && c[i + 1] == '\'')) {
                inLiteral = !inLiteral;
            } else if (inLiteral) {
                if (c[i] == '\'') {
                    c[i++] = ' ';
                }
                c[i] = ' ';
            }
        }
        return new String(c);
    }

    /** Index of the parenthesis closing the one at open, in masked SQL. */
    static int close(String masked, int open) {
        int depth = 0;
        for (int i = open; i < masked.length(); i++) {
            if (masked.charAt(i) == '(') {
                depth++;
            } else if (masked.charAt(i) == ')' && --depth == 0) {
                return i;
            }
        }
        return masked.length() - 1;
    }

    static List<int[]> splitArgs(String masked, int start, int close) {
        List<int[]> args = new java.util.ArrayList<int[]>();
        int depth = 0;
        for (int i = start; i < close; i++) {
            char ch = masked.charAt(i);
            depth += ch == '(' ? 1 : ch == ')' ? -1 : 0;
            if (ch == ',' && depth == 0) {
                args.add(new int[] { start, i });
                start = i + 1;
            }
        }
        args.add(new int[] { start, close });
        return args;
    }

    static String part(String sql, int[] range) {
        return sql.substring(range[0], range[1]).trim();
    }

    /** IDENT_CURRENT('table'): the last identity value given in the table, or its seed if none yet. */
    public static BigDecimal identCurrent(Connection conn, String table) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("SELECT IDENTITY_START, IDENTITY_INCREMENT, IDENTITY_BASE"
                + " FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME) = UPPER(?) AND IDENTITY_GENERATION IS NOT NULL")) {
            ps.setString(1, table.replaceAll("^(\\[?dbo\\]?\\.)?\\[?(.*?)\\]?$", "$2"));
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return null;
            }
            long start = rs.getLong(1), base = rs.getLong(3);
            return BigDecimal.valueOf(base == start ? start : base - rs.getLong(2));
        }
    }

    static final Pattern DAY_MONTH_YEAR = Pattern.compile("(?:(\\d{1,2})[/.\\- ]([0-9]{1,2}|[A-Za-z]{3,})[/.\\- ](\\d{2,4}))?\\s*"
            + "(?:(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.:](\\d{1,3}))?)?\\s*([AaPp][Mm])?)?");
    static final List<String> MONTHS = Arrays.asList("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec");

    /** The value of CONVERT(datetime, value, 103) (or 3): dd/mm/yyyy, the month as number or name, then an optional time. */
    public static Timestamp convertStyle(String value, int style) throws SQLException {
        if (value == null) {
            return null;
        }
        Matcher m = DAY_MONTH_YEAR.matcher(value.trim());
        if ((style != 103 && style != 3) || !m.matches() || value.trim().isEmpty()) {
            throw new SQLException("Conversion failed when converting date and/or time from character string.", "22007");
        }
        int day = 1, month = 1, year = 1900;
        if (m.group(1) != null) {
            day = Integer.parseInt(m.group(1));
            month = Character.isDigit(m.group(2).charAt(0)) ? Integer.parseInt(m.group(2))
                    : MONTHS.indexOf(m.group(2).substring(0, 3).toLowerCase(Locale.ROOT)) + 1;
            year = Integer.parseInt(m.group(3));
            year += m.group(3).length() > 2 ? 0 : year < 50 ? 2000 : 1900;
        }
        int hour = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
        if (m.group(8) != null) {
            hour = hour % 12 + (m.group(8).equalsIgnoreCase("PM") ? 12 : 0);
        }
        int minute = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
        int second = m.group(6) == null ? 0 : Integer.parseInt(m.group(6));
        int millis = m.group(7) == null ? 0 : Integer.parseInt((m.group(7) + "00").substring(0, 3));
        return Timestamp.valueOf(java.time.LocalDateTime.of(year, month, day, hour, minute, second, millis * 1000000));
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
