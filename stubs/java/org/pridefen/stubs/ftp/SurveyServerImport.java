/*
 * Stand-in for the survey server's own part on this machine: its import of what the app uploads,
 * into the survey's data database (on the SQL Server stand-in), where the app reads it back.
 * The FTP stand-in hands it each file as its upload ends:
 * - a data file, MediaFiles/<P>/SendDataFiles/<device>/<centre>/<name>.xml (ClsUploadRecords):
 *   each respondent row (a <P> element under the root) goes into <P>_TBL4, one column a field of
 *   the row, and into <P>_Master (Auto_resp_id, Respondent_ID, Respondent_Name, UniqueRespId,
 *   Successful, Data_Device_ID, center, upload_Date1); a respondent uploaded again is replaced;
 * - a recording, MediaFiles/<P>/AudioFiles/<centre>/<respondent>/<file> (ClsUploadFils): a
 *   <P>_recordingDetails row (srNo, RespId, fileName, UploadDate).
 * The tables are made when missing, and TBL4 takes a column for each new field.
 */
package org.pridefen.stubs.ftp;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SurveyServerImport extends DefaultFtplet {

    final String url, user, password;

    /** Imports into database db on SQL Server host server, with that database's login. */
    public SurveyServerImport(String server, String db, String user, String password) {
        this.url = "jdbc:jtds:sqlserver://" + server + "/" + db;
        this.user = user;
        this.password = password;
    }

    @Override
    public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
        FtpFile file = session.getFileSystemView().getFile(request.getArgument());
        // "", MediaFiles, <P>, kind, then two folders and the file
        String[] path = file.getAbsolutePath().split("/");
        if (path.length != 7 || !path[1].equals("MediaFiles")) {
            return FtpletResult.DEFAULT;
        }
        try (Connection db = DriverManager.getConnection(url, user, password)) {
            if (path[3].equals("SendDataFiles") && path[6].endsWith(".xml")) {
                importData(db, path[2], path[4], path[5], (File) file.getPhysicalFile());
            } else if (path[3].equals("AudioFiles")) {
                importRecording(db, path[2], path[5], path[6]);
            }
        } catch (Exception e) {
            // the file stays uploaded; the server's import of it failed
            e.printStackTrace();
        }
        return FtpletResult.DEFAULT;
    }

    void importData(Connection db, String p, String device, String centre, File xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
        String now = now();
        for (Node row = root.getFirstChild(); row != null; row = row.getNextSibling()) {
            if (!row.getNodeName().equals(p)) {
                continue;
            }
            Map<String, String> fields = new LinkedHashMap<String, String>();
            TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            for (Node field = row.getFirstChild(); field != null; field = field.getNextSibling()) {
                if (field instanceof Element && names.add(field.getNodeName())) {
                    fields.put(field.getNodeName(), field.getTextContent());
                }
            }
            String id = fields.get("Respondent_Id");
            if (id == null) {
                continue;
            }
            intoTbl4(db, p + "_TBL4", fields);
            createIfMissing(db, p + "_Master", "Auto_resp_id int primary key identity, Respondent_ID nvarchar(50),"
                    + " Respondent_Name nvarchar(200), UniqueRespId nvarchar(50), Successful nvarchar(5), Data_Device_ID nvarchar(50),"
                    + " center nvarchar(100), upload_Date1 nvarchar(50)");
            String[] master = { fields.get("Respondent_name"), fields.get("UniqueRespId"), fields.get("Successful"), now, id,
                    device, centre };
            if (update(db, "update [" + p + "_Master] set Respondent_Name = ?, UniqueRespId = ?, Successful = ?, upload_Date1 = ?"
                    + " where Respondent_ID = ? and Data_Device_ID = ? and center = ?", master) == 0) {
                update(db, "insert into [" + p + "_Master] (Respondent_Name, UniqueRespId, Successful, upload_Date1, Respondent_ID,"
                        + " Data_Device_ID, center) values (?, ?, ?, ?, ?, ?, ?)", master);
            }
        }
    }

    /** The respondent's row in TBL4, in place of an earlier one; a column is added for each new field. */
    void intoTbl4(Connection db, String table, Map<String, String> fields) throws SQLException {
        createIfMissing(db, table, "[Respondent_Id] nvarchar(50)");
        TreeSet<String> columns = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("select * from [" + table + "] where 1 = 0")) {
            ResultSetMetaData meta = rs.getMetaData();
            for (int c = 1; c <= meta.getColumnCount(); c++) {
                columns.add(meta.getColumnName(c));
            }
        }
        String names = "", marks = "";
        for (String field : fields.keySet()) {
            if (!columns.contains(field)) {
                execute(db, "alter table [" + table + "] add [" + field + "] nvarchar(4000)");
            }
            names += (names.isEmpty() ? "[" : ", [") + field + "]";
            marks += marks.isEmpty() ? "?" : ", ?";
        }
        update(db, "delete from [" + table + "] where Respondent_Id = ?", fields.get("Respondent_Id"));
        update(db, "insert into [" + table + "] (" + names + ") values (" + marks + ")", fields.values().toArray(new String[0]));
    }

    void importRecording(Connection db, String p, String respondent, String fileName) throws SQLException {
        String table = p + "_recordingDetails";
        createIfMissing(db, table, "srNo int primary key identity, RespId nvarchar(50), fileName nvarchar(500), UploadDate nvarchar(50)");
        update(db, "delete from [" + table + "] where RespId = ? and fileName = ?", respondent, fileName);
        update(db, "insert into [" + table + "] (RespId, fileName, UploadDate) values (?, ?, ?)", respondent, fileName, now());
    }

    static String now() {
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").format(new Date());
    }

    static void createIfMissing(Connection db, String table, String columns) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement("select count(*) from dbo.sysobjects where name = ?")) {
            ps.setString(1, table);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) == 0) {
                execute(db, "create table [" + table + "] (" + columns + ")");
            }
        }
    }

    static void execute(Connection db, String sql) throws SQLException {
        try (Statement st = db.createStatement()) {
            st.execute(sql);
        }
    }

    static int update(Connection db, String sql, String... values) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            return ps.executeUpdate();
        }
    }
}
