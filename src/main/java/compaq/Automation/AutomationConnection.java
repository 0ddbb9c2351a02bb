/*
 * Holds one serializable link from a source component to a target component, each named by a level
 * and a component index, with a flag that chooses whether the link fires on a true or a false
 * result. Each end also keeps working coordinates, which are set and read through plain accessors
 * and are separate from the level and component indices.
 */
package compaq.Automation;

import java.io.Serializable;

/**
 * Automation connection class
 */

public class AutomationConnection implements Serializable
{
	public int fromLevel;
	public int fromComponent;
	public int toLevel;
	public int toComponent;

	boolean onTrue;

	// working variables
	int fWX;
	int fWY;
	int tWX;
	int tWY;


	public AutomationConnection(int fromLevel, int fromComponent, int toLevel, int toComponent, boolean onTrue)
	{
		this.fromLevel = fromLevel;
		this.fromComponent = fromComponent;
		this.toLevel = toLevel;
		this.toComponent = toComponent;
		this.onTrue = onTrue;
	}

	public void setFromX(int x) {fWX = x;}
	public void setFromY(int y) {fWY = y;}
	public void setToX(int x) {tWX = x;}
	public void setToY(int y) {tWY = y;}


	public int getFromX() {return fWX;}
	public int getFromY() {return fWY;}
	public int getToX() {return tWX;}
	public int getToY() {return tWY;}

	public int getFromLevel()
	{
		return fromLevel;
	}

	public int getFromComponent()
	{
		return fromComponent;
	}

	public int getToLevel()
	{
		return toLevel;
	}

	public int getToComponent()
	{
		return toComponent;
	}

	/**
	 * Only the component index changes here; the level and the stored working coordinates keep
	 * their old values.
	 */
	public void changeFromComponent(int newFrom)
	{
		fromComponent = newFrom;
	}

	public void changeToComponent(int newTo)
	{
		toComponent = newTo;
	}

	/**
	 * @return boolean true means output when true, else output when false
	 */
	public boolean onTrueOutput()
	{
		return onTrue;
	}
}
