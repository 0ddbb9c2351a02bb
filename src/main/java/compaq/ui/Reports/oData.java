package compaq.ui.Reports;

/**
 * User object of the report-item tree nodes: the text the node shows. Nodes are found by
 * this text (toString), so two objects with the same text are still different keys.
 */
public class oData
{
	private String text;

	public oData(String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
