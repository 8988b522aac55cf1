package com.fs.dev.tool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Customisable Input Dialog.
 */
@SuppressWarnings("serial")
public class CustomInputDialog extends JDialog 
{
	/** Unknown result constant */
  public final static int MRUNKNOWN  = 0; 
  /** OK result constant */
  public final static  int MROK = 3;
  /** Cancel result constant */
  public final static  int MRCANCEL = 4;
  /** Design position constant */
  public final static  int DESIGN = 0;
  /** Left position constant */
  public final static  int LEFT = 1;
  /** Center position constant */
  public final static  int CENTER = 2;
  /** Right position constant */
  public final static  int RIGHT = 3;
  
  // 4 5 6  or  TOP
  // 7 8 9     BOTTOM
  public final static  int TOP_LEFT = 4;
  public final static  int TOP_CENTER = 5;
  public final static  int TOP_RIGHT = 6;
  public final static  int BOTTOM_LEFT = 7;
  public final static  int BOTTOM_CENTER = 8;
  public final static  int BOTTOM_RIGHT = 9;
  
  /**
   * Starts as cancel, and showDialog sets it back to cancel before every show, so closing the
   * window without a button press reports MRCANCEL.
   */
  private int Result = CustomInputDialog.MRCANCEL;
  private int Position = CustomInputDialog.CENTER;
  /**
   * Holds the owner passed to the constructor, so show can disable it and doDispose can enable it
   * again. getFrame reuses this field while it walks, so after getFrame runs it holds the Frame
   * found, or null.
   */
  private Object frame = null;
  
  private JPanel ivjButtonPanel = null;
  private JButton ivjCancelButton = null;
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JPanel ivjJDialogContentPane = null;
  private JLabel ivjLabel1 = null;
  private JButton ivjOKButton = null;
  private JTextField ivjTextField1 = null;
  private JPanel ivjWorkPanel = null;
  private JPanel ivjMsgPanel = null;
  private JLabel ivjLabel2 = null;
  private JTextField ivjTextField2 = null;
  
  /**
   * Insertion order is grid row order. Index 0 is the field that gets focus and the one
   * showDialog's label and value go to.
   */
  private Vector fields = new Vector();
    
  DragDropHandler dropHandler = new DragDropHandler();



  class InputField {
		private JLabel label = null;
		private JTextField text = null;
		private JCheckBox box = null;

    public InputField() {}
    public InputField(String label, String text) {
      getLabel().setText(label);
      getTextField().setText(text);    
    }
    public InputField(String label, String text, boolean checking) {
      getLabel().setText(label);
      getCheckBox().setText(text);
      getCheckBox().setSelected(checking);
    }
    public JLabel getLabel() {
      if (label==null)
        label = new JLabel();
      
      return label;
    }
    public JTextField getTextField() {
      if (text==null) {
        text = new JTextField();
        // Every text field accepts file drops; the first dropped file replaces its text.
        text.setDropTarget(new DropTarget(text,dropHandler));
      }
      return text;
    }
    public JCheckBox getCheckBox() {
      if (box==null) 
        box = new JCheckBox();

      return box;
    }
    /**
     * A row counts as a checkbox once its box exists. Calling getCheckBox on a text row creates
     * one, and from then on setupScreen shows that row as a checkbox.
     */
    public boolean isCheckbox() {
      if (box!=null)
        return true;
      
      return false;
    }
  }

  class DragDropHandler implements DropTargetListener {
    public void dragEnter(DropTargetDragEvent e) {}
    public void dragExit(DropTargetEvent e) {}
    public void dragOver(DropTargetDragEvent e) {}
    
    /**
     * The handler is only attached to text fields, so the target component is always a JTextField.
     * Only file-list flavors are read; any failure is printed and the drop is still reported
     * complete.
     */
    public void drop(DropTargetDropEvent e) {
      Transferable tr = e.getTransferable();
      DataFlavor flavors[] = tr.getTransferDataFlavors();
      e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      try {
        for (int i = 0; i < flavors.length; i++) {
          if (flavors[i].isFlavorJavaFileListType()) {
            List list = (List)tr.getTransferData(flavors[i]);
            if ((list!=null) && (list.size()>0)) {
              JTextField text = (JTextField)e.getDropTargetContext().getComponent();
              // Uses the first file's string form, its path, and ignores any other dropped files.
              text.setText(list.get(0)+"");
            }
          }
        }
      }catch(Exception ex) {
        ex.printStackTrace();
      }
      e.dropComplete(true);
    }
    
    public void dropActionChanged(DropTargetDragEvent e) {}
  }

   /**
    * Event Handler
    */
class IvjEventHandler implements ActionListener, WindowListener {
     public void actionPerformed(java.awt.event.ActionEvent e) {
                if (e.getSource() == CustomInputDialog.this.getOKButton()) { 
                    connEtoC1(e);
        }
                if (e.getSource() == CustomInputDialog.this.getCancelButton()) { 
                    connEtoC2(e);
        }
     }
     /**
      * Focuses the first field both when the dialog opens and whenever it is reactivated.
      */
     public void windowActivated(java.awt.event.WindowEvent e) {
          connEtoW1(e); 
     }
     public void windowClosed(java.awt.event.WindowEvent e) {}
     /**
      * Only the dialog's own close event counts; the result is left as it was, which is cancel
      * after showDialog.
      */
     public void windowClosing(java.awt.event.WindowEvent e) {
                if (e.getSource() == CustomInputDialog.this) { 
                    connEtoW2(e);
        }
     }
     public void windowDeactivated(java.awt.event.WindowEvent e) {}
     public void windowDeiconified(java.awt.event.WindowEvent e) {}
     public void windowIconified(java.awt.event.WindowEvent e) {}
     public void windowOpened(java.awt.event.WindowEvent e) {
          connEtoW1(e);
     }
};



/**
 * Creates a new JDialog with the specified owner that will be
 * modeless, with a title of "", and which is initially invisible.
 * @param owner the Dialog from which the dialog is displayed  
 */
public CustomInputDialog(Dialog owner) {
  super(owner);
  // Records the owner for show and doDispose; the returned window is not used.
  getWindows(owner);
  initialize();
}


/**
 * Creates a new JDialog with the specified owner and title that
 * will be modeless and which is initially invisible.
 * @param owner the Dialog from which the dialog is displayed  
 * @param title the String to display in the dialog's title bar
 */
public CustomInputDialog(Dialog owner, String title) {
  super(owner, title);
  getWindows(owner);
  initialize();
}

/**
 * Creates a new modal or modeless JDialog with the specified
 * owner and title. If modal is true, blocks user input to all
 * other top-level windows while the dialog is visible.
 * @param owner the Dialog from which the dialog is displayed  
 * @param title the String to display in the dialog's title bar
 * @param modal a boolean determining whether the dialog will be modal
 */
public CustomInputDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    getWindows(owner);
    initialize();
}


/**
 * Creates a modal or modeless JDialog with the specified owner
 * and whose title is initially set to an empty string (""). If
 * modal is true, blocks user input to all other top-level windows
 * while the dialog is visible.
 * @param owner the Dialog from which the dialog is displayed
 * @param modal a boolean determining whether the dialog will be modal
 */
public CustomInputDialog(Dialog owner, boolean modal) {
  super(owner, modal);
  getWindows(owner);
  initialize();
}


/**
 * Creates a new, initially invisible JDialog with the specified
 * owner and no title.
 * @param owner the frame from which the dialog is displayed
 */
public CustomInputDialog(Frame owner) {
  super(owner);
  getWindows(owner);
  initialize();
}


/**
 * Creates a new, initially invisible JDialog with the specified
 * owner and title.
 * @param owner the Frame from which the dialog is displayed
 * @param title the String to display in the dialog's title bar
 */
public CustomInputDialog(Frame owner, String title) {
  super(owner, title);
  getWindows(owner);
  initialize();
}


/**
 * Creates a modal or modeless, initially invisible JDialog with the
 * specified owner Frame, title, and modality. If modal is true,
 * blocks user input to all other top-level windows while the dialog
 * is visible.
 * @param owner the Frame from which the dialog is displayed 
 * @param title the String to display in the dialog's title bar
 * @param modal a boolean determining whether the dialog will be modal
 */
public CustomInputDialog(Frame owner, String title, boolean modal) {
  super(owner, title, modal);
  getWindows(owner);
  initialize();
}


/**
 * Creates a modal or modeless JDialog with the specified owner frame
 * and with an empty title. If modal is true, blocks user input to all
 * other top-level windows while the dialog is visible.
 * @param owner  the frame from which the dialog is displayed 
 * @param modal a boolean determining whether the dialog will be modal
 */
public CustomInputDialog(Frame owner, boolean modal) {
  super(owner, modal);
  getWindows(owner);
  initialize();
}


public void addInputField(String label) {
  addInputField(label,"");
}


public void addInputField(String label, String text) {
  InputField f = new InputField(label,text);
  fields.addElement(f);
}

/**
 * The label goes in the left column and the text sits beside the checkbox; the row has no text
 * field in the layout.
 */
public void addCheckBox(String label, String text, boolean checking) {
  InputField f = new InputField(label,text,checking);
  fields.addElement(f);
}


/**
 * Event handler
 */
private void cancelButton_ActionPerformed(ActionEvent actionEvent) {
  setResult(CustomInputDialog.MRCANCEL);
  doDispose();
  return;
}

/**
 * Checkbox rows keep their selection. Calling getTextField on them creates a text field that
 * setupScreen never shows.
 */
public void clear() {
  if (fields==null)  return;
  
  int isz = fields.size();
  for (int i=0;i<isz;i++) {
    InputField f = (InputField)fields.elementAt(i);
    f.getTextField().setText("");    
  }
}


private void connEtoC1(ActionEvent e) {
  try {
    this.oKButton_ActionPerformed(e);
  } catch (Throwable ivjExc) { handleException(ivjExc); }
}


private void connEtoC2(ActionEvent e) {
  try {
    this.cancelButton_ActionPerformed(e);
  } catch (Throwable ivjExc) { handleException(ivjExc); }
}


/**
 * With no fields yet, nothing is focused.
 */
private void connEtoW1(WindowEvent e) {
  InputField f = getInputField();
  if (f!=null)
  {
    f.getTextField().requestFocus();
  }
}


private void connEtoW2(WindowEvent e) {
  try {
    doDispose();
    this.dispose();
  } catch (Throwable ivjExc) { handleException(ivjExc); }
}


/**
 * Disposes the dialog
 */
public void doDispose() {
  // Undoes the setEnabled(false) from show. With no owner, a fresh unused Window is enabled
  // instead, which affects nothing on screen.
  getOwnerWindow().setEnabled(true);
  dispose();
}


/**
 * For example "class com.fs.dev.tool.CustomInputDialog=" followed by the revision string and a
 * newline; Class.toString adds the "class " prefix.
 */
public String fetchVersion() {
  return ""+CustomInputDialog.class+"="+"$Revision: 1.1 $"+"\n";
}


static void getBuilderData() {}


private javax.swing.JPanel getButtonPanel()
{
	// The field is assigned before the nested getButtonPanel calls below. Without that order those
	// calls would recurse without end; getJDialogContentPane relies on the same order.
	if (ivjButtonPanel==null)
	{
		try
		{
			ivjButtonPanel = new javax.swing.JPanel();
			ivjButtonPanel.setName("ButtonPanel");
			ivjButtonPanel.setLayout(new java.awt.FlowLayout());
			getButtonPanel().add(getOKButton(), getOKButton().getName());
			getButtonPanel().add(getCancelButton(), getCancelButton().getName());
			getButtonPanel().setBorder(new EtchedBorder());
		} catch (Throwable ivjExc)
		{
			// handleException has an empty body, so a failure here is silent and the getter
			// returns whatever was built before it, possibly null.
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}



public javax.swing.JButton getCancelButton() {
  if (ivjCancelButton==null) {
    try {
      ivjCancelButton = new javax.swing.JButton();
      ivjCancelButton.setName("CancelButton");
      ivjCancelButton.setText(" Cancel ");
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjCancelButton;
}



/**
 * Finds the Frame enclosing the given component, or a new Frame if there is none
 */
protected java.awt.Frame getFrame(Object object)
{
	setObject(object);
	// Climbs the parent chain from a Component. A non-null argument that is not a Component throws
	// ClassCastException. When no Frame encloses it, a new unshown Frame is returned and the
	// stored owner ends up null.
	while (getObject()!=null && !(getObject() instanceof java.awt.Frame))
	{
		setObject(((java.awt.Component) getObject()).getParent());
	}
	return ((getObject()!=null)?(java.awt.Frame) getObject():(new java.awt.Frame()));
}


/**
 * Obtain first input field
 */
public InputField getInputField() {
  return getInputFieldAt(0);
}


/**
 * Retrieve input field instance @ i
 */
public InputField getInputFieldAt(int index) {  
  if (fields==null)  return null;
  
  // Out-of-range indexes give null rather than an exception. Every *At accessor builds on this:
  // getters return null or false, setters do nothing.
  if ((index<0) || (index>=fields.size()))  return null;
  
  return (InputField)fields.elementAt(index);
}



private javax.swing.JPanel getJDialogContentPane() {
  if (ivjJDialogContentPane==null) {
    try {
      ivjJDialogContentPane = new javax.swing.JPanel();
      ivjJDialogContentPane.setName("JDialogContentPane");
      ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
      this.getJDialogContentPane().add(this.getMsgPanel(), "North");
      this.getJDialogContentPane().add(this.getWorkPanel(), "Center");
      this.getJDialogContentPane().add(this.getButtonPanel(), "South");
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  
  return ivjJDialogContentPane;
}


/**
 * Obtain text from label @ index
 */
public String getLabelAt(int index) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    return f.getLabel().getText();
  
  return null;
}

public JLabel getLabelFieldAt(int index) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    return f.getLabel();
  
  return null;
}
 

private javax.swing.JPanel getMsgPanel() {
	if (ivjMsgPanel==null) {
		try {
			ivjMsgPanel = new javax.swing.JPanel();
			ivjMsgPanel.setName("MsgPanel");
			ivjMsgPanel.setLayout(new java.awt.BorderLayout());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMsgPanel;
}


/**
 * frame Access
 */
private Object getObject() { return frame; }



public javax.swing.JButton getOKButton()
{
	if (ivjOKButton==null)
	{
		try
		{
			ivjOKButton = new javax.swing.JButton();
			ivjOKButton.setName("OKButton");
			ivjOKButton.setText(" OK ");
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}


public int getPosition() {
  return Position;
}


private int getResult() {
  return Result;
}


/**
 * Get text from field for given index
 */
public String getTextAt(int index) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    return f.getTextField().getText();
  
  return null;
}


public JTextField getTextFieldAt(int index) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    return f.getTextField();
  
  return null;
}


/**
 * False for text rows as well as for indexes out of range.
 */
public boolean getSelectedAt(int index) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    return (f.isCheckbox()?f.getCheckBox().isSelected():false);
  
  return false;
}

/**
 * Windows Access
 */
protected java.awt.Window getOwnerWindow() {
  // The constructors only store a Dialog or a Frame, so the cast holds. With no owner, each call
  // returns a different new Window.
  return ((getObject()!=null)?(java.awt.Window)getObject() : new java.awt.Window(new Frame()));
}


/**
 * Windows Access
 */
protected java.awt.Window getWindows(Dialog dialog) {
  setObject(dialog);
  
  return ((getObject()!=null)?(java.awt.Window)getObject() : new java.awt.Window(new Frame()));
}


/**
 * Windows Access
 */
protected java.awt.Window getWindows(Frame frame) {
  setObject(frame);
  
  return ((getObject()!=null)?(java.awt.Window)getObject() : new java.awt.Window(new Frame()));
}

protected javax.swing.JPanel getWorkPanel()
{
	if (ivjWorkPanel==null)
	{
		try {
			ivjWorkPanel = new javax.swing.JPanel();
			ivjWorkPanel.setName("WorkPanel");
			ivjWorkPanel.setLayout(new GridBagLayout());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjWorkPanel;
}


private void handleException(Throwable exception) {
}



/**
 * Initialize the connections
 */
private void initConnections() throws Exception
{
  this.addWindowListener(ivjEventHandler);
  this.getOKButton().addActionListener(ivjEventHandler);
  this.getCancelButton().addActionListener(ivjEventHandler);
}



/**
 * Initialize the class.
 */
private void initialize() {
  try {
    setName("JInputDialog");
    // Closing via the window frame disposes the dialog; windowClosing also calls doDispose so the
    // owner is re-enabled.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Starting size. setupScreen keeps the width and only raises the height.
    setSize(300, 125);
    setTitle("Input Dialog");
    setContentPane(this.getJDialogContentPane());
    initConnections();
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}


public static void main(String[] args) {
	try {
    CustomInputDialog aJInputDialog = new CustomInputDialog(new javax.swing.JFrame());
        
    aJInputDialog.setModal(true);
    aJInputDialog.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
        System.exit(0);
      }});  
    Insets insets = aJInputDialog.getInsets();
    aJInputDialog.setSize(aJInputDialog.getWidth() 
                            + insets.left + insets.right, 
                            aJInputDialog.getHeight() 
                            + insets.top + insets.bottom);
    // The optional first argument sets how many fields to add; a non-number throws and is reported
    // below. With 0 fields, setupScreen adds a default "Input" row.
    int max = 1;
    if (args.length>0)
      max = Integer.parseInt(args[0]);
    for (int i=0;i<max;i++)
      aJInputDialog.addInputField("Input "+i);
    int  reply = aJInputDialog.showDialog();
        
    System.out.println("reply = "+reply);    
    return;
  } catch (Throwable exception) {
    System.err.println("Exception occurred in main() of javax.swing.JDialog");
    exception.printStackTrace(System.out);
  }
}


/**
 * Event handler
 * @param actionEvent
 */
private void oKButton_ActionPerformed(ActionEvent actionEvent)  {
  setResult(CustomInputDialog.MROK);
  doDispose();
  return;
}

/**
 * This replaces Container.removeAll for the dialog, so it only empties the field list. The panel
 * keeps its components until setupScreen rebuilds it.
 */
public void removeAll() {
  if (fields==null) return;
  
  fields.removeAllElements();
}


/**
 * The getters build new components after this, but nothing here installs them in the dialog or
 * adds listeners. With frame null, getOwnerWindow falls back to a new Window.
 */
void reset() {
  getButtonPanel().removeAll();
  getWorkPanel().removeAll();
  getJDialogContentPane().removeAll();
  ivjButtonPanel = null;
  ivjJDialogContentPane = null;
  ivjEventHandler = null;
  ivjWorkPanel = null;
  ivjMsgPanel = null;
  ivjCancelButton = null;
  ivjOKButton = null;
  frame = null;
}


public void setLabelAt(int index, String label) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    f.getLabel().setText(label);
}


/**
 * frame Access
 */
private void setObject(Object object) { this.frame = object; }


/**
 * Sets the position of this screen
 * @param pos
 */
public void setPosition(int pos) {
  
  // Any int is stored; values outside 0..9 and DESIGN leave the location unchanged. The current
  // size is used, so call this after sizing. For example a 1920x1080 screen and a 300x170 dialog
  // give CENTER at (810, 455). A dialog larger than the screen gets negative coordinates.
  Position = pos;
  Dimension dn = Toolkit.getDefaultToolkit().getScreenSize();

  switch (pos)
  {
   case CustomInputDialog.DESIGN:
      break;
    case CustomInputDialog.CENTER:
    {
      this.setLocation((dn.width - this.getSize().width) / 2,
                             (dn.height - this.getSize().height) / 2);
      break;
    }
    case CustomInputDialog.LEFT:
    {
      this.setLocation(0,
                             (dn.height - this.getSize().height) / 2);
      break;
    }
    case CustomInputDialog.RIGHT:
    {
      this.setLocation(dn.width - this.getSize().width,
                             (dn.height - this.getSize().height) / 2);
      break;
    }
    case CustomInputDialog.TOP_LEFT:
    {
      this.setLocation(0,0);
      break;
    }
    case CustomInputDialog.TOP_CENTER:
    {
      this.setLocation((dn.width - this.getSize().width) / 2, 0);
      break;
    }
    case CustomInputDialog.TOP_RIGHT:
    {
      this.setLocation(dn.width - this.getSize().width,0);
      break;
    }
    
    case CustomInputDialog.BOTTOM_LEFT:
    {
      this.setLocation(0,dn.height - this.getSize().height);
      break;
    }
    case CustomInputDialog.BOTTOM_CENTER:
    {
      this.setLocation((dn.width - this.getSize().width) / 2,dn.height - this.getSize().height);
      break;
    }
    case CustomInputDialog.BOTTOM_RIGHT:
    {
      this.setLocation(dn.width - this.getSize().width,dn.height - this.getSize().height);
      break;
    }    
  }
}


private void setResult(int result) {
  Result = result;
}


/**
 * Set text for field @ index
 */
public void setTextAt(int index, String text) {
  InputField f = getInputFieldAt(index);
  if (f!=null)
    f.getTextField().setText(text);
}


/**
 *  Redefine elements on screen
 */
protected void setupScreen() {
  // At least one row is always shown. Clearing the panel first keeps repeated shows from adding
  // rows twice.
  if (fields.size()<=0) {
    addInputField("Input");           
  }
  getWorkPanel().removeAll();             
  
  Dimension dim = this.getSize();
  int width = dim.width;
  int height = dim.height;
  
  // Base height plus 25 per row. For example 3 fields give 195, so a 125-high dialog grows to 195,
  // while a taller one keeps its height.
  int h = 120;
  
  GridBagConstraints constraintsLabel1;
	GridBagConstraints constraintsTextField1;
  
  int isz = fields.size();
  for (int i=0;i<isz;i++) {
    InputField f = (InputField)fields.elementAt(i);

    constraintsLabel1 = new GridBagConstraints();
    constraintsLabel1.gridx = 0;
    constraintsLabel1.gridy = i;
    constraintsLabel1.insets = new Insets(4, 4, 4, 4);
    constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
    getWorkPanel().add(f.getLabel(), constraintsLabel1);

    constraintsTextField1 = new GridBagConstraints();
    constraintsTextField1.gridx = 1;
    constraintsTextField1.gridy = i;
    constraintsTextField1.fill = GridBagConstraints.HORIZONTAL;
    constraintsTextField1.weightx = 1.0;
    constraintsTextField1.insets = new Insets(4, 4, 4, 4);
    getWorkPanel().add( (f.isCheckbox()?f.getCheckBox():f.getTextField()), constraintsTextField1);

    h += 25;
  }
  
  if (height<h) height = h;
  
  this.setSize(width,height);
}


/**
 * Show It!!
 */
public void show() {
  // Sizing runs before positioning because setPosition uses the final size. The owner is disabled
  // before super.show because a modal show blocks until the dialog is disposed.
  setupScreen();
  setPosition(this.getPosition());
  getOwnerWindow().setEnabled(false);
  super.show();
}


public int showDialog() {
  return showDialog(null,null);
}


public int showDialog(String label, String value) {
  return showDialog(label,value,this.getTitle());
}


public int showDialog(String label, String value, String title) {
  this.setTitle(title);
  // Forced modal, so show returns only after OK, Cancel or close, and the result below is final.
  this.setModal(true);
  // A default row is only added here when a label or value has to go somewhere; otherwise
  // setupScreen adds it during show.
  if (fields.size()<=0 && (label!=null || value!=null))  addInputField("Input");
  if (label!=null)  setLabelAt(0,label);
  if (value!=null)  setTextAt(0,value);
  setResult(CustomInputDialog.MRCANCEL);
  show();
  return getResult();
}

}
