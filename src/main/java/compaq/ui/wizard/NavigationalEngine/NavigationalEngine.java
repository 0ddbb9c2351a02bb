package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.baseapplet.WbemComponentDestroyable;
import compaq.ui.wizard.Dependencies.DependencyManager;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;
import compaq.ui.wizard.PanelInfo.PanelInfo;
import compaq.ui.wizard.RunVector.TheRunVector;
import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;
import compaq.ui.wizard.WizAdapter.WizAdapter;

import java.util.Vector;

/**
 * Drives wizard navigation over the run vector: it shows panels, moves next and previous, and
 * decides whether Finish can be enabled.
 */
public class NavigationalEngine implements WbemComponentDestroyable
{
  private TheRunVector m_RVector;
  private PanelInfo Pi;
  private WizAdapter m_Adapter;
  private NavigationEvent CurrentNavigationalEvent=null;
  private EnableButtonAdapter m_EnableButtonAdapter=null;
  private DependencyManager m_DepManager=null;
  private NavigationEventDependencies m_Event=null;
  private boolean lastPanel=false;

  Vector TreeAnchors = null;
  PanelInfo DeselectedNode = null;

  private int firstTime = 0;

  public NavigationalEngine (WizAdapter Adapter,EnableButtonAdapter eBA,TheRunVector rv)
  {
    m_Adapter=Adapter;
    m_EnableButtonAdapter=eBA;
    // Previous starts disabled because the first panel has nothing before it; MoveNext enables it
    // again.
    m_EnableButtonAdapter.disablePrevious();
    m_RVector=rv;

    // One dependency manager and one event object are built here and reused for every panel's Init
    // and Run.
    m_DepManager=new DependencyManager(m_RVector);
    m_Event=new NavigationEventDependencies(this,m_DepManager);
  }

  public void destroy()
  {
    m_Adapter = null;
    m_EnableButtonAdapter = null;
    m_RVector = null;
    m_DepManager = null;
    m_Event = null;
  }

  public void showFirstPage()
  {
    displayPanelInfo(m_RVector.getCurrentNode());
  }

  /**
   * PUBLIC<br>
   *<br>
   * helper method to add a new parent<br>
   * will create a new panel.<br>
   * Will start the interview<br>
   *<bn>
  **/

  public void addParentInterview (PanelInfo ob,String name)
  {
    m_RVector.addParentInterview(ob,name);
    displayPanelInfo (m_RVector.getCurrentNode());
  }
  /**
   * PUBLIC<br>
   *<br>
   * helper method to create a panel info from its class name<br>
   * returns null if it cannot be created.<br>
   *<bn>
  **/
  public PanelInfo makePanelInfo (String str)
  {
    // Any failure, such as an unknown class, no public no-arg constructor or a class that is not a
    // PanelInfo, prints the trace and returns null.
    try
    {
      // create the panelinfo from class name
      Class c=Class.forName(str);
      return((PanelInfo)c.newInstance());
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return(null);
    }
  }
  /**
   * PUBLIC<br>
   *<br>
   * Method to test all panels to see if now or in the future the finish<br>
   * button can be enabled.
   *<bn>
  **/
  public  void doFinishButton()
  {
    // get data from panel for node maniuplation
    PanelInfo testInfo=Pi;
    // Walks forward from Pi while panels report default data. Last panels lead into later
    // interviews and logical connectors lead to new panels. The walk moves the run vector, and its
    // position is restored at the end.
    PanelInfo node;
    PanelInfo placeNode=m_RVector.getCurrentNode();

    // Saved so the run vector's current node can be put back once the walk has moved it.
    PanelInfo startNode=m_RVector.getCurrentNode();

    boolean done=false;
    // Finish is enabled only if the walk reaches the end of the tree or a panel with no connector;
    // a panel without default data leaves it disabled.
    boolean enableFinish=false;

    // walk to the last node of the current interview
    while((node=m_RVector.getNextWNodeOfInterview(testInfo))!=null)
    {
      testInfo=node;
    }
    placeNode=testInfo;
    try
    {
    m_RVector.moveToWNode(testInfo);

    // test for LastPanel OR a logical connector here
    while((testInfo.getbDefaultData())&&(!done))
    {
      if(testInfo.getLastPanel())
      {
        // must look at other interviews here for getNextWNode
        node=m_RVector.getNextWNode(placeNode);
        placeNode=node;
        if(node==null)
        {
          done=true;
          enableFinish=true;
        }
        else
        {
          while((node=m_RVector.getNextWNodeOfInterview(testInfo))!=null)
          {
            testInfo=node;
          }
          if(node!=null)
          {
            placeNode=testInfo;
            testInfo=node;
            m_RVector.moveToWNode(testInfo);
          }
          else
          {
            //set back to current panel node
            testInfo=placeNode;
            node=testInfo;
          }
        }
      }
      else
      {
        LogicalConnector lConnector = testInfo.getLogicalConnector();
        NavigationEvent   evt=null;
        PanelInfo NextNode=null;
        if( lConnector != null )
        {
          evt=lConnector.MoveNext();
          // A panel already in the repository is reused; otherwise a fresh instance is created
          // from the class name.
          Object obj=m_RVector.getRepository().get(evt.getNextPInfoClassName());
          if(obj==null)
          {
            NextNode=makePanelInfo(evt.getNextPInfoClassName());
            testInfo=NextNode;
          }
          else
          {
            NextNode=(PanelInfo)obj;
            testInfo=NextNode;
          }
        }
        else
        {
          done=true;
          enableFinish=true;
        }
      }
    }
    if(enableFinish)
      m_EnableButtonAdapter.reallyEnableFinish();
    else
      m_EnableButtonAdapter.reallyDisableFinish();

    }
    finally
    {
      // Restores the starting position, so the scan does not change where navigation stands.
      m_RVector.moveToWNode(startNode);
    }
  }
  /**
   * PRIVATE<br>
   *<br>
   * sets the last panel info displayed<br>
  */
  void setPanelInfo (PanelInfo panI)
  {
    Pi=panI;
  }

  /**
   * PUBLIC<br>
   *<br>
   * gets the last panel info displayed<br>
  */

  public PanelInfo getPanelInfo()
  {
    return(Pi);
  }

  /**
   * PUBLIC<br>
   *<br>
   * Method to actually display the panel.<br>
   *<bn>
  **/
  public void displayPanelInfo (PanelInfo Node)
  {
    try
    {
      PanelInfo Pan = Node;
      // Recorded here so MoveNext knows whether to follow the connector's event or only advance
      // along the run vector.
      lastPanel=Pan.getLastPanel();
      Pan.setBA (m_EnableButtonAdapter); //set PanelInfo Enable Button Adapter stuff
      m_EnableButtonAdapter.setRV(m_RVector);
      // Make sure Pi == last panel displayed
      setPanelInfo (Pan);
      // first display: start with a start event
      if (CurrentNavigationalEvent==null)
      {
        // Only the first display creates a start event; later displays keep the event set by
        // MoveNext.
        NavigationEventStart Nav = new NavigationEventStart (this);
        CurrentNavigationalEvent = Nav;
      }

      Pan.Init(m_Event);
      m_Adapter.PanelChanged(Pan.getVisualElement());
      // doFinishButton starts its walk from Pi, so setPanelInfo must already have run.
      doFinishButton();
      Pan.Run(m_Event);

      // Forces the container to lay out and redraw the new panel.
      if ( m_Adapter.getWizPanel() !=null)
      {
        m_Adapter.getWizPanel().invalidate();
        m_Adapter.getWizPanel().validate();
        m_Adapter.getWizPanel().repaint();
      }
    }
    catch(Exception e)
    {
      // Exceptions are printed and swallowed; state set before the failure, such as Pi and
      // lastPanel, stays changed.
      e.printStackTrace();
    }
  }
  /**
   * PUBLIC<br>
   *<br>
   * Method to actually display the panel from a className<br>
   *<bn>
  **/
  public void displayPanelInfo (String className)
  {
    try
    {
      // create the panelinfo from class name
      Class c=Class.forName(className);
      PanelInfo Pan=(PanelInfo)c.newInstance();
      lastPanel=Pan.getLastPanel();
      Pan.setBA (m_EnableButtonAdapter); //set PanelInfo Enable Button Adapter stuff
      m_EnableButtonAdapter.setRV(m_RVector);
      // Make sure Pi == last panel displayed
      setPanelInfo (Pan);

      Pan.Init(m_Event);
      // A newly created panel is appended to the current interview and made current.
      // displayPanelInfo(PanelInfo) instead shows a node already in the run vector.
      m_RVector.addWNodeToCurrPList(Pan);
      m_RVector.moveToNextWNode();

      m_Adapter.PanelChanged(Pan.getVisualElement());
      doFinishButton();
      Pan.Run(m_Event);
      if ( m_Adapter.getWizPanel() !=null)
      {
        m_Adapter.getWizPanel().invalidate();
        m_Adapter.getWizPanel().validate();
        m_Adapter.getWizPanel().repaint();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * PUBLIC<br>
   *<br>
   * Method to actually display the panel from repository<br>
   * also adds the next panel to the current parent<br>
   *<bn>
  **/

  public void displayPanelInfoFromRepository (PanelInfo Node)
  {
    try
    {
      PanelInfo Pan = Node;
      lastPanel=Pan.getLastPanel();
      Pan.setBA (m_EnableButtonAdapter); //set PanelInfo Enable Button Adapter stuff
      m_EnableButtonAdapter.setRV(m_RVector);
      // Make sure Pi == last panel displayed
      setPanelInfo (Pan);


      Pan.Init(m_Event);
      // Like the class-name variant, but the instance comes from the repository rather than being
      // created.
      m_RVector.addWNodeToCurrPList(Pan);
      m_RVector.moveToNextWNode();
      m_Adapter.PanelChanged(Pan.getVisualElement());
      doFinishButton();
      Pan.Run(m_Event);
      if ( m_Adapter.getWizPanel() !=null)
      {
        m_Adapter.getWizPanel().invalidate();
        m_Adapter.getWizPanel().validate();
        m_Adapter.getWizPanel().repaint();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * PUBLIC<br>
   *<br>
   * Method to move to the next panel<br>
   *<bn>
  **/

  public  void  MoveNext (NavigationEvent evt)
  {
    // Clear out deleted interviews
    if(Pi.Stop (CurrentNavigationalEvent))
      m_RVector.RemoveFollowingNodesAndInterviews(m_RVector.getCurrentNode());

    // Stop has already run on the outgoing panel. If it returned true, later nodes and interviews
    // are gone before the next node is chosen.
    if(!lastPanel)
    {
      // Replaced only after Stop has received the previous event.
      CurrentNavigationalEvent = evt;// AFTER SETTING OLD NAV
      PanelInfo NextNode = null;
      // With no following node, the next panel comes from the repository by class name or is
      // created; otherwise the existing next node is shown.
      if((NextNode=m_RVector.getNextWNodeFromCur())==null)
      {
        Object obj=m_RVector.getRepository().get(evt.getNextPInfoClassName());
        m_EnableButtonAdapter.enablePrevious();
        if(obj==null)
        {
          displayPanelInfo (evt. getNextPInfoClassName());// Does the work
        }
        else
        {
          NextNode=(PanelInfo)obj;
          displayPanelInfoFromRepository(NextNode);// Does the work
        }
      }
      else
      {
        NextNode = m_RVector.moveToNextWNode();
        m_EnableButtonAdapter.enablePrevious();
        displayPanelInfo(NextNode);
      }
    }
    else
    {
      // On a last panel the event's class name is ignored; navigation only advances along the run
      // vector and does nothing at its end.
      PanelInfo NextNode=null;
      if((NextNode=m_RVector.moveToNextWNode())!=null)
      {
        m_EnableButtonAdapter.enablePrevious();
        displayPanelInfo(NextNode);
      }
    }
  }

  /**
   * PUBLIC<br>
   *<br>
   * Method to move to the previous panel.<br>
   *<bn>
  **/
  public  void MovePrevious ()
  {
    PanelInfo Pre ;
    // With no previous node, no Stop or pruning happens and the display stays as it is.
    Pre = m_RVector.getPrevWNode();

    if(Pre != null)
    {
      if(Pi.Stop (CurrentNavigationalEvent))  // Clear out deleted interviews
        m_RVector.RemoveFollowingNodesAndInterviews(m_RVector.getCurrentNode());
      m_RVector.moveToPrevWNode();
      displayPanelInfo (m_RVector.getCurrentNode());
    }
    PanelInfo Node;
    // Previous is disabled whenever the current node is the one at position 0,0.
    if((Node=m_RVector.getWNode(0,0))==m_RVector.getCurrentNode())
    {
      m_EnableButtonAdapter.disablePrevious();
    }
  }

  public  void Finish()
  {
    doAllPanels();
  }

  /**
   * PUBLIC<br>
   *<br>
   * Main method to walk thru the panels and call their 'Stop' methods<br>
   * until a panel without default data or the end of the tree is found.<br>
   * we are called from the Finish button<br>
  **/

  public  void doAllPanels()
  {
    // get data from panel for node maniuplation
    PanelInfo currPanelInfo = getPanelInfo();
    // The current panel's Stop runs first so its data is stored before later panels are processed.
    currPanelInfo.Stop (CurrentNavigationalEvent);

    // Same walk as doFinishButton, but each panel reached is initialized, run and stopped with the
    // current event. Connector targets are always created fresh, and the run vector position is
    // never moved.
    PanelInfo testInfo=Pi;
    PanelInfo placeNode=m_RVector.getCurrentNode();

    boolean done=false;
    boolean enableFinish=false;

    // test for LastPanel OR a logical connector here
    while((testInfo.getbDefaultData())&&(!done))
    {
      if(testInfo.getLastPanel())
      {
        // must look at other interviews here for getNextWNode
        PanelInfo node;
        node=m_RVector.getNextWNode(placeNode);
        placeNode=node;
        if(node==null)
        {
          done=true;
          enableFinish=true;
        }
        else
        {
          testInfo=node;
          testInfo.Init(CurrentNavigationalEvent);
          testInfo.Run(CurrentNavigationalEvent);
          testInfo.Stop(CurrentNavigationalEvent);
        }
      }
      else
      {
        LogicalConnector lConnector = testInfo.getLogicalConnector();
        NavigationEvent   evt=null;
        PanelInfo NextNode=null;
        if( lConnector != null )
        {
          evt=lConnector.MoveNext();
          NextNode=makePanelInfo(evt.getNextPInfoClassName());
          testInfo=NextNode;
          testInfo.Init(CurrentNavigationalEvent);
          testInfo.Run(CurrentNavigationalEvent);
          testInfo.Stop(CurrentNavigationalEvent);
        }
        else
        {
          done=true;
          enableFinish=true;
        }
      }
    }
    if(enableFinish)
      m_EnableButtonAdapter.reallyEnableFinish();
    else
      m_EnableButtonAdapter.reallyDisableFinish();
  }
}
