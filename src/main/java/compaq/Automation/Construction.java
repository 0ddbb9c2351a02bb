package compaq.Automation;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.UnaryFunction;
import com.objectspace.jgl.algorithms.Applying;
import com.objectspace.jgl.algorithms.Sorting;

import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.Utility.ErrorLogger;

import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Construction class describes a graph of linked Locations.
 * It can store additional information as key/value pairs.
 *
 */
public class Construction extends BusyFlagMultiThread implements Serializable
{
	/**
	 * Declared static final, so every stored graph carries this class identifier.
	 */
	static final long serialVersionUID = 3609139635320666492L;

	protected int constructionType;
	protected String constructionName;

	//The startLocation is the start of our linked Location graph.
	//Each Location links to a true path and a false path, which may
	//form a simple chain or branch and loop back to earlier Locations.
	protected Location startLocation;

	protected transient internalEventListener listener;
	protected transient InterconnectEngine maEngine;
	protected transient Vector startListeners = new Vector();
	protected transient Vector endListeners = new Vector();
	/**
	 * Shared by every construction, with the engine as its source, so start listeners cannot use
	 * getSource to tell which construction is starting.
	 */
	protected static final transient ConstructionStateEvent cse = new ConstructionStateEvent(InterconnectEngine.maEngine);
	/**
	 * Serialized with the construction, unlike the transient runtime fields, so priority and any
	 * other added info survive storage.
	 */
	protected Hashtable info = new Hashtable(); //This stores the additional information

	//caching priority
	protected transient int priority;

	/* The errors that were generated in this construction */
	protected transient StringBuffer errors = new StringBuffer();

	protected transient ConstructionWrapper parent;

	//counter used to number the components during initialisation
	protected transient int componentCount;

	protected boolean canCombineEvents = false;

	public static final int GENERAL_CONSTRUCTION = 1;
	public static final int AUTOMATION_CONSTRUCTION = 2;

	/** Information about the construction is added and stored as key 'value' pairs
	 * a typical example would be
	 *   construction.addInfo('Creator', "Automation Server")
	 *   construction.addInfo('Creation Date', strDate)
	 * and these can be retrieved as
	 *   String who = (String)construction.getInfo('Creator');
	 *
	 * The values take object types so practically any information can be stored here
	 * @param infoName the name of the info
	 * @param infoValue the object being stored, this can be any object
	 */
	public void addInfo(String infoName, Object infoValue)
	{
		info.put(infoName, infoValue);
	}
	
	/*Information can be retrieve about the construction
	* by using the infoName that was also used to add the entry
	* see addInfo
	* @param infoName the name of the info requested
	* @returns an object or null is not found
	*/
	public Object getInfo(String infoName)
	{
		return info.get(infoName);
	}

	/**
	 * Marks the start location as visited before recursing, so a loop back to the start is printed
	 * as a link but not walked again.
	 */
	public void printConstruction()
	{
		System.out.println("Construction name " + getConstructionName() + " Type " + getConstructionType());
		Location l = getStartLocation();
		Vector visitedLocs = new Vector(10);
		visitedLocs.addElement(l);
		printLocations(l, visitedLocs);
	}

	/**
	 * The visited list stops recursion on loops; contains matches by equals, which Location does
	 * not override, so this is identity.
	 */
	public void printLocations(Location l, Vector visitedLocs)
	{
		Location truePath, falsePath;
		System.out.println("Component " + l.getComponentName());
		truePath = l.getTruePath();
		if(truePath != null)
		{
			System.out.println("True =>" + truePath.getComponentName());
			if( visitedLocs.contains(truePath) == false )
			{
				visitedLocs.addElement(truePath);
				printLocations(truePath, visitedLocs);
			}
		}
		falsePath = l.getFalsePath();
		if(falsePath != null)
		{
			System.out.println("False =>" + falsePath.getComponentName());
			if( visitedLocs.contains(falsePath) == false )
			{
				visitedLocs.addElement(falsePath);
				printLocations(falsePath, visitedLocs);
			}
		}
	}

	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append( constructionName );
		return new String( stringBuffer );
	}

	public void addToStorage()
	{
		ConstructionStorage.constructionDb.addConstruction(this);
	}

	public void finalize()
	{
		DebugOutput.log(ConstructionStorage.automationEngine, 10, "Unloaded:" + constructionName);
	}

	public int getPriority()
	{
		return priority;
	}
	/**
	 * Only records the value in info; getPriority keeps returning the old value until initialize
	 * reads it back.
	 */
	public void setPriority( int prio )
	{
		addInfo( "priority", new Integer(prio) );
	}

	/*
	 * Used internally to track any errors that occur during run-time
	*/
	public final void appendError(String err)
	{
		// Each error is prefixed with a paragraph break, so two errors give "</p><p>a</p><p>b".
		errors.append("</p><p>");
		errors.append(err);
	}

	/*
	 * Returns the errors that have occurred since the last call to clearErrors.
	*/
	public final String getErrors()
	{
		return errors.toString();
	}

	public final void clearErrors()
	{
		errors.setLength(0);
	}

	/**
	 * Transient fields are not restored by deserialization, so this must run before listeners are
	 * added or the construction runs.
	 */
	public void initialize(InterconnectEngine maEngine, ConstructionWrapper p)
	{
		this.parent = p;
		// Component ids start at 1 and are given depth first, true path before false path.
		componentCount = 1;
		DebugOutput.log(ConstructionStorage.automationEngine, 1, constructionName);
		this.maEngine = maEngine;
		if( errors == null )
			errors = new StringBuffer();
		// Must be created before init, because eventHandlerFixup registers this listener on every
		// component.
		listener = new internalEventListener();
		startListeners = new Vector( 1 );
		endListeners = new Vector( 1 );

		Object tPriority = getInfo("priority");
		if( tPriority != null )
			priority = ( (Integer)tPriority ).intValue();
		else
			priority = 5; //default priority

		// startLocation must be set; a null start fails here.
		init(startLocation);
	}

	/**
	 * A location is marked initialized before its paths are followed, so loops and shared
	 * locations are entered once and get one id.
	 */
	protected void init(Location l)
	{
		l.init(this, componentCount++);

		Location l1 = l.getTruePath();
		if(l1 != null)
			if(!l1.isInitialized())
				init(l1);

		l1 = l.getFalsePath();
		if(l1 != null)
			if(!l1.isInitialized())
				init(l1);
	}

	protected void unload()
	{
		unload(startLocation);
	}

	/**
	 * Location.unload clears initialized before recursing, so each location is stopped once even
	 * when paths loop back.
	 */
	protected void unload(Location l)
	{
		l.unload();

		Location l1 = l.getTruePath();
		if(l1 != null)
			if(l1.isInitialized())
				unload(l1);

		l1 = l.getFalsePath();
		if(l1 != null)
			if(l1.isInitialized())
				unload(l1);
	}

	protected void unloadFully()
	{
		unloadFully(startLocation);
	}

	/**
	 * Unlike unload, this follows every link without checking initialized, tracking visited
	 * locations so each is stopped and deregistered once.
	 */
	protected void unloadFully(Location l)
	{
		unloadFully(l, new Vector());
	}

	private void unloadFully(Location l, Vector visitedLocs)
	{
		visitedLocs.addElement(l);
		l.unloadFully();

		Location l1 = l.getTruePath();
		if(l1 != null && !visitedLocs.contains(l1))
			unloadFully(l1, visitedLocs);

		l1 = l.getFalsePath();
		if(l1 != null && !visitedLocs.contains(l1))
			unloadFully(l1, visitedLocs);
	}

	public void setConstructionName(String s)
	{
		constructionName = s;
	}

	public String getConstructionName()
	{
		return constructionName;
	}

	public void setConstructionType(int type)
	{
		constructionType = type;
	}

	public int getConstructionType()
	{
		return constructionType;
	}

	public void setStartLocation(Location start)
	{
		startLocation = start;
	}

	public Location getStartLocation()
	{
		return startLocation;
	}

	public Location newLocation(ManagementAutomatable component)
	{
		return new Location(component);
	}

	public void fireEvent(AutomationEvent event)
	{
		parent.addEvent( event );
	}

	public boolean getCanCombineEvents()
	{
		return canCombineEvents;
	}

	public void setCanCombineEvents(boolean b)
	{
		canCombineEvents = b;
	}

	public final void prepareToRun()
	{
		if( startListeners.size() != 0 )
		{
			for( Enumeration e = startListeners.elements(); e.hasMoreElements(); )
			{
				ConstructionStateListener csl = (ConstructionStateListener)e.nextElement();
				csl.constructionStarting(cse);
			}
		}
	}

	/**
	 * Always returns false. The event is built per call with this construction as source and
	 * carries the exception flag.
	 */
	public final synchronized boolean finishedRun( boolean exception )
	{
		ConstructionStateEvent event = new ConstructionStateEvent(this, exception);
		if( endListeners.size() != 0 )
		{
			for( Enumeration e = endListeners.elements(); e.hasMoreElements(); )
			{
			ConstructionStateListener csl = (ConstructionStateListener)e.nextElement();
			csl.constructionCompleted(event);
			}
		}
		return false;
	}

	public final synchronized void addConstructionStart(ConstructionStateListener csl)
	{
		startListeners.addElement(csl);
	}
	
	public final synchronized void removeConstructionStart(ConstructionStateListener csl)
	{
		startListeners.removeElement(csl);
	}
	
	public final synchronized void addConstructionEnd(ConstructionStateListener csl)
	{
		endListeners.addElement(csl);
	}

	public final synchronized void removeConstructionEnd(ConstructionStateListener csl)
	{
		endListeners.removeElement(csl);
	}

	public final void startTimer(int interval)
	{
		parent.startTimer( interval );
	}

	public final void startTimer(int interval, boolean runTimerOnStartup)
	{
		parent.startTimer(interval, runTimerOnStartup);
	}

	public final void stopTimer()
	{
		parent.stopTimer();
	}

	/** Adds an event sink for the given eventId on the parent wrapper. */
	public final synchronized void addEventSink(ManagementAutomatableAdapter ae, int eventId)
	{
		parent.addEventSink(ae, eventId);
	}

	/** Event sink that uses a String category instead, see above for eventId category. */
	public final synchronized void addEventSink(ManagementAutomatableAdapter ae, String category)
	{
		parent.addEventSink(ae, category);
	}

	public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, int eventId)
	{
		parent.removeEventSink(ae, eventId);
	}

	/** Remove event sink that uses a String category instead, see above for eventId category. */
	public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, String category)
	{
		parent.removeEventSink(ae, category);
	}

	/** INNER CLASS internalEventListener
	 * Forwards any events coming in from the ManagementAutomatable components
	 * on to the automation engine.
	 */
	protected class internalEventListener	implements AutomationListener
	{
		/**
		 * Forwards to the static engine, not the maEngine field set in initialize.
		 */
		public final void eventOccurred(AutomationEvent event)
		{
			InterconnectEngine.maEngine.fireEvent(event);
		}
	}

	/**INNER CLASS Construction.Location
	 * Location is an inner class to Construction which keeps track of the Managment Automatable componets
	 * and the decision branch where we go either the true path or false path.
	 *
	 */
	public class Location implements Serializable
	{
		int locationId;
		Location truePath;
		Location falsePath;
		ManagementAutomatable myComponent;
		Array propertyConnections = new Array();
		transient boolean initialized;

		/**Constructor
		 * @param component is the component stored at this location
		 */
		public Location(ManagementAutomatable component)
		{
			myComponent = component;
			truePath = null;
			falsePath = null;
			initialized = false;
		}

		/**getComponentName
		 * returns the component name, or "" if there is no component
		 * @param no params
		 * @return componentName string
		 */
		public final String getComponentName()
		{
			if( myComponent != null )
				return myComponent.ComponentName();
			else
				return "";

		}

		/**returns the stored object
		 */
		public final ManagementAutomatable getComponent()
		{
			return myComponent;
		}

		/**stores the location to go to when the component returns true
		 * @param Location l is a reference to the location object to redirect to
		 * @return void
		 */
		public final void setTruePath(Location l)
		{
			truePath = l;
		}

		/**stores the location to go to when the component returns false
		 * @param Location l is a reference to the location object to redirect to
		 * @return void
		 */
		public final void setFalsePath(Location l)
		{
			falsePath = l;
		}

		/**getTruePath
		 * returns the current location reference of truePath
		 * @param no params
		 * @return truePath
		 */
		public final Location getTruePath()
		{
			return truePath;
		}

		/**getFalsePath
		 * returns the current location reference of falsePath
		 * @param no params
		 * @return falsePath
		 */
		public final Location getFalsePath()
		{
			return falsePath;
		}

		public final boolean isInitialized()
		{
			return initialized;
		}

		/**
		 * Argument order is target id first, then source id, matching the property constructor.
		 */
		public final void addPropertyConnection(int toId, int fromId, ManagementAutomatable p)
		{
			property prop = new property(toId, fromId, p);
			propertyConnections.add(prop);
		}

		public final void addtoIndexedPropertyConnection(int toId, int fromId, ManagementAutomatable p, int index)
		{
			toIndexedProperty prop = new toIndexedProperty(toId, fromId, p, index);
			propertyConnections.add(prop);
		}

		public final void addfromIndexedPropertyConnection(int toId, int fromId, ManagementAutomatable p, int index)
		{
			fromIndexedProperty prop = new fromIndexedProperty(toId, fromId, p, index);
			propertyConnections.add(prop);
		}

		/**
		 * The from index comes before the to index here, the reverse of the field order in
		 * toAndfromIndexedProperty.
		 */
		public final void addfromtoIndexedPropertyConnection(int toId, int fromId, ManagementAutomatable p, int fromIndex, int toIndex)
		{
			toAndfromIndexedProperty prop = new toAndfromIndexedProperty(toId, fromId, p, fromIndex, toIndex);
			propertyConnections.add(prop);
		}

		public class initProperty implements UnaryFunction
		{
			public final Object execute(Object o)
				{
					property p = (property)o;
					p.initialize();
					return null;
				}
		}

		class connectProperty implements UnaryFunction
		{
			public final Object execute(Object o)
			{
				property p = (property)o;
				p.connectProperty();
				return null;
			}
		}

		/**
		 * Component id and construction are set before start. Listeners are hooked after start.
		 * Property methods are resolved before the location counts as initialized.
		 */
		public final void init(Construction c, int componentId)
		{
			myComponent.setConstruction(c);
			myComponent.setComponentId(componentId);
			myComponent.start();
			eventHandlerFixup();

			Applying.forEach( propertyConnections, new initProperty() );

			initialized = true;
			// JGL's default sort orders by hashCode, so plain connections (0) come first, then
			// indexed ones by index.
			Sorting.sort(propertyConnections);
		}

		public final void unload()
		{
			myComponent.stop();
			initialized = false;
		}

		public final void unloadFully()
		{
			// before stop, which drops the component's construction link that deRegisterEvents uses
			myComponent.deRegisterEvents();
			unload();
		}

		/**returns the true or false path to the caller
		 */
		public final Location WhereTo(ConstructionWrapper.OutputState state, Vector errInfo) throws java.lang.Throwable
		{
			Applying.forEach( propertyConnections, new connectProperty() );
			boolean branch = false;
			try
			{
				myComponent.incrCallCount();
				branch = myComponent.determineOutputState(state.getState());
				myComponent.incrDoneCount();
			} catch (Throwable t) {
				DebugOutput.log(ConstructionStorage.automationEngine, 1,
						"Construction Exception "+myComponent.ComponentName() + " " + t );

				myComponent.incrDoneCount();
				branch = false;
				state.falsePath();

                StringWriter err = new StringWriter();
    			PrintWriter out = new PrintWriter(err);
		        t.printStackTrace( out );
                errInfo.addElement(err.toString());

				return falsePath;
			} finally {
				// Runs on both outcomes, moving the errors from connectProperty and
				// eventHandlerFixup into errInfo. The buffer is then cleared so the next location
				// reports only its own errors.
				if( getErrors().length() > 0 ) {
					errInfo.addElement(getErrors());
					clearErrors();
				}
			}

			if(branch) {
				state.truePath();
				return truePath;
			} else {
				state.falsePath();
				return falsePath;
			}
		}

		/**
		 * Adds the construction's listener to every bean event set whose listener type is
		 * AutomationListener or a subtype. Failures are recorded with appendError rather than
		 * thrown.
		 */
		public final void eventHandlerFixup()
		{
			EventSetDescriptor[] esd = null;
			try {
				esd = Introspector.getBeanInfo(myComponent.getClass()).getEventSetDescriptors();
				for(int i=0; i<esd.length; i++) {
					EventSetDescriptor e = esd[i];
					Class l = e.getListenerType();
					if(Class.forName("compaq.Automation.AutomationListener").isAssignableFrom(l))	{
						Method add = e.getAddListenerMethod();
						Object[] args = {listener};
						args[0] = listener;
						add.invoke(myComponent, args);
					}
				}
			} catch(Exception e) {
				DebugOutput.log(ConstructionStorage.automationEngine, 1,
								"Construction Exception "+myComponent.ComponentName() + " " + e);

				StringWriter err = new StringWriter();
    			PrintWriter out = new PrintWriter(err);
		        e.printStackTrace( out );
                appendError(err.toString());
			}
		}

		/**
		 * Copies one value from the provider's read method into this location's component.
		 */
		public class property implements Serializable
		{
			/**
			 * The reflective methods are transient, so initialize must run again after
			 * deserialization before connectProperty is used.
			 */
			transient Method fromPropertyReadMethod;
			transient Method toPropertyWriteMethod;
			int fromId, toId;
			ManagementAutomatable propertyProvider;

			public property(int toId, int fromId, ManagementAutomatable provider)
			{
				this.fromId = fromId;
				this.toId	= toId;
				propertyProvider = provider;
			}

			public final void initialize()
			{
				PropertyFlyweight fromProperty = PropertyStore.properties.getProperty(fromId);
				PropertyFlyweight toProperty   = PropertyStore.properties.getProperty(toId);

				if( toProperty==null || fromProperty==null)
				{
					ErrorLogger.logError("AUTOMATION","INIT_PROPERTY");
					return;
				}

				fromPropertyReadMethod = fromProperty.getReadMethod();
				toPropertyWriteMethod  = toProperty.getWriteMethod();

				if( (fromPropertyReadMethod == null) || (toPropertyWriteMethod == null) )
				{
					ErrorLogger.logError("AUTOMATION","INIT_PROPERTY");
				}
			}

			/**
			 * All plain connections share key 0; subclasses return an index, which decides the
			 * sort order in init.
			 */
			public int hashCode()
			{
				return 0;
			}

			/**
			 * Errors are appended to the construction instead of thrown, so one failed copy does
			 * not stop the other connections.
			 */
			public void connectProperty()
			{
				try	{
					Object[] args = new Object[0];
					Object value = fromPropertyReadMethod.invoke(propertyProvider, args);
					Object[] toArgs = new Object[1];
					toArgs[0] = value;
					toPropertyWriteMethod.invoke(myComponent, toArgs);
				} catch(Throwable t) {
					DebugOutput.log(ConstructionStorage.automationEngine, 1,
									"Construction Exception "+myComponent.ComponentName() + " " + t);

					StringWriter err = new StringWriter();
					PrintWriter out = new PrintWriter(err);
					t.printStackTrace( out );
					appendError(err.toString());
				}
			}
		}

		/**
		 * Writes through an indexed setter taking (index, value); the source is read without an
		 * index.
		 */
		public class toIndexedProperty extends property
		{
			int indexValue;

			public toIndexedProperty(int toId, int fromId, ManagementAutomatable provider, int indexValue)
			{
				super(toId, fromId, provider);
				this.indexValue = indexValue;
			}

			public final int hashCode()
			{
				return indexValue;
			}

			public final void connectProperty()
			{
				try	{
					Object[] args = new Object[0];
					Object value = fromPropertyReadMethod.invoke(propertyProvider, args);
					Object[] toArgs = new Object[2];
					toArgs[0] = new Integer( indexValue );
					toArgs[1] = value;
					toPropertyWriteMethod.invoke(myComponent, toArgs);
				} catch(Throwable t) {
					DebugOutput.log(ConstructionStorage.automationEngine, 1,
									"Construction Exception "+myComponent.ComponentName() + " " + t);

					StringWriter err = new StringWriter();
					PrintWriter out = new PrintWriter(err);
					t.printStackTrace( out );
					appendError(err.toString());
				}
			}
		}

		/**
		 * Reads through an indexed getter taking the index; the target setter takes the value
		 * alone.
		 */
		public class fromIndexedProperty extends property
		{
			int indexValue;

			public fromIndexedProperty(int toId, int fromId, ManagementAutomatable provider, int indexValue)
			{
				super(toId, fromId, provider);
				this.indexValue = indexValue;
			}

			public final int hashCode()
			{
				return indexValue;
			}

			public final void connectProperty()
			{
				try	{
					Object[] args = new Object[1];
					args[0] = new Integer( indexValue );
					Object value = fromPropertyReadMethod.invoke(propertyProvider, args);
					Object[] toArgs = new Object[1];
					toArgs[0] = value;
					toPropertyWriteMethod.invoke(myComponent, toArgs);
				} catch(Throwable t) {
					DebugOutput.log(ConstructionStorage.automationEngine, 1,
									"Construction Exception "+myComponent.ComponentName() + " " + t);

					StringWriter err = new StringWriter();
					PrintWriter out = new PrintWriter(err);
					t.printStackTrace( out );
					appendError(err.toString());
				}
			}
		}

		/**
		 * Reads with fromIndexValue and writes with (toIndexValue, value).
		 */
		public class toAndfromIndexedProperty extends property
		{
			int toIndexValue;
			int fromIndexValue;

			public toAndfromIndexedProperty(int toId, int fromId, ManagementAutomatable provider, int fromIndex, int toIndex)
			{
				super(toId, fromId, provider);
				toIndexValue = toIndex;
				fromIndexValue = fromIndex;
			}

			/**
			 * Sorted by the source index only.
			 */
			public final int hashCode()
			{
				return fromIndexValue;
			}

			public final void connectProperty()
			{
				try	{
					Object[] args = new Object[1];
					args[0] = new Integer( fromIndexValue );
					Object value = fromPropertyReadMethod.invoke(propertyProvider, args);
					Object[] toArgs = new Object[2];
					toArgs[0] = new Integer( toIndexValue );
					toArgs[1] = value;
					toPropertyWriteMethod.invoke(myComponent, toArgs);
				} catch(Throwable t) {
					DebugOutput.log(ConstructionStorage.automationEngine, 1,
									"Construction Exception "+myComponent.ComponentName() + " " + t);

					StringWriter err = new StringWriter();
					PrintWriter out = new PrintWriter(err);
					t.printStackTrace( out );
					appendError(err.toString());
				}
			}
		}

	} //INNER CLASS Location
}
