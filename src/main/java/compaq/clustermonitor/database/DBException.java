/*
 * Throwable subclass carrying either a message or an integer code in GlobalSym, which
 * getGlobalSymbol returns.
 */
package compaq.clustermonitor.database;

public class DBException extends java.lang.Throwable {


    public int	GlobalSym;

    public DBException() {
    }

    public DBException(String s) {
        super(s);
    }

    public DBException(int i) {
	GlobalSym = i;
    }

    public int getGlobalSymbol() {
	return GlobalSym;
    }

}
