/*
 * Turns wizard button clicks into calls on a NavigationalEngine and on optional finish, save-as
 * and cancel handlers. The constructor binds each button to one of this class's methods by name
 * through a GenericButtonAdapter. On Next it reads the engine's last displayed panel, asks that
 * panel's logical connector for the event naming the next panel, attaches the click data and hands
 * the event to the engine. Previous and Finish go to the engine, while Save As and Cancel reach
 * only their registered handlers.
 */
package compaq.ui.wizard.NavigationalEngineAdapter;

import compaq.ui.baseapplet.WbemComponentDestroyable;
import compaq.ui.wizard.FinishAdapter;
import compaq.ui.wizard.GenericButtonAdapter.GenericButtonAdapter;
import compaq.ui.wizard.LogicalConnector.LogicalConnector;
import compaq.ui.wizard.NavigationalEngine.NavigationalEngine;
import compaq.ui.wizard.PanelInfo.PanelInfo;

import javax.swing.JButton;

public class  NavigationalEngineAdapter implements NavigationInterfaceListener, WbemComponentDestroyable
{
  protected NavigationalEngine m_theTarget;
  protected Class      m_theTargetClass;

  private GenericButtonAdapter m_ButtonAdapter;
  private PanelInfo m_Source;
  private FinishAdapter finishAdapter = null;
  private FinishAdapter saveAsAdapter = null;
  private FinishAdapter cancelAdapter = null;

  public  NavigationalEngineAdapter( NavigationalEngine target, JButton _Next, JButton _Previous, JButton _Finish, JButton _SaveAs, JButton _Help, JButton _Cancel)
  {
    m_Source = null;
    m_theTarget = target;
    m_theTargetClass = target.getClass();

    m_ButtonAdapter     = new GenericButtonAdapter( this );

    // Each name must match a method of this class; a missing one raises NoSuchMethodException,
    // which is only printed, and the registrations after it in this block are skipped.
    try
    {
      m_ButtonAdapter.registerActionEventHandler( _Next, "MoveNext" );
      m_ButtonAdapter.registerActionEventHandler( _Previous, "MovePrevious" );
      m_ButtonAdapter.registerActionEventHandler( _Finish, "Finish" );
      m_ButtonAdapter.registerActionEventHandler( _SaveAs, "SaveAs" );
      m_ButtonAdapter.registerActionEventHandler( _Cancel, "Cancel" );
    }
    catch(NoSuchMethodException e)
    {
      System.out.println(e);
    }
  }

  public void destroy()
  {
    m_theTarget = null;
    m_ButtonAdapter = null;
    m_Source = null;
    finishAdapter = null;
    saveAsAdapter = null;
    cancelAdapter = null;
  }

  void GetSetPanelInfo()
  {
    PanelInfo pi = m_theTarget.getPanelInfo();
    setPanelInfo(pi);
  }

  void setPanelInfo( PanelInfo S )
  {
    m_Source = S;
  }

  public void setFinishAdapter (FinishAdapter fA)
  {
    finishAdapter = fA;
  }
  public void setSaveAsAdapter (FinishAdapter fA)
  {
    saveAsAdapter = fA;
  }
  public void setCancelAdapter (FinishAdapter fA)
  {
    cancelAdapter = fA;
  }
  public void  MoveNext(Object Data)
  {
    // Refreshes m_Source from the engine's last displayed panel; before any panel has been shown
    // it is null and Next does nothing.
    GetSetPanelInfo();
    if( m_Source != null )
    {
      LogicalConnector Log = m_Source.getLogicalConnector();
      NavigationEvent   Ev=null;
      if( Log != null )
      {
        Ev = Log.MoveNext();
        if( Ev != null )
        {
          Ev.setNextObjectData(Data);
          m_theTarget.MoveNext(Ev);
        }
        else
        {
          // A connector that returns no event is handled like a missing connector: a fresh event
          // with no next class name still carries the click data to the engine.
          Ev=new NavigationEvent(this);
          Ev.setNextObjectData(Data);
          m_theTarget.MoveNext(Ev);
        }
      }
      else
      {
        Ev=new NavigationEvent(this);
        Ev.setNextObjectData(Data);
        m_theTarget.MoveNext(Ev);
      }
    }
  }
  public void MovePrevious(Object Data)
  {
    m_theTarget.MovePrevious();
  }

  public void MoveTo(Object Data)
  {}

  public void MoveLast(Object Data)
  {}

  public void Finish(Object Data)
  {
    // The engine stops the current panel and walks the remaining ones before the registered finish
    // handler runs.
    m_theTarget.Finish();
    if(finishAdapter!=null)
      finishAdapter.executeFinish();
  }

  public void SaveAs(Object Data)
  {
    if(saveAsAdapter!=null)
      saveAsAdapter.executeFinish();
  }

  public void Cancel(Object Data)
  {
    if(cancelAdapter!=null)
      cancelAdapter.executeFinish();
  }
}
