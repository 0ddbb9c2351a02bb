package compaq.clustermonitor.ui.properties;

/**
 * The row and column (error code) of the first invalid threshold in a property sheet;
 * (0, 0) means all data is valid.
 */
public class ErrorRowCol
{
	private int row;
	private int col;

	public ErrorRowCol(int row, int col)
	{
		this.row = row;
		this.col = col;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}
}
