package compaq.OperationalGroup;

/**
 * Interface for handlers that have secondary HTML data that is or could be
 * displayed within a Details Panel
 */
public interface DetailsHandler {

    /**
     * Return the HTML
     * 
     * @return a string of well formed HTML code
     */
    public String toString();
}
