/*
 * Holds one named debug switch: an enabled flag, a level threshold and a description. It is built
 * either from code or from a settings value of the form enabled,level,description. getProp writes
 * the same form back, and DebugOutput stores and saves it. Equality and hashing use the name only.
 */
package compaq.Utility;

import java.util.StringTokenizer;

public final class DebugSubsystem {

        boolean enabled = false;
        String name , description;
        int level;

        public DebugSubsystem( String name, int level, boolean enabled ) {
            this.name = name;
            this.level = level;
            this.enabled = enabled;
            description = "";
        }

        public DebugSubsystem( String name, String description, int level, boolean enabled ) {
            this.name = name;
            this.level = level;
            this.enabled = enabled;
            setDescription( description );
        }

        /**
         * Parses "true,20,Threads" as enabled, level 20, description Threads. A bad or missing
         * level is printed and leaves level 0 and description null, and an empty property leaves
         * description null.
         */
        public DebugSubsystem( String name, String property ) {
            this.name = name;
            StringTokenizer st = new StringTokenizer(property,",");
            try {
                if (st.hasMoreTokens()) {
                    Boolean value = Boolean.valueOf(st.nextToken());
                    enabled = value.booleanValue();
                    level = Integer.parseInt(st.nextToken());
                    if (st.hasMoreTokens()) {
                        description = st.nextToken();
                    } else description = "";
                }
            } catch (Exception ee) {
                System.out.println("Error loading debugs "+ee);
            }
        }


        // check for logging
        public final boolean check( int msgLevel ) {
            // Passes when enabled and the message level is at or below the threshold: with level
            // 10, check(5) is true and check(30) is false.
            if( enabled && msgLevel <= level )
                return true;
            else
                return false;
        }

        // get the name of debug subsystem
        public final String getName() {
            return name;
        }

        // get the description of this debug subsystem
        public final String getDescription() {
            return description;
        }

        protected final void setDescription( String str ) {
            description = str;
            // Commas become semicolons so the description can't split the comma-separated value
            // that getProp writes.
            if (( description != null )
            &&  ( description.indexOf(",") != -1 ))
                description = description.replace(',',';');
        }

        // retrieve the logging level of this subsystem
        public final int getLevel() {
            return level;
        }

        // set the logging level of this debug subsystem
        public final void setLevel( int newLevel ) {
            level = newLevel;
        }

        //get the current enabled status
        public final boolean getEnabled() {
            return enabled;
        }

        // set the enabled status
        public final void setEnabled( boolean enabled ) {
            this.enabled = enabled;
        }

        //get the property reproduction
        public final String getProp() {
            if (description == null) {
                return enabled+","+level+","+description;
            }
            return enabled+","+level+","+description;
        }
        
        public boolean equals (Object obj) {
            if( obj instanceof DebugSubsystem) {
                DebugSubsystem ds = (DebugSubsystem) obj;
                return ds.getName().equals(getName());
            } else {
                return false;
            }
        }
        
        public int hashCode() {
            return name.hashCode();
        }    
}
