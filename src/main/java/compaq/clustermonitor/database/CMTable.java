/*
 * Declares how an object mirrors a database table row: fetch all rows, update, insert and delete.
 * Each operation has one form that takes a caller's Connection and one that does not.
 * clearPreviousValues resets the remembered earlier attribute values.
 */
package compaq.clustermonitor.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Interface <B>CMTable</B> defines how database tables are persisted
 * in an object model.
 */
public interface CMTable {
	public     Vector   getAll() throws SQLException;
	public     Vector   getAll(Connection con) throws SQLException;
	public     void     update() throws SQLException, Exception;
	public     void     update(Connection con) throws SQLException, Exception;
	public     void     insert() throws Exception, SQLException;
	public     void     insert(Connection con) throws Exception, SQLException;
	public     void     delete() throws SQLException, Exception;
	public     void     delete(Connection con) throws SQLException, Exception;
	public     void     clearPreviousValues();
}
