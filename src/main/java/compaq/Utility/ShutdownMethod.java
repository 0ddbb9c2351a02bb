package compaq.Utility;

public interface ShutdownMethod
{
   /**
    * This method should be called when the XESystem is ready to shut down
    */
   public void shutdown();
}
