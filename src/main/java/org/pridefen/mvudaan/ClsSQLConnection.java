package org.pridefen.mvudaan;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The connection to the survey's Microsoft SQL Server, through the jTDS driver. The static fields
 * hold the data server read from the DBSetting table. connection() keeps the connection it opens
 * for this instance's later calls. No method throws: a failure prints its trace and gives false,
 * null or 0.
 */
public class ClsSQLConnection {

    public static String serverName, dbName, Uname, Pwd;

    Connection conn;

    public boolean connection(String server, String db, String user, String pwd) {
        conn = getConnObject(server, db, user, pwd);
        return conn != null;
    }

    public Connection getConnObject(String server, String db, String user, String pwd) {
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            return DriverManager.getConnection("jdbc:jtds:sqlserver://" + server + "/" + db, user, pwd);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResultSet executeQuery(String query) {
        return executeQueryConn(query, conn);
    }

    /**
     * Each query gets a statement of its own, left open, since closing it would close the result
     * set: callers read one result set while they run further queries.
     */
    public ResultSet executeQueryConn(String query, Connection con) {
        try {
            return con.createStatement().executeQuery(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void executeNonQuery(String query) {
        try {
            Statement stmt = conn.createStatement();
            try {
                stmt.execute(query);
            } finally {
                stmt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int executeUpdate(String query) {
        try {
            Statement stmt = conn.createStatement();
            int count = stmt.executeUpdate(query);
            stmt.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
