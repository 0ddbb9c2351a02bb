package compaq.OperationalGroup.view;

import java.sql.Connection;

/**
 * This interface supports storing models to the database.
 * The models can be bound to a view.
 */

public interface ModelDefinition
{
    /**
     * Sets the view id for this model to the
     * input value.
     */
    public void setViewId(int viewId);

    /**
     * Executes a database write for this model.
     */
    public void write(Connection dbConnection);
}
