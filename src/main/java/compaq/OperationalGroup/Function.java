/*
 * Keeps an in-memory cache of management functions read from the functions table, indexed both by
 * numeric id and by name. A static initializer fills the cache through loadFunctions and then sets
 * the counter that getNextFunctionId hands out. Each row becomes one Function whose constructor
 * registers itself in both tables. Setters that change a value fire a function-changed event
 * through the automation engine, and removing a function from the cache fires a deleted event.
 * Configurator class names are checked and instantiated by reflection against
 * FunctionConfigurator.
 */
package compaq.OperationalGroup;

import compaq.Automation.Constants;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.OperationalGroup.events.FunctionEvent;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public final class Function implements Serializable {

    /**
     * Maps the Integer function id to its Function; filled by the constructor and emptied only by
     * removeFunction.
     */
    private static transient Hashtable allFunctions = new Hashtable();

    /**
     * Maps the function name to its Function; setName and removeFunction keep it in step with
     * allFunctions, and a later function with the same name replaces the earlier entry here.
     */
    private static transient Hashtable functionsByName = new Hashtable();

    /**
     * Next id that getNextFunctionId returns; set once by the static initializer.
     */
    private static transient int maxFunctionId = 0;

    Integer functionId;
    /**
     * Raw FunctionData column; null when the column is SQL NULL.
     */
    byte[] funcData;
    /**
     * Either the EventId column or, when MessageId is set, the id that Message resolves for it.
     */
    int eventId;
    String name;
    boolean canBeCancelled;
    boolean isContinuous;

	 String configurator;
	 String messageId;
    String category;


    /**
      * Create a new Function object. You should never use this.
      * Use the getFunction() method instead.
      *
      * @param id the function id.
      * @param resultSet query result set related to new Function object.
      */
    private Function(Integer id, ResultSet resultSet) {


        try {
            // load up the parameters for the function
            functionId = id;

            // Column 2 is FunctionKey in the loadFunctions query; its bytes are decoded as
            // Shift-JIS, and the named-column read below is used only if that charset is
            // unavailable.
            byte[] b = resultSet.getBytes(2);
            try {
                name = new String(b,"SJIS").trim();
            }
            catch (UnsupportedEncodingException e) {
                name = resultSet.getString("FunctionKey").trim();
            }

				// A null column value makes trim throw; the generic handler below then logs it and
				// the object is never registered, which loadFunctions checks for.
				messageId = resultSet.getString("MessageId").trim();
				// An empty MessageId is stored as null and the numeric EventId column is used
				// instead.
				if (messageId.length() == 0) {
                messageId = null;
					eventId  = resultSet.getInt("EventId");
				} else {
					eventId = Message.getMessageId(messageId);
				}

				configurator = resultSet.getString("Configurator").trim();
            canBeCancelled = resultSet.getBoolean("CanBeCancelled");
            isContinuous = resultSet.getBoolean("IsContinuous");

            try {
                funcData = resultSet.getBytes("FunctionData");
                if(resultSet.wasNull()) {
                    funcData = null;
                }
            }
            catch(java.lang.NegativeArraySizeException naes) {
                funcData = null;
            }

            category = resultSet.getString("category").trim();

            // add ourselves to the list of functions
            allFunctions.put(id, this);
            functionsByName.put(name, this);

        } catch (SQLException sqle) {
            System.out.println("Error reading functions from db " +
                        sqle);
        } catch (Exception e) {
            System.out.println("Error loading functions  " + e);
            e.printStackTrace();
        }
    }


    /**
     * Looks up the localized label keyed by this function's name in the MgmtFunction bundle for
     * the given language.
     */
    public String getLabel(String language) {
       UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", language);
       return bundle.getString("MgmtFunction", name, "label");
    }


    public String getDescription(String language) {
       UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", language);
       return bundle.getString("MgmtFunction", name, "description");
    }


    public int getId() {
        return functionId.intValue();
    }

    public Integer getInteger() {
        return functionId;
    }

    /**
     * Returns without an event when the name is unchanged; otherwise the old name key is removed
     * first so the name table never holds two keys for this object.
     */
    public void setName(String name) {
        if (this.name.equals(name)) return;
        functionsByName.remove(this.name);
        this.name = name;
        functionsByName.put(this.name, this);
        // 58: function changed
        InterconnectEngine.maEngine.fireEvent(new FunctionEvent(this, this, Constants.AUTOMATION_EVENT_FUNCTION_CHANGED));
    }

    public String getName() {
        return this.name;
    }

    public void setEventId(int newEventId) {
        if (eventId == newEventId) return;
        eventId = newEventId;
        InterconnectEngine.maEngine.fireEvent(new FunctionEvent(this, this, Constants.AUTOMATION_EVENT_FUNCTION_CHANGED));
    }

    public int getEventId() {
        return eventId;
    }

    public void setCancellable(boolean cancellable) {
        if (canBeCancelled == cancellable ) return;
        canBeCancelled = cancellable;
        InterconnectEngine.maEngine.fireEvent(new FunctionEvent(this, this, Constants.AUTOMATION_EVENT_FUNCTION_CHANGED));
    }

    public boolean getCancellable() {
        return canBeCancelled;
    }

    public void setContinous(boolean value) {
        if (value == isContinuous) return;
        isContinuous = value;
        InterconnectEngine.maEngine.fireEvent(new FunctionEvent(this, this, Constants.AUTOMATION_EVENT_FUNCTION_CHANGED));
    }

    public boolean getContinous() {
        return isContinuous;
    }

    public byte[] getFuncData() {
         return funcData;
    }

    /**
     * Unlike the other setters, replaces the data without firing a change event.
     */
    public void setFuncData(byte[] data) {
        funcData = data;
    }

	 public String getConfigurator() {
		 return configurator;
	 }


    /**
     * Builds a new configurator instance on every call from the stored class name; returns null
     * when the name is null, the class is not a FunctionConfigurator, or loading or construction
     * throws.
     */
    public FunctionConfigurator getFuncConfigClass() {
        if ( getConfigurator() != null ) {
            try {
                Class cl = Class.forName( getConfigurator() );
                if(Class.forName("compaq.OperationalGroup.FunctionConfigurator").isAssignableFrom(cl)) {
                    return (FunctionConfigurator) cl.newInstance();
                }
            }
            catch ( Exception ex) {
                System.out.println("Operation: Exception "+ getConfigurator() +" "+ ex);
            }
        }
        return null;
    }

    /**
     * Stores the name only after the class loads and implements FunctionConfigurator; any other
     * outcome, including a load failure, ends in the ClassNotFoundException below and leaves the
     * old value in place.
     */
    public void setConfigurator(String className) throws ClassNotFoundException {
        try {
            Class configuratorClass = Class.forName(className);
            if( Class.forName("compaq.OperationalGroup.FunctionConfigurator").isAssignableFrom(configuratorClass)) {
                configurator = className;
                return;
            }
        }
        catch (Exception e) {
            // fall through so a ClassNotFoundException is thrown below
        }
        throw new ClassNotFoundException("Class " + className +
                                         " is not a class or is not derived from " +
                                         "compaq.OperationalGroup.FunctionConfigurator"
													 );

    }

    public String getCategory() {
        return category;
    }

    /**
     * Falls back to the raw category key when the bundle gives no label or an empty one.
     */
    public String getCategory(String language) {
       UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction",
                                                            language);
       String retStr = bundle.getString("MgmtFunction", category, "label");
       if ((retStr == null) || (retStr.length()==0))  {
         retStr = category;
       }
       return retStr;
    }


    public String toString() {
        return new String("Function:" + functionId);
    }

    /**
    * Get the function with the given id
    * @param id the function id.
    * @return the Function object
    */
    public final static Function getFunction(int id) {
        return (Function) allFunctions.get(new Integer(id));
    }

    public final static Function getFunction(String name) {
        return (Function) functionsByName.get(name);
    }

    /**
     * Returns the live id table itself, so changes made by a caller affect the cache.
     */
    public static final Hashtable getAllFunctions() {
        return allFunctions;
    }

    /**
    * Retrieve all the functions that are in the database into the Function table
    * in the memory.
    */
    public final static void loadFunctions( Connection connection) {
       Connection conn= null;
       ResultSet rsSet = null;
       Statement statement = null;
       boolean createdConnection = false;

       try {
          if (connection == null) {
             conn = DatabaseManager.theDatabase.getConnection(
                          "OperationalGroup.Function:loadFunctions()");
             createdConnection = true;
          } else {
             conn = connection;
          }

          statement = conn.createStatement();
          rsSet = statement.executeQuery(
             "select FunctionId, FunctionKey,MessageId, EventId, "+
             "Configurator, CanBeCancelled,IsContinuous, FunctionData, category " +
             "from functions");

          Integer i = null;
          while (rsSet.next()) {
             i = new Integer(rsSet.getInt(1));
                // only add functions that are not already cached
             if (allFunctions.get(i) == null) {
                Function function = new Function(i, rsSet);
                // 56: function created
                if (allFunctions.get(i) == function) {
                   InterconnectEngine.maEngine.fireEvent(new FunctionEvent(function, function, Constants.AUTOMATION_EVENT_NEW_FUNCTION));
                }
             }
          }
       } catch (SQLException e) {
          System.out.println("Error reading functions from db " + e);
       } finally {
          try {
                if (rsSet != null) {
                    rsSet.close();
                }
                if (statement != null) {
                    statement.close();
                }
          } catch(SQLException e1){}
          try {
             if (createdConnection) {
                if (conn != null) {
                   DatabaseManager.theDatabase.releaseConnection(conn);
                }
             }
          } catch(SQLException e){}
       }
    }

    /**
     * Delegates to a freshly built configurator and does nothing when none can be built.
     */
    public void cleanupFunction(Operation op) {
       FunctionConfigurator curFc = getFuncConfigClass();

      if (curFc != null) {
         curFc.cleanupFunction(op);
      }
   }

    /**
    * This removes the given function from the list of functions in the cache.
    * This does not delete it from the database.
    * @param function the Function object to remove from the cache.
    */
    public final static void removeFunction(Function function) {
       allFunctions.remove(function.getInteger());
       functionsByName.remove(function.getName());
       // 57: function deleted
       InterconnectEngine.maEngine.fireEvent(new FunctionEvent(function, function, Constants.AUTOMATION_EVENT_FUNCTION_DELETED));
    }

    /**
    * Get an unique id for a function
    */
    public synchronized static int getNextFunctionId() {
        // Post-increment: if the table's largest id is 7, the counter starts at 8, so the first
        // call returns 8 and the next 9.
        return maxFunctionId++;
    }

    static {
        Connection conn = null;
        Statement statement=null;
        ResultSet rs = null;
        try{
            // load up all the available function instances into cache
            loadFunctions(null);
            // loadFunctions logs and swallows its own SQL errors, so an SQLException reaching the
            // handler below comes from this second connection or query.
            conn = DatabaseManager.theDatabase.getConnection(
                                "OperationalGroup.Function:73");
            statement = conn.createStatement();
            // isNull yields 1 for an empty table, so ids then start at 1.
            rs = statement.executeQuery("select isNull(max(FunctionId)+1,1) from functions");
            rs.next();
            maxFunctionId = rs.getInt(1);
        }catch(SQLException sqle){
            // If the query fails, numbering continues after the largest cached id, or starts at 1.
            maxFunctionId=1;
            // Example: cached ids 3 and 5 leave the counter at 6.
            for (Enumeration keys = allFunctions.keys(); keys.hasMoreElements();) {
                int cachedId = ((Integer) keys.nextElement()).intValue();
                if (cachedId >= maxFunctionId) {
                    maxFunctionId = cachedId + 1;
                }
            }
        }finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch(SQLException e){}
            try {
                DatabaseManager.theDatabase.releaseConnection(conn);
            } catch(SQLException e){}
        }

    }
}
