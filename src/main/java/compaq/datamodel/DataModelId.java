/*
 * Hands out increasing model IDs, starting at 1, and synchronized so that concurrent callers each
 * receive a distinct value.
 */
package compaq.datamodel;

public class DataModelId
{
  private static int modelId = 1;

  public static synchronized int getModelId()
  {
    return modelId++;
  }
}
