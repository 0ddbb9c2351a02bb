package compaq.Automation;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.SystemCapabilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConstructionStorage
{
    Hashtable allConstructions = new Hashtable();
    public static DebugSubsystem automationEngine = null;
    private static boolean constructionsHaveBeenLoaded = false;
    public static ConstructionStorage constructionDb;

    static 
    {
        automationEngine = DebugOutput.getDebugSubsystem("AutomationEngine", 
            "Enable this to see how constructions (core for all tasks) are working");
    }

    public ConstructionStorage(boolean developmentEnvironment)
    {
        SystemCapabilities.addCapability("automationEngine");
        if(constructionDb != null)
        {
            return;
        }
        constructionDb = this;
        new PropertyStore();
        if(InterconnectEngine.maEngine == null)
        {
            InterconnectEngine.initialize();
        }
        new RegisterMessageHandler();
    }

    public static void initialize()
    {
        if(InterconnectEngine.maEngine == null)
        {
            InterconnectEngine.initialize();
        }
        new RegisterMessageHandler();
    }

    public static boolean getHaveConstructionsBeenLoaded()
    {
        return constructionsHaveBeenLoaded;
    }

    public void destroy()
    {
        if(InterconnectEngine.maEngine != null)
        {
            InterconnectEngine.maEngine.destroy();
        }
    }

    public ConstructionStorage()
    {
        SystemCapabilities.addCapability("automationEngine");
        if(constructionDb != null)
        {
            return;
        }
        constructionDb = this;
        initialize();
        String path = System.getProperty("user.dir");
        try
        {
            new PropertyStore();
            DebugOutput.log(automationEngine, 1, "Loading Constructions");
            File llist = new File(String.valueOf(path).concat(String.valueOf("/construction/list.list")));
            FileInputStream fis = new FileInputStream(llist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
            try
            {
            long st = System.currentTimeMillis();
            do
            {
                String line = dis.readLine();
                if(line == null || line.length() == 0)
                {
                    break;
                }
                StringTokenizer tok = new StringTokenizer(line);
                if(tok.countTokens() < 2)
                {
                    System.out.println(String.valueOf("Invalid component line-").concat(String.valueOf(line)));
                    continue;
                }
                tok.nextToken();
                String file = tok.nextToken();
                if(file == null || file.length() == 0)
                {
                    break;
                }
                File clist = new File(String.valueOf(String.valueOf(path).concat(String.valueOf("/construction/"))).concat(String.valueOf(file)));
                loadConstructions(clist, path, file);
            } while(true);
            System.out.println(String.valueOf(String.valueOf("Constructions loaded in ").concat(String.valueOf(System.currentTimeMillis() - st))).concat(String.valueOf(" ms")));
            constructionsHaveBeenLoaded = true;
            }
            finally
            {
                dis.close();
                fis.close();
            }
        }
        catch(Exception ioe)
        {
            System.out.println(String.valueOf("Problem loading in constructions ").concat(String.valueOf(ioe)));
            new PropertyStore();
        }
    }

    private void loadConstructions(File clist, String path, String file)
    {
        try
        {
            FileInputStream fis = new FileInputStream(clist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
            do
            {
                String name = dis.readLine();
                if(name == null || name.length() == 0)
                {
                    break;
                }
                try
                {
                    new ConstructionWrapper(name, path, file);
                }
                catch(Exception e)
                {
                    System.out.println("******************************************************************");
                    System.out.println("*    ERROR !                                                     *");
                    System.out.println("*    \u0007 \u0007 \u0007                                                       *");
                    System.out.println(String.valueOf(String.valueOf(String.valueOf("*    Unable to load ").concat(String.valueOf(name))).concat(String.valueOf(": "))).concat(String.valueOf(e)));
                    System.out.println("*    Try running construction editor and Save constructions      *");
                    System.out.println("*                                                                *");
                    System.out.println("******************************************************************");
                }
            } while(true);
            dis.close();
            fis.close();
        }
        catch(Exception e)
        {
            System.out.println(String.valueOf("Cannot load construction file ").concat(String.valueOf(clist)));
        }
    }

    public Hashtable getAllConstructions()
    {
        return allConstructions;
    }

    public void printStorage()
    {
        Enumeration els = allConstructions.keys();
        do
        {
            if(!els.hasMoreElements())
            {
                break;
            }
            String store = (String)els.nextElement();
            Vector constructions = (Vector)allConstructions.get(store);
            printConstructions(constructions);
        } while(true);
    }

    protected void printConstructions(Vector constructions)
    {
        Enumeration els = constructions.elements();
        do
        {
            if(!els.hasMoreElements())
            {
                break;
            }
            Construction o = (Construction)els.nextElement();
            String name = o.getConstructionName();
            System.out.println("==========================");
            System.out.println(String.valueOf("Construction Name ").concat(String.valueOf(name)));
            o.printConstruction();
        } while(true);
    }

    public void purgeConstructions()
    {
        DebugOutput.log(automationEngine, 5, "Removing all constructions");
        allConstructions.clear();
    }

    public void addConstruction(Construction c)
    {
        DebugOutput.log(automationEngine, 5, String.valueOf("Adding construction ").concat(String.valueOf(c)));
        Object info = c.getInfo("store");
        if(info == null)
        {
            info = new String("construction.list");
        }
        Vector clist = (Vector)allConstructions.get(info);
        if(clist == null)
        {
            clist = new Vector(5, 5);
            allConstructions.put(info, clist);
        }
        clist.addElement(c);
    }
}
