package compaq.ui.View.TableView;

import compaq.datamodel.WbemViewModel;
import compaq.ui.View.StatusColorModel;
import compaq.ui.baseapplet.ColorScheme;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows an integer status as a centred colour icon, with the mapped status label as the tooltip.
 */
public class EventStatusRenderer extends MapleDSCellRenderer 
{

	// Member Variables

	protected UIBundle dsBundle = null;
	protected StatusColorModel scModel = null;
	protected WbemViewModel 	viewModel = null;

// public methods

	/** Viewmodel is assigned after construction, so it may not be initialized 
	 * in the constructor */
	public void initViewModelWorks() { 

		WbemViewModel vModel = this.getViewModel();
		if ( vModel != null ) {
			
			// The bundle is only loaded when a view model is already set, so this must run again
			// after setViewModel.
			dsBundle = this.getViewModel().getResourceBundle("compaq.ui.View.TableView.MapleTable");
		}

		// This is created even without a view model, but rendering also needs dsBundle, so cells
		// stay plain until one is set.
		scModel = new StatusColorModel();
	
	}


	/** Get description of integer number */
 
	public String getMappedValue(Integer iNum) {
		// A null status maps to an empty string. Before the bundle exists, the number itself is
		// returned as text, e.g. 3 gives "3".
		if ( iNum == null ) { return(""); } 
		if ( dsBundle == null ) {
			// it's still nice to translate you to a String for the static instance
			return iNum.toString();  // only use dsBundle once it is intialized.
		}
		return dsBundle.getString("StatusStrings", 
								  iNum.toString(), 
								  "label");
	}


	public Component getTableCellRendererComponent(JTable table, Object value,
							   boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Only Integer values are decorated, and only after initViewModelWorks has found a view
		// model. Otherwise the default attributes are restored and the icon and tooltip are cleared.
		if ((value instanceof Integer) && (dsBundle != null) && (scModel != null)) {

			setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
			
			Icon icon = null;
			Integer iNum = (Integer)value;

			int number = ((Integer)value).intValue();
			icon = ColorScheme.getStatusIcon(number, true); 

			setColorIcon(icon);

			setHorizontalAlignment(SwingConstants.CENTER);
			
			String text = getMappedValue(iNum);
			setToolTipText(text);
			
		} else {
			setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
			setColorIcon(null);
			setToolTipText(null);
		}

		return this;

	}

}
