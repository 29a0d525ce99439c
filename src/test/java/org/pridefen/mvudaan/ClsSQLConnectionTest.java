/*
 * Runs ClsSQLConnection against the SQL Server driver that SqlServerStandIn.register installs,
 * sending statements in the T-SQL form SplashNew uses. One test creates the device table, inserts
 * a device and reads back its identity and row. Another creates the users table and inserts a
 * single active user. A third shows that an unknown host gives no connection, a null connection
 * object and null query results.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.pridefen.stubs.sqlserver.SqlServerStandIn;

import java.sql.ResultSet;

/** ClsSQLConnection on the SQL Server stand-in, with the T-SQL that SplashNew sends. */
public class ClsSQLConnectionTest {

	static {
		// Runs once when the class loads, so the driver is registered before any test calls
		// connection.
		SqlServerStandIn.register();
	}

	@Test
	public void regLapTableTakesADeviceAndGivesBackItsIdentity() throws Exception {
		ClsSQLConnection sql = new ClsSQLConnection();
		assertTrue(sql.connection("localhost", "clssql_test", "db_user", "secret"));
		// SplashNew.CreateLapDetailstable, getdeviceID (shortened column lists)
		String create = "if not exists (select name from dbo.sysobjects  where name = 'Udaan_RegLap') create table dbo.[Udaan_RegLap]"
				+ " ( [Device_Id] int primary key identity (101,1),DeviceSrno nvarchar(500), Center nvarchar (100),[Device_Name] nvarchar(50),"
				+ " Device_No nvarchar (50) , RegDate datetime, Projectname nvarchar(50), Syncactive nvarchar(50))";
		sql.executeNonQuery(create);
		// The doubled quote in SR''1 is T-SQL string escaping, and the read-back gives SR'1. Style
		// 103 makes convert read the text as day/month/year.
		String insert = "Insert into Udaan_RegLap(DeviceSrno, center , device_Name ,Device_No,RegDate,Projectname,Syncactive)"
				+ "values ('SR''1','DEL' ,'generic','dev-1' , convert(datetime,'17/Dec/2026 05:41:05PM ',103),'Udaan','True')";
		assertEquals(1, sql.executeUpdate(insert));
		// The if not exists guard makes this second create do nothing, so the row inserted above
		// is still there for the queries below.
		sql.executeNonQuery(create);

		ResultSet id = sql.executeQuery("SELECT IDENT_CURRENT('Udaan_RegLap') as Id");
		ResultSet row = sql.executeQuery("select Device_Id as Id, DeviceSrno, RegDate from dbo.Udaan_RegLap where  Device_No='dev-1'");
		assertTrue(id.next());
		// identity (101,1) seeds Device_Id at 101. With one row, IDENT_CURRENT and the row's Id
		// agree.
		assertEquals(101, id.getInt("Id"));
		assertTrue(row.next());
		assertEquals(101, row.getInt("Id"));
		assertEquals("SR'1", row.getString("DeviceSrno"));
		assertEquals("2026-12-17 17:41:05.0", row.getTimestamp("RegDate").toString());
		assertFalse(row.next());
	}

	@Test
	public void usersTableGetsItsDefaultUserOnce() throws Exception {
		ClsSQLConnection sql = new ClsSQLConnection();
		assertTrue(sql.connection("127.0.0.1", "clssql_users", "db_user", "secret"));
		// SplashNew.CreateUserstable
		sql.executeNonQuery("if not exists (select name from dbo.sysobjects  where name = 'Udaan_Users') create table dbo.[Udaan_Users]"
				+ " ( [SrNo] int primary key identity (1,1),Username nvarchar(200), Password nvarchar (200) , RegisterCount int, Active bit)");
		assertFalse(sql.executeQuery("select * from Udaan_Users where Active ='1'").next());
		sql.executeNonQuery("Insert into dbo.Udaan_Users (Username,Password,RegisterCount,Active)values ('Test','pw',0,'True')");

		ResultSet users = sql.executeQuery("select * from Udaan_Users where Active ='1'");
		assertTrue(users.next());
		assertEquals("Test", users.getString("Username"));
		// Active is a bit column: the 'True' inserted reads back as 1 and matches the filter
		// Active ='1'.
		assertEquals("1", users.getString("Active"));
		assertFalse(users.next());
	}

	@Test
	public void aHostElsewhereGivesNoConnection() {
		ClsSQLConnection sql = new ClsSQLConnection();
		assertFalse(sql.connection("sql.elsewhere.example", "clssql_test", "db_user", "secret"));
		assertNull(sql.getConnObject("sql.elsewhere.example", "clssql_test", "db_user", "secret"));
		// Without a connection, executeQuery returns null rather than throwing.
		assertNull(sql.executeQuery("select 1"));
	}
}
