/*
 * Maps a numeric status id to the color used to show that status, with one fixed color per status
 * level held in private fields.
 */
package compaq.ui.View;

import java.awt.Color;
import java.io.Serializable;

/**
 * Class StatusColorModel.java
 */
public class StatusColorModel implements Serializable
{
    private Color colorNORMAL = Color.green;
    private Color colorWARNING = Color.cyan;
    private Color colorMINOR = Color.yellow;
    private Color colorMAJOR = new Color(255,173,132);
    private Color colorCRITICAL = Color.red;
    private Color colorUNKNOWN = Color.blue;

    private Color colorUNMANAGED = new Color(250,250,200);
    private Color colorTESTING = new Color(255,204,204);
    private Color colorRESTRICTED = new Color(187,139,144);
    /**
     * Restricted and disabled use the same RGB value, so those two states cannot be told apart by
     * color.
     */
    private Color colorDISABLED = new Color(187,139,144);
    private Color colorNOSTATUS = new Color(153,0,51);

    /**
     * Creates a new <code>StatusColorModel</code> instance.
     *
     */
    public StatusColorModel()
    {
    }

    public StatusColorModel (Object user)
    {
    }

    /**
     * Ids 0 through 10 each map to one field, and 100 also maps to the unknown color like 0; any
     * other id, such as 11 or -1, returns null, so callers must handle a missing color.
     */
    public Color getStatusColor(int id)
    {
        Color ret = null;
        switch (id)
        {
        case 0: ret = colorUNKNOWN; break;
        case 1: ret = colorNORMAL; break;
        case 2: ret = colorWARNING; break;
        case 3: ret = colorMINOR; break;
        case 4: ret = colorMAJOR; break;
        case 5: ret = colorCRITICAL; break;
        case 6: ret = colorUNMANAGED; break;
        case 7: ret = colorTESTING; break;
        case 8: ret = colorRESTRICTED; break;
        case 9: ret = colorDISABLED; break;
		case 10: ret = colorNOSTATUS; break;
		case 100: ret = colorUNKNOWN; break;
        }
        return ret;
    }


}// StatusColorModel
