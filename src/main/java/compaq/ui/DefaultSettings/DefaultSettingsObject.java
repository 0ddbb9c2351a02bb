/*
 * Serializable key and data pair sent as a settings request's parameters; the handler overwrites
 * its data with the stored value and returns it.
 */
package compaq.ui.DefaultSettings;

import java.io.Serializable;

public class DefaultSettingsObject implements Serializable{
    
    private String Key;
    private String Data;
    
    public DefaultSettingsObject(String strKey, String strData) {
        Key =  strKey;
        Data = strData;
    }
    
    public String getKey(){return Key;}
    public void setKey(String s){Key = s;}
    
    public String getData(){return Data;}
    public void setData(String s){Data =s;}

}
