package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Answers message register requests with the numeric id for a message name, and gives an unknown
 * name a new id, which it also stores in the database.
 */
public class RegisterMessageHandler implements AutomationListener {

    /**
     * Static, so the registeredMessages table is read at most once per class load, however many
     * instances are built.
     */
    private static boolean initted = false;
    // the registered messages are loaded only once, by the first instance
    public RegisterMessageHandler() {
	// A later instance returns here, before addEventSink, so only the first instance is registered
	// to receive events.
	if(initted) {
	    System.out.println("messages were already loaded...");
	    return;
	}
	// Set before the load, so a failed load is not retried by a later instance.
	initted = true;
	// first we need to load all messages ..
	Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
	    Hashtable allmessages   = new Hashtable();
	    myConnection = DatabaseManager.theDatabase.getConnection("Automation.RegisterMessageHandler:73");
	    stmt = myConnection.createStatement(); 
	    rs = stmt.executeQuery("select * from registeredMessages");
	    while(rs.next()) {
		// Names are trimmed here and in eventOccurred, so padded column values still match
		// requested names.
		String messageId = rs.getString(1).trim();
		int    msgId     = rs.getInt(2);
		allmessages.put(messageId, new Integer(msgId));
	    }
	    // Reached only when every row was read; on SQLException the message list is never set.
	    Message.setMessageList(allmessages);
	} catch (SQLException e) {
	    ErrorLogger.logError("AUTOMATION","LOADING_MESSAGES",e.toString());
        } finally {
	    try {
		if (rs != null) {
		    rs.close();
		}
		if (stmt != null) {
		    stmt.close();
		}
	    } catch (Exception e) {
		// Ignore this
	    }

	    try {
		if (myConnection != null) {
		    DatabaseManager.theDatabase.releaseConnection(myConnection);
		}
	    } catch (Exception e) {
		// Ignore this
	    }
	}
	
	// Reached even when the load failed, because the SQLException is caught above.
	InterconnectEngine.maEngine.addEventSink(this,Constants.AUTOMATION_REGISTER_MESSAGE);
    }
    /**
     * Expects a NetAutomationEventRequest whose data is the message name as a String; any other
     * event fails the cast.
     */
    public void  eventOccurred(AutomationEvent e) {
        // okay, we have a message register request
        NetAutomationEventRequest rm = (NetAutomationEventRequest) e;
        String messageId = ((String) rm.getData()).trim();
        DebugOutput.log(Message.debug,5,"Message being requested "+messageId);
        // look up the message in our list of message for object id
        Object o =Message.getAllMessages().get(messageId);
        if(o != null) {
             // found it. respond with the message data
             Integer i = (Integer)o;
             // Reply payload: element 0 is the Integer id, element 1 the whole name-to-id table.
             Vector response = new Vector(2);
             response.addElement(i); // add the message instance that exists in the database
             response.addElement(Message.getAllMessages()); // and the complete set of message instances as well
             NetAutomationEventReply reply = new NetAutomationEventReply(this,Constants.AUTOMATION_REGMSG_RESPONSE,response,rm,null);
             InterconnectEngine.maEngine.fireEvent(reply);
             DebugOutput.log(Message.debug,5,"We have message  "+messageId+ " "+i);
        } else {
            // we need to add the message to our list
            Connection myConnection = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                myConnection = DatabaseManager.theDatabase.getConnection("Automation.RegisterMessageHandler:145");
                stmt = myConnection.createStatement();
                // The next id is one above the current maximum, or 300 when the table is empty.
                // For example, stored ids 300 to 305 give 306.
                rs = stmt.executeQuery("select isNull(max(MessageId)+1,300) from registeredMessages");
                // An aggregate query always returns one row, so the result of next() is not
                // checked.
                rs.next();
                int msgId = rs.getInt(1);
                PreparedStatement insStmt = myConnection.prepareStatement("insert into registeredMessages values (?,?)");
                try {
                    insStmt.setString(1, messageId);
                    insStmt.setInt(2, msgId);
                    insStmt.executeUpdate();
                } finally {
                    // Closed even when the insert fails; the SQLException still reaches the outer
                    // catch, so no reply is sent.
                    insStmt.close();
                }
                Vector response = new Vector(2); 
                response.addElement(new Integer(msgId)); // add the message instance that exists in the database
                response.addElement(Message.getAllMessages()); // and the complete set of message instances as well
                NetAutomationEventReply reply = new NetAutomationEventReply(this,Constants.AUTOMATION_REGMSG_RESPONSE,response,rm,null);
                DebugOutput.log(Message.debug,5,"We don't have message  "+messageId+ " "+msgId);

	 
	        InterconnectEngine.maEngine.fireEvent(reply);
                // Cached only after the insert and the reply, so a failed insert leaves the name
                // unknown, and the next request tries again.
                Message.addMessage(messageId,msgId); // allows the next guy who requests this message to receive a response from the message list
	
             } catch (SQLException sqle) {
                // On failure nothing is fired, so the requester gets no reply.
                ErrorLogger.logError("AUTOMATION","REGISTERING_MESSAGE",sqle.toString());
             } finally {
	     	     try {
		             if (rs != null) {
		                  rs.close();
	                     }
			     if (stmt != null) {
		 	          stmt.close();
			     }
                     } catch (Exception e2) {
                        // Ignore this
	             }

	             try {
		         if (myConnection != null) {
		             DatabaseManager.theDatabase.releaseConnection(myConnection);
	                 }
		     } catch (Exception e3) {
	                    // Ignore this
		     }
             }

		
        }
        
    }
}
