/*
 * A Swing frame for editing a PDF page-layout configuration and turning it into a PDF. The form
 * holds page size with a pixel or CM scale, margins, spacing, font, background image, source text
 * file, lines per page and output path, while header, footer and data bounds live in a lazily
 * built BoundDialog. Every component is created on first use by its getter and cached.
 * IvjEventHandler sends each action to a connEtoC wrapper, which calls the matching handler and
 * shows any Throwable through handleException. getContents serializes the form as XML: saveAs
 * writes that XML to disk, and generateButton_ActionPerformed feeds it to PDFWriter. open and
 * readFrom go the other way, parsing a saved file with PDFWriter and refilling the form. curdir,
 * curfile and password are shared by all of these handlers.
 */
package com.fs.dev.tool;

import com.fs.bean.util.BeanUtility;
import com.fs.dev.jrr.Version;
import com.fs.dev.jrr.pdf.PDFWriter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Text to PDF Converter Dialog
 */
public class SmartConverter extends javax.swing.JFrame
{
    /**
     * Drop listener shared by the five path text fields and WorkPanel, all wired in
     * setupComponent. Only drop does any work, and the type of the component that received the
     * drop chooses what happens.
     */
    class DragDropHandler implements DropTargetListener
    {
        public void dragEnter(DropTargetDragEvent e) {
        }

        public void dragExit(DropTargetEvent e) {
        }

        public void dragOver(DropTargetDragEvent e) {
        }

        public void drop(DropTargetDropEvent e) {
            java.awt.datatransfer.Transferable tr = e.getTransferable();
            java.awt.datatransfer.DataFlavor[] flavors = tr.getTransferDataFlavors();
            int i;
            // This is called before getTransferData, as the AWT drop protocol requires before the
            // data can be read. The drop is accepted whatever flavors the source offers.
            e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);  // This sets the "drop is okay" cursor 
            try {
                // Every flavor that is a Java file list is handled, but only the first file of the
                // list is used. Dropping three files on a path field fills it with the first one's
                // path.
                for (i=0;i<flavors.length;i++){
                    if(flavors[i].isFlavorJavaFileListType()){
                        java.util.List list = (java.util.List)tr.getTransferData(flavors[i]);
                        if (list != null && list.size() > 0){
                            // list.get(0)+"" turns the dropped File into its path string through
                            // toString.
                            if (e.getDropTargetContext().getComponent() instanceof JTextField){ // simply fill the field
                                JTextField text = (JTextField)e.getDropTargetContext().getComponent();
                                text.setText(list.get(0)+"");
                            }
                            else if (e.getDropTargetContext().getComponent() instanceof javax.swing.JPanel){ // show the contents
                                String filename = list.get(0).toString();
                                // open does nothing for a directory or a missing file, so dropping
                                // a folder here leaves the form unchanged.
                                SmartConverter.this.open(new File(filename));
                            }
                        }
                    }
                }
            } catch (Exception ex){
                // Failures while reading the dropped data are only printed; the user sees no
                // dialog.
                ex.printStackTrace();
            }
            // This is reached after the catch, so the drop is reported complete whether or not a
            // file list was found.
            e.dropComplete(true);  // This tells the OS that the drop is complete and we're finished with our part.        
        }
        public void dropActionChanged(DropTargetDragEvent e) {
        }
    }

    /**
     * Extension filter that serves both as a JFileChooser filter and as a java.io.FileFilter,
     * since accept(File) fits both interfaces. Directories always pass so the chooser can still
     * navigate.
     */
    class XMLFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            // The extension is the text after the last dot, and the dot must be neither the first
            // nor the last character. So "config.xml" passes, "a.b.xml" passes on "xml", ".xml"
            // fails (i is 0) and "config." fails.
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("xml")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.xml files";
        }
    }

    /**
     * Same last-dot test as XMLFileFilter, matching "ttf" in any letter case; offered by the font
     * browser.
     */
    class TTFFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("ttf")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.TTF files";
        }
    }

    /**
     * Same last-dot test, matching "out"; offered together with the TXT filter by the text-file
     * browser.
     */
    class OUTFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("out")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.OUT files";
        }
    }

    /**
     * Same last-dot test, matching "txt"; offered by the text-file browser.
     */
    class TXTFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("txt")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.TXT files";
        }
    }

    /**
     * Same last-dot test, matching exactly "jpg", so a ".jpeg" file is not listed; offered by the
     * image browser.
     */
    class JPGFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("jpg")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.JPG files";
        }
    }

    /**
     * Same last-dot test, matching "gif"; offered by the image browser together with the JPG
     * filter.
     */
    class GIFFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("gif")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.GIF files";
        }
    }

    /**
     * Same last-dot test, matching "pdf"; offered by the output-file chooser.
     */
    class PDFFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            if (f.isDirectory()) return true;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            if (i>0 && i<s.length()-1){
                String ext=s.substring(i+1).toLowerCase();
                if (ext.equalsIgnoreCase("pdf")) return true;
            }
            return false;
        }
        public String getDescription(){
            return "*.PDF files";
        }
    }

    /**
     * Filter that matches every file and directory.
     */
    class ALLFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
    {
        public boolean accept(File f) {
            return true;
        }
        public String getDescription(){
            return "*.* files";
        }
    }

    /**
     * Factor between pixel and CM values of width and height. Going to CM, 595 / 28.35 = 20.99,
     * which rounds to 21; going back, 21 * 28.35 = 595.35, which truncates to 595.
     */
    public static BigDecimal ONE_CM = new BigDecimal(28.35);
    /**
     * Ends every line of the generated XML, so saved files use the platform's line separator.
     */
    private static String LF = System.getProperty("line.separator");
    /**
     * Stays null until the Password dialog is confirmed; it is passed to PDFWriter each time a PDF
     * is generated.
     */
    private String password = null;
    private JMenuItem ivjPasswordItem = null;

    /**
     * Built on first use by getPasswordDialog and reused, so the dialog keeps its state between
     * openings.
     */
    private PasswordDialog passwordDialog = null;
private javax.swing.JPanel ivjButtonPanel = null;
private FlowLayout ivjButtonPanelFlowLayout = null;
private javax.swing.JButton ivjExitButton = null;
private javax.swing.JButton ivjGenerateButton = null;
private javax.swing.JPanel ivjJFrameContentPane = null;
private javax.swing.JPanel ivjWorkPanel = null;
  private javax.swing.JTextField ivjBottomEdit = null;
  private javax.swing.JRadioButton ivjCMBox = null;
  private javax.swing.JButton ivjFontBrowseButton = null;
  private javax.swing.JTextField ivjFontFileEdit = null;
  private javax.swing.JTextField ivjFontSizeEdit = null;
  private javax.swing.JCheckBox ivjFontBold = null;
  private javax.swing.JTextField ivjHeightEdit = null;
  private javax.swing.JButton ivjImageBrowseButton = null;
  private javax.swing.JTextField ivjImageFileEdit = null;
  private javax.swing.JLabel ivjJLabel1 = null;
  private javax.swing.JLabel ivjJLabel10 = null;
  private javax.swing.JLabel ivjJLabel11 = null;
  private javax.swing.JLabel ivjJLabel12 = null;
  private javax.swing.JLabel ivjJLabel13 = null;
  private javax.swing.JLabel ivjJLabel14 = null;
  private javax.swing.JLabel ivjJLabel15 = null;
  private javax.swing.JLabel ivjJLabel16 = null;
  private javax.swing.JLabel ivjJLabel17 = null;
  private javax.swing.JLabel ivjJLabel2 = null;
  private javax.swing.JLabel ivjJLabel3 = null;
  private javax.swing.JLabel ivjJLabel4 = null;
  private javax.swing.JLabel ivjJLabel5 = null;
  private javax.swing.JLabel ivjJLabel6 = null;
  private javax.swing.JLabel ivjJLabel7 = null;
  private javax.swing.JLabel ivjJLabel8 = null;
  private javax.swing.JLabel ivjJLabel9 = null;
  private javax.swing.JPanel ivjJPanel1 = null;
  private javax.swing.JPanel ivjJPanel2 = null;
  private javax.swing.JPanel ivjJPanel3 = null;
  private javax.swing.JPanel ivjJPanel4 = null;
  private javax.swing.JPanel ivjJPanel5 = null;
  private javax.swing.JTextField ivjLeftEdit = null;
  private javax.swing.JTextField ivjLPPEdit = null;
  private javax.swing.JRadioButton ivjPixelBox = null;
  private javax.swing.JTextField ivjRightEdit = null;
  private javax.swing.JTextField ivjSpaceEdit = null;
  private javax.swing.JButton ivjTextBrowseButton = null;
  private javax.swing.JTextField ivjTextFileEdit = null;
  private javax.swing.JTextField ivjTopEdit = null;
  private javax.swing.JTextField ivjWidthEdit = null;
  private javax.swing.JLabel ivjJLabel18 = null;
  private javax.swing.JLabel ivjJLabel19 = null;
  private javax.swing.JPanel ivjJPanel6 = null;
  private javax.swing.JTextField ivjOutFileEdit = null;
  /**
   * A single listener instance registered on every button and menu item in initConnections.
   */
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private JMenu ivjJMenu1 = null;
  private JSeparator ivjJSeparator1 = null;
  private JMenuBar ivjSmartConverterJMenuBar = null;
  private JMenuItem ivjExitMenuItem = null;
  private JMenuItem ivjNewMenuItem = null;
  private JMenuItem ivjOpenMenuItem = null;
  private JMenuItem ivjSaveMenuItem = null;
  /**
   * Last directory used. Each file chooser starts here, and browsing, opening, saving and choosing
   * paths update it.
   */
  private File curdir = null;
  /**
   * Configuration file last opened or saved. New resets it to null, and Save uses it to decide
   * where to write.
   */
  private File curfile = null;
  /**
   * One handler instance shared by all six drop targets created in setupComponent.
   */
  DragDropHandler dropHandler = new DragDropHandler();
  PDFFileFilter pdffilter = new PDFFileFilter();
  TTFFileFilter ttffilter = new TTFFileFilter();
  OUTFileFilter outfilter = new OUTFileFilter();
  TXTFileFilter txtfilter = new TXTFileFilter();
  JPGFileFilter jpgfilter = new JPGFileFilter();
  GIFFileFilter giffilter = new GIFFileFilter();
  ALLFileFilter allfilter = new ALLFileFilter();
  XMLFileFilter xmlfilter = new XMLFileFilter();
  DecimalFormat format = new DecimalFormat("###0.00");
  /**
   * These icons are loaded in initialize and stay null if their resource cannot be loaded;
   * checkIcon decorates the message shown after a PDF is written.
   */
  ImageIcon questionIcon = null;
  ImageIcon checkIcon = null;
  ImageIcon errorIcon = null;
  private JButton ivjOutputButton = null;
  private JPanel ivjButtonPanel1 = null;
  private FlowLayout ivjButtonPanel1FlowLayout = null;
  private JLabel ivjJLabel20 = null;
  private JButton ivjRetrieveButton = null;
  private JButton ivjSaveButton = null;
  private JLabel ivjJLabel21 = null;
  private JSeparator ivjJSeparator2 = null;
  private JCheckBoxMenuItem ivjSaveAllTags = null;
  private JSeparator ivjJSeparator3 = null;
  private JButton ivjBoundButton = null;

 /**
  * Compares the event source by identity with each cached component. This works because every
  * getter returns the same instance once it has been built. The checks are separate ifs rather
  * than else-ifs, but each source matches only one of them.
  */
 class IvjEventHandler implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == SmartConverter.this.getGenerateButton()) 
      SmartConverter.this.connEtoC1(e);
      if (e.getSource() == SmartConverter.this.getExitButton()) 
      SmartConverter.this.connEtoC2(e);
      if (e.getSource() == SmartConverter.this.getFontBrowseButton()) 
      SmartConverter.this.connEtoC3(e);
      if (e.getSource() == SmartConverter.this.getImageBrowseButton()) 
      SmartConverter.this.connEtoC4(e);
      if (e.getSource() == SmartConverter.this.getTextBrowseButton()) 
      SmartConverter.this.connEtoC5(e);
      if (e.getSource() == SmartConverter.this.getNewMenuItem()) 
      SmartConverter.this.connEtoC6(e);
      if (e.getSource() == SmartConverter.this.getOpenMenuItem()) 
      SmartConverter.this.connEtoC7(e);
      if (e.getSource() == SmartConverter.this.getSaveMenuItem()) 
      SmartConverter.this.connEtoC8(e);
      if (e.getSource() == SmartConverter.this.getExitMenuItem()) 
      SmartConverter.this.connEtoC9(e);
      if (e.getSource() == SmartConverter.this.getSaveAsMenuItem()) 
      SmartConverter.this.connEtoC10(e);
      if (e.getSource() == SmartConverter.this.getPixelBox()) 
      SmartConverter.this.connEtoC11(e);
      if (e.getSource() == SmartConverter.this.getCMBox()) 
      SmartConverter.this.connEtoC12(e);
      if (e.getSource() == SmartConverter.this.getOutputButton()) 
      SmartConverter.this.connEtoC13(e);
      if (e.getSource() == SmartConverter.this.getSaveButton()) 
      SmartConverter.this.connEtoC14(e);
      if (e.getSource() == SmartConverter.this.getRetrieveButton()) 
      SmartConverter.this.connEtoC15(e);
      if (e.getSource() == SmartConverter.this.getXMLFileButton()) 
      SmartConverter.this.connEtoC16(e);
      if (e.getSource() == SmartConverter.this.getPasswordItem()) 
      SmartConverter.this.connEtoC17(e);
      if (e.getSource() == SmartConverter.this.getBoundButton()) 
      SmartConverter.this.connEtoC18(e);
    };
  };
  private javax.swing.JButton ivjXMLFileButton = null;
  private javax.swing.JTextField ivjXMLFileEdit = null;

/**
 * initialize builds the whole component tree, so every getter and handler depends on it having
 * run.
 */
public SmartConverter()
{
	super();
	initialize();
}

public SmartConverter(String title)
{
  // The title passed in is replaced, because initialize sets its own fixed title.
  super(title);
  initialize();
}

  private BoundDialog boundDialog = null;

  /**
   * Creates the bounds dialog on first use and makes it non-modal, so the main frame stays usable
   * while it is open. getContents reads header, footer and data bounds from it, and readFrom and
   * clearingFields refill or clear it.
   */
  public BoundDialog getBoundDialog()
  {
    if (boundDialog==null) {
      boundDialog = new BoundDialog(SmartConverter.this);
      boundDialog.setModal(false);
    }
    return boundDialog;
  }

/**
 * Puts the form back to its defaults: Pixel scale, zero margins and spacing, font size 8, 42 lines
 * per page and empty paths. Called at startup from setupComponent and by New.
 */
public void clearingFields()
{
   getWidthEdit().setText("595");
   getHeightEdit().setText("842");
   getPixelBox().setSelected(true);
   getCMBox().setSelected(false);
   getLeftEdit().setText("0");;
   getRightEdit().setText("0");
   getTopEdit().setText("0");
   getBottomEdit().setText("0");
   getSpaceEdit().setText("0");
   getFontFileEdit().setText("");
   getFontSizeEdit().setText("8");
   getImageFileEdit().setText("");
   getTextFileEdit().setText("");
   getLPPEdit().setText("42");
   getOutFileEdit().setText("");
   getXMLFileEdit().setText("");
   // The bounds dialog is cleared as well, so bounds from an earlier configuration are not written
   // into the next one.
   getBoundDialog().clear();
}

/**
 * Creates the password dialog on first use and gives it its title, so later calls reuse the same
 * instance.
 */
private PasswordDialog getPasswordDialog()
{
    if (passwordDialog==null){
        passwordDialog = new PasswordDialog(SmartConverter.this);    
        passwordDialog.setTitle("Password Dialog");
    }
    
    return passwordDialog;
}

/**
 * Switches the scale to CM and converts width and height from pixel values to whole centimetres.
 * Because the radio buttons share no ButtonGroup, this handler keeps them exclusive by hand.
 */
public void cMBox_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // Returns at once if CM is not selected. This matters when readFrom calls the method with a
    // null event after loading a pixel configuration.
    if ( !getCMBox().isSelected() ) return;
    getCMBox().setSelected(true);
    getPixelBox().setSelected(false);

    try {
        // Empty text is skipped, and text that is not a number makes the BigDecimal constructor
        // throw, which is swallowed, leaving that field as it was.
        if (getWidthEdit().getText().length()>0){
            BigDecimal bd = new BigDecimal(getWidthEdit().getText());
            // Dividing with scale 0 and HALF_UP gives whole centimetres. With the default height,
            // 842 / 28.35 = 29.70, which becomes 30.
            getWidthEdit().setText(bd.divide(ONE_CM, 0, BigDecimal.ROUND_HALF_UP)+"");
        }
    } catch (Exception ex) {
    }

    try {
        if (getHeightEdit().getText().length()>0){
            BigDecimal bd = new BigDecimal(getHeightEdit().getText());
            getHeightEdit().setText(bd.divide(ONE_CM, 0, BigDecimal.ROUND_HALF_UP)+"");
        }
    } catch (Exception ex) {
    }
    
}

  /**
   * Exits the JVM only when the user answers Yes; any other answer leaves the frame open.
   */
  private void confirmClose(){
    int reply = JOptionPane.showConfirmDialog(this, "Do you want to exit?", "Exit", JOptionPane.YES_NO_OPTION);
    if (reply == JOptionPane.YES_OPTION)
      System.exit(0); 
  }

  /** connEtoC1:  (GenerateButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.generateButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC1(java.awt.event.ActionEvent arg1) {
    // Every connEtoC wrapper follows this pattern: it calls one handler and catches any Throwable,
    // even an Error, so one failing action shows a dialog instead of reaching the event thread.
    try {
      this.generateButton_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

/** connEtoC10:  (SaveAsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.saveAsMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
  try {
    this.saveAsMenuItem_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

  /** connEtoC11:  (PixelBox.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.pixelBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC11(java.awt.event.ActionEvent arg1) {
    try {
      this.pixelBox_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /** connEtoC12:  (CMBox.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.cMBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC12(java.awt.event.ActionEvent arg1) {
    try {
      this.cMBox_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

/** connEtoC13:  (OutputButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.outputButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC13(java.awt.event.ActionEvent arg1) {
  try {
    this.outputButton_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

/** connEtoC14:  (SaveButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.saveButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC14(java.awt.event.ActionEvent arg1) {
  try {
    this.saveButton_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

/** connEtoC15:  (RetrieveButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.retrieveButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC15(java.awt.event.ActionEvent arg1) {
  try {
    this.retrieveButton_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

/** connEtoC18: (BoundButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.boundButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC18(java.awt.event.ActionEvent arg1) {
 try {
       // The Bounding button's wrapper. Dispatch depends only on the event source, so where the
       // wrappers sit in the file does not matter.
       this.boundButton_ActionPerformed(arg1);
 } catch (Throwable ivjExc) {
       handleException(ivjExc);
 }
}

  /** connEtoC16:  (XMLFileButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.xMLFileButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC16(java.awt.event.ActionEvent arg1) {
    try {
      this.xMLFileButton_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * connEtoC17: (PasswordItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.passwordItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   * @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC17(java.awt.event.ActionEvent arg1) {
      try {
          this.passwordItem_ActionPerformed(arg1);
      } catch (Throwable ivjExc) {
          handleException(ivjExc);
      }
  }

/** connEtoC2:  (ExitButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.exitButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
  try {
    this.exitButton_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

  /** connEtoC3:  (FontBrowseButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.fontBrowseButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC3(java.awt.event.ActionEvent arg1) {
    try {
      this.fontBrowseButton_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /** connEtoC4:  (ImageBrowseButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.imageBrowseButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC4(java.awt.event.ActionEvent arg1) {
    try {
      this.imageBrowseButton_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

/** connEtoC5:  (TextBrowseButton.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.textBrowseButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
  try {
    this.textBrowseButton_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

/** connEtoC6:  (NewMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.newMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 *  @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC6(java.awt.event.ActionEvent arg1) {
  try {
    this.newMenuItem_ActionPerformed(arg1);
  } catch (Throwable ivjExc) {
    handleException(ivjExc);
  }
}

  /** connEtoC7:  (OpenMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.openMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC7(java.awt.event.ActionEvent arg1) {
    try {
      this.openMenuItem_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /** connEtoC8:  (SaveMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.saveMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC8(java.awt.event.ActionEvent arg1) {
    try {
      this.saveMenuItem_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /** connEtoC9:  (ExitMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> SmartConverter.exitMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   *  @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC9(java.awt.event.ActionEvent arg1) {
    try {
      this.exitMenuItem_ActionPerformed(arg1);
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

public void exitButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  // The Exit button and the Exit menu item both go through the same Yes/No confirmation.
  confirmClose();
}

public void exitMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  confirmClose();
}

/**
 * Lets the user pick a font file. TTF is offered as an extra filter, so the chooser's default
 * all-files choice stays available.
 */
public void fontBrowseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();

  dialog.setDialogTitle("Open");
  dialog.addChoosableFileFilter(ttffilter);
  if (curdir != null)
    dialog.setCurrentDirectory(curdir);

  // The reply is not checked; the field is filled only when getSelectedFile names an existing
  // regular file.
  dialog.showOpenDialog(this);

  File file = dialog.getSelectedFile();
  if (file != null && file.isFile())
  {
    // The font's folder becomes the starting folder for the next chooser.
    curdir = file.getParentFile();
    getFontFileEdit().setText(file.getAbsolutePath());
  }
}

//  createPDF

public void generateButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // An empty or all-blank output path stops the action before any XML is built.
    if (getOutFileEdit().getText().trim().length()<=0) {
        JOptionPane.showMessageDialog(this, "No output file specified", "Message", JOptionPane.ERROR_MESSAGE, null);
        return;
    }
      
    try {
      // allTags is true, so the textfile and outputfile elements reach PDFWriter even when Save
      // All Tags is off.
      StringBuffer buffer = getContents(true, true);
      // The generated XML goes to standard output, which is the log file if main was given one.
      System.out.println(buffer);
      // The text is encoded in TIS-620, the same encoding named in its XML declaration, so the
      // parser decodes the bytes the way they were written.
      ByteArrayInputStream bis = new ByteArrayInputStream(buffer.toString().getBytes("TIS-620"));

      PDFWriter writer = new PDFWriter();
      writer.readFrom(bis);
      // The password is set after the configuration has been parsed; a null password is passed
      // through unchanged.
      writer.setUserPassword(password);
      System.out.println("file name : "+writer.getFileName());
      // When the writer reports no file name, nothing is saved and no message appears.
      if (writer.getFileName() != null){
        writer.saveAs(writer.getFileName());
        String msg = "saving file as : "+writer.getFileName();
        JOptionPane.showMessageDialog(this, msg, "Message", JOptionPane.ERROR_MESSAGE, checkIcon);
        // The new PDF is handed to viewFile to be opened by an outside program.
        viewFile(writer.getFileName());
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Shows the exception's message, or its class name when the message is null or blank, for
      // example "java.lang.NullPointerException".
      JOptionPane.showMessageDialog(this, e.getMessage()!=null && e.getMessage().trim().length()>0?e.getMessage():e.getClass().getName(), "Message", JOptionPane.ERROR_MESSAGE, null);
    }
}

/** getBottomEdit:  (BottomEdit.javax.swing.JTextField)
 */
private javax.swing.JTextField getBottomEdit() {
  // Lazy getter: the first call builds and places the field, and later calls return the cached
  // instance. If construction throws, handleException shows it and the field can remain null. All
  // the other component getters here work the same way.
  if (ivjBottomEdit == null) {
    try {
      ivjBottomEdit = new javax.swing.JTextField();
      ivjBottomEdit.setName("BottomEdit");
      ivjBottomEdit.setBounds(95, 132, 95, 20);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjBottomEdit;
}

static void getBuilderData(){
}

/**
 * Builds the bottom bar: Retrieve, Bounding and a blank spacer label flow from the left, followed
 * by the nested ButtonPanel1.
 */
private javax.swing.JPanel getButtonPanel() {
  if (ivjButtonPanel == null) {
    try {
      ivjButtonPanel = new javax.swing.JPanel();
      ivjButtonPanel.setName("ButtonPanel");
      ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
      // getButtonPanel() inside its own setup returns the field that was just assigned, so it does
      // not recurse again.
      getButtonPanel().add(getRetrieveButton(), getRetrieveButton().getName());
      getButtonPanel().add(getBoundButton(), getBoundButton().getName());
      getButtonPanel().add(getJLabel20(), getJLabel20().getName());
      ivjButtonPanel.add(getButtonPanel1());
      getButtonPanel().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjButtonPanel;
}

/**
 * Nested button group holding View (GenerateButton), Save and Exit, laid out with a right-aligned
 * flow.
 */
private javax.swing.JPanel getButtonPanel1() {
  if (ivjButtonPanel1 == null) {
    try {
      ivjButtonPanel1 = new javax.swing.JPanel();
      ivjButtonPanel1.setName("ButtonPanel1");
      ivjButtonPanel1.setLayout(getButtonPanel1FlowLayout());
      getButtonPanel1().add(getGenerateButton(), getGenerateButton().getName());
      getButtonPanel1().add(getSaveButton(), getSaveButton().getName());
      getButtonPanel1().add(getExitButton(), getExitButton().getName());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjButtonPanel1;
}

/** getButtonPanel1FlowLayout: 
 */
private FlowLayout getButtonPanel1FlowLayout() {
  // The local variable hides the field of the same name, so a new layout is built on every call.
  // getButtonPanel1 is its only caller.
  FlowLayout ivjButtonPanel1FlowLayout = null;
  try {
    ivjButtonPanel1FlowLayout = new FlowLayout();
    ivjButtonPanel1FlowLayout.setAlignment(FlowLayout.RIGHT);
    ivjButtonPanel1FlowLayout.setHgap(5);
  } catch (java.lang.Throwable ivjExc) {
    handleException(ivjExc);
  }
  return ivjButtonPanel1FlowLayout;
}

/** getButtonPanelFlowLayout: 
 */
private FlowLayout getButtonPanelFlowLayout() {
    // Same shape as the layout above: a new left-aligned flow with a 10-pixel gap on each call,
    // used once by getButtonPanel.
    FlowLayout ivjButtonPanelFlowLayout = null;
    try {
        ivjButtonPanelFlowLayout = new FlowLayout();
        ivjButtonPanelFlowLayout.setAlignment(FlowLayout.LEFT);
        ivjButtonPanelFlowLayout.setHgap(10);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
    return ivjButtonPanelFlowLayout;
}

  /** getCMBox:  (CMBox.javax.swing.JRadioButton)
   */
  private javax.swing.JRadioButton getCMBox() {
    // The CM radio button. It belongs to no ButtonGroup; cMBox_ActionPerformed and
    // pixelBox_ActionPerformed keep it exclusive with PixelBox.
    if (ivjCMBox == null) {
      try {
        ivjCMBox = new javax.swing.JRadioButton();
        ivjCMBox.setName("CMBox");
        ivjCMBox.setText("CM");
        ivjCMBox.setBounds(147, 105, 46, 22);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCMBox;
  }

/**
 * getContents, with the text and output file tags only when "Save All Tags" is checked
 */
public StringBuffer getContents(boolean forDetail)
{
    // Uses the Save All Tags menu check to decide whether the text-file and output-file paths are
    // included; saveAs uses this form.
    return getContents(forDetail, getSaveAllTags().isSelected());
}

public StringBuffer getContents(boolean forDetail, boolean allTags)
{
    // Serializes the form into the XML configuration that PDFWriter reads and that readFrom parses
    // back. The elements come in a fixed order: page and font settings, optional paths, header and
    // footer counts, wording, then headers, bounds and footers.
    StringBuffer result = new StringBuffer();

    result.append("<?xml version=\"1.0\" encoding=\"TIS-620\"?>" + LF);
    result.append("<config>" + LF);
    // Writes "pixel" only when Pixel is selected. Otherwise, including when neither button is
    // selected, it writes "cm".
    result.append("\t<scaletype>" + (getPixelBox().isSelected()?"pixel":"cm") + "</scaletype>" + LF);
    // Numeric fields are written exactly as typed, with no check, so text such as "abc" goes into
    // the XML as it is.
    result.append("\t<width>" + getWidthEdit().getText() + "</width>" + LF);
    result.append("\t<height>" + getHeightEdit().getText() + "</height>" + LF);
    result.append("\t<left>" + getLeftEdit().getText() + "</left>" + LF);
    result.append("\t<right>" + getRightEdit().getText() + "</right>" + LF);
    result.append("\t<top>" + getTopEdit().getText() + "</top>" + LF);
    result.append("\t<bottom>" + getBottomEdit().getText() + "</bottom>" + LF);
    result.append("\t<spacing>" + getSpaceEdit().getText() + "</spacing>" + LF);
    // File paths and the wording go through BeanUtility.preserveXML before they are embedded; the
    // numeric fields do not.
    result.append("\t<fontfile>" + BeanUtility.preserveXML(getFontFileEdit().getText()) + "</fontfile>" + LF);
    result.append("\t<fontsize>" + getFontSizeEdit().getText() + "</fontsize>" + LF);
    // The check box state becomes the literal text true or false.
    result.append("\t<fontbold>" + getFontBold().isSelected() + "</fontbold>" + LF);
    result.append("\t<imagefile>" + BeanUtility.preserveXML(getImageFileEdit().getText()) + "</imagefile>" + LF);
    result.append("\t<lineperpage>" + getLPPEdit().getText() + "</lineperpage>" + LF);
    // Only the two-argument call from generate, or Save All Tags through the one-argument form,
    // adds these two paths.
    if (allTags){
        result.append("\t<textfile>" + BeanUtility.preserveXML(getTextFileEdit().getText()) + "</textfile>" + LF);
        result.append("\t<outputfile>" + BeanUtility.preserveXML(getOutFileEdit().getText()) + "</outputfile>" + LF);
    }
    // boundings
    int headerRows = 0;
    int footerRows = 0;
    try{
        // The row counts are parsed from the bounds dialog after trimming. " 3 " gives 3; blank or
        // non-numeric text leaves the count at 0, which leaves out both the count element and its
        // section.
        headerRows = Integer.parseInt(getBoundDialog().getHeaderRowsEdit().getText().trim());
    } catch (Exception e){
    }
    try {
        footerRows = Integer.parseInt(getBoundDialog().getFooterRowsEdit().getText().trim());
    } catch (Exception e){
    }
    // The element holds the trimmed field text, so a count of 3 is written as <header>3</header>.
    if (headerRows>0){
        result.append("\t<header>" + getBoundDialog().getHeaderRowsEdit().getText().trim() + "</header>" + LF);
    }
    if (footerRows>0){
        result.append("\t<footer>" + getBoundDialog().getFooterRowsEdit().getText().trim() + "</footer>" + LF);
    }

    // The wording element is always written, even when it is blank.
    result.append("\t<wording>" + BeanUtility.preserveXML(getBoundDialog().getWordingEdit().getText().trim()) + "</wording>" + LF);
    
    // headers
    if (headerRows>0){
        // Only entries that are not null and report hasData are written, each as the XML its own
        // toXML returns.
        java.util.List<com.fs.dev.grm.DataBound> headers = getBoundDialog().getHeaderList();
        result.append("\t<headers>" + LF);
        for (com.fs.dev.grm.DataBound db : headers){
            if (db != null && db.hasData()) result.append("\t\t" + db.toXML() + LF);
        }
        result.append("\t</headers>" + LF);
    }
    
    // body
    java.util.List<com.fs.dev.grm.DataBound> datalist = getBoundDialog().getDataList();
    // The bounds section depends only on the list being non-null, so an empty list still writes
    // its opening and closing tags.
    if (datalist != null){
        result.append("\t<bounds>" + LF);
        for (com.fs.dev.grm.DataBound db : datalist){
            if (db != null && db.hasData()) result.append("\t\t" + db.toXML() + LF);
        }
        result.append("\t</bounds>" + LF);
    }

    // footers
    if (footerRows>0){
        java.util.List<com.fs.dev.grm.DataBound> footers = getBoundDialog().getFooterList();
        result.append("\t<footers>" + LF);
        for (com.fs.dev.grm.DataBound db : footers){
            if (db != null && db.hasData()) result.append("\t\t" + db.toXML() + LF);
        }
        result.append("\t</footers>" + LF);
    }

    // The closing tag ends with LF, like every other line, so the document ends with a line
    // separator.
    result.append("</config>" + LF);
    return result;
}

/** getExitButton:  (ExitButton.javax.swing.JButton)
 */
private javax.swing.JButton getExitButton() {
  // The spaces around the label widen the Exit button in the flow layout.
  if (ivjExitButton == null) {
    try {
      ivjExitButton = new javax.swing.JButton();
      ivjExitButton.setName("ExitButton");
      ivjExitButton.setText("   Exit   ");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjExitButton;
}

/** getExitMenuItem:  (ExitMenuItem.javax.swing.JMenuItem)
 */
private JMenuItem getExitMenuItem() {
  if (ivjExitMenuItem == null) {
    try {
      ivjExitMenuItem = new JMenuItem();
      ivjExitMenuItem.setName("ExitMenuItem");
      ivjExitMenuItem.setText("Exit");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjExitMenuItem;
}

  /** getFontBrowseButton:  (FontBrowseButton.javax.swing.JButton)
   */
  private javax.swing.JButton getFontBrowseButton() {
    if (ivjFontBrowseButton == null) {
      try {
        ivjFontBrowseButton = new javax.swing.JButton();
        ivjFontBrowseButton.setName("FontBrowseButton");
        ivjFontBrowseButton.setText("...");
        ivjFontBrowseButton.setBounds(320, 40, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontBrowseButton;
  }

  /** getFontFileEdit:  (FontFileEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getFontFileEdit() {
    if (ivjFontFileEdit == null) {
      try {
        ivjFontFileEdit = new javax.swing.JTextField();
        ivjFontFileEdit.setName("FontFileEdit");
        ivjFontFileEdit.setBounds(75, 42, 235, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontFileEdit;
  }

  /** getFontSizeEdit:  (FontSizeEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getFontSizeEdit() {
    if (ivjFontSizeEdit == null) {
      try {
        ivjFontSizeEdit = new javax.swing.JTextField();
        ivjFontSizeEdit.setName("FontSizeEdit");
        ivjFontSizeEdit.setBounds(75, 72, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontSizeEdit;
  }

  /** getFontBold:  (FontBold.javax.swing.JCheckBox)
   */
  private javax.swing.JCheckBox getFontBold()
  {
      // The Bold check box, saved as the fontbold element and set from PDFWriter.isBold when a
      // file is loaded.
      if (ivjFontBold == null) {
          try {
              ivjFontBold = new javax.swing.JCheckBox();
              ivjFontBold.setName("FontBold");
              ivjFontBold.setBounds(195, 72, 95, 20);
              ivjFontBold.setText("Bold");
          } catch (java.lang.Throwable ivjExc) {
              handleException(ivjExc);
          }
      }
      return ivjFontBold;
  }

/** getGenerateButton:  (GenerateButton.javax.swing.JButton)
 */
private javax.swing.JButton getGenerateButton() {
  // This button is labelled View and is wired to generateButton_ActionPerformed, which writes the
  // PDF and then opens it.
  if (ivjGenerateButton == null) {
    try {
      ivjGenerateButton = new javax.swing.JButton();
      ivjGenerateButton.setName("GenerateButton");
      ivjGenerateButton.setText("View");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjGenerateButton;
}

  /** getHeightEdit:  (HeightEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getHeightEdit() {
    if (ivjHeightEdit == null) {
      try {
        ivjHeightEdit = new javax.swing.JTextField();
        ivjHeightEdit.setName("HeightEdit");
        ivjHeightEdit.setBounds(75, 72, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHeightEdit;
  }

  /** getImageBrowseButton:  (ImageBrowseButton.javax.swing.JButton)
   */
  private javax.swing.JButton getImageBrowseButton() {
    if (ivjImageBrowseButton == null) {
      try {
        ivjImageBrowseButton = new javax.swing.JButton();
        ivjImageBrowseButton.setName("ImageBrowseButton");
        ivjImageBrowseButton.setText("...");
        ivjImageBrowseButton.setBounds(320, 40, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageBrowseButton;
  }

  /** getImageFileEdit:  (ImageFileEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getImageFileEdit() {
    if (ivjImageFileEdit == null) {
      try {
        ivjImageFileEdit = new javax.swing.JTextField();
        ivjImageFileEdit.setName("ImageFileEdit");
        ivjImageFileEdit.setBounds(75, 42, 235, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageFileEdit;
  }

/** getJFrameContentPane:  (JFrameContentPane.javax.swing.JPanel)
 */
private javax.swing.JPanel getJFrameContentPane() {
  // The content pane puts WorkPanel in the center and the button bar in the south of a
  // BorderLayout.
  if (ivjJFrameContentPane == null) {
    try {
      ivjJFrameContentPane = new javax.swing.JPanel();
      ivjJFrameContentPane.setName("JFrameContentPane");
      ivjJFrameContentPane.setLayout(new BorderLayout());
      // Calling getWorkPanel builds all six groups of fields, so the whole form exists once the
      // content pane does.
      getJFrameContentPane().add(getWorkPanel(), "Center");
      getJFrameContentPane().add(getButtonPanel(), "South");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJFrameContentPane;
}

  /** getJLabel1:  (JLabel1.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel1() {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new javax.swing.JLabel();
        ivjJLabel1.setName("JLabel1");
        ivjJLabel1.setText("Dimension");
        ivjJLabel1.setBounds(10, 10, 100, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }

  /** getJLabel10:  (JLabel10.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel10() {
    if (ivjJLabel10 == null) {
      try {
        ivjJLabel10 = new javax.swing.JLabel();
        ivjJLabel10.setName("JLabel10");
        ivjJLabel10.setText("Font");
        ivjJLabel10.setBounds(10, 10, 52, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel10;
  }

  /** getJLabel11:  (JLabel11.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel11() {
    if (ivjJLabel11 == null) {
      try {
        ivjJLabel11 = new javax.swing.JLabel();
        ivjJLabel11.setName("JLabel11");
        ivjJLabel11.setText("File");
        ivjJLabel11.setBounds(20, 45, 52, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel11;
  }

  /** getJLabel12:  (JLabel12.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel12() {
    if (ivjJLabel12 == null) {
      try {
        ivjJLabel12 = new javax.swing.JLabel();
        ivjJLabel12.setName("JLabel12");
        ivjJLabel12.setText("Size");
        ivjJLabel12.setBounds(20, 75, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel12;
  }

  /** getJLabel13:  (JLabel13.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel13() {
    if (ivjJLabel13 == null) {
      try {
        ivjJLabel13 = new javax.swing.JLabel();
        ivjJLabel13.setName("JLabel13");
        ivjJLabel13.setText("Background Image");
        ivjJLabel13.setBounds(10, 10, 124, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel13;
  }

  /** getJLabel14:  (JLabel14.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel14() {
    if (ivjJLabel14 == null) {
      try {
        ivjJLabel14 = new javax.swing.JLabel();
        ivjJLabel14.setName("JLabel14");
        ivjJLabel14.setText("File");
        ivjJLabel14.setBounds(20, 45, 52, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel14;
  }

  /** getJLabel15:  (JLabel15.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel15() {
    if (ivjJLabel15 == null) {
      try {
        ivjJLabel15 = new javax.swing.JLabel();
        ivjJLabel15.setName("JLabel15");
        ivjJLabel15.setText("Text File");
        ivjJLabel15.setBounds(10, 10, 146, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel15;
  }

  /** getJLabel16:  (JLabel16.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel16() {
    if (ivjJLabel16 == null) {
      try {
        ivjJLabel16 = new javax.swing.JLabel();
        ivjJLabel16.setName("JLabel16");
        ivjJLabel16.setText("File");
        ivjJLabel16.setBounds(20, 45, 52, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel16;
  }

  /** getJLabel17:  (JLabel17.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel17() {
    if (ivjJLabel17 == null) {
      try {
        ivjJLabel17 = new javax.swing.JLabel();
        ivjJLabel17.setName("JLabel17");
        ivjJLabel17.setText("Lines Per Page");
        ivjJLabel17.setBounds(20, 75, 115, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel17;
  }

  /** getJLabel18:  (JLabel18.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel18() {
    if (ivjJLabel18 == null) {
      try {
        ivjJLabel18 = new javax.swing.JLabel();
        ivjJLabel18.setName("JLabel18");
        ivjJLabel18.setText("Output");
        ivjJLabel18.setBounds(10, 10, 74, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel18;
  }

  /** getJLabel19:  (JLabel19.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel19() {
    if (ivjJLabel19 == null) {
      try {
        ivjJLabel19 = new javax.swing.JLabel();
        ivjJLabel19.setName("JLabel19");
        ivjJLabel19.setText("File PDF");
        ivjJLabel19.setBounds(43, 65, 52, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel19;
  }

  /** getJLabel2:  (JLabel2.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel2() {
    if (ivjJLabel2 == null) {
      try {
        ivjJLabel2 = new javax.swing.JLabel();
        ivjJLabel2.setName("JLabel2");
        ivjJLabel2.setText("Width");
        ivjJLabel2.setBounds(20, 45, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel2;
  }

private javax.swing.JLabel getJLabel20() {
	if (ivjJLabel20 == null) {
		try {
			ivjJLabel20 = new javax.swing.JLabel();
			ivjJLabel20.setName("JLabel20");
			// Has no text; its 200x20 preferred size leaves space between the Bounding button and
			// the right-hand button group.
			ivjJLabel20.setPreferredSize(new java.awt.Dimension(200, 20));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel20;
}

/** getJLabel21:  (JLabel21.javax.swing.JLabel)
 */
private javax.swing.JLabel getJLabel21() {
  if (ivjJLabel21 == null) {
    try {
      ivjJLabel21 = new javax.swing.JLabel();
      ivjJLabel21.setName("JLabel21");
      ivjJLabel21.setText("File XML");
      ivjJLabel21.setBounds(42, 31, 52, 14);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJLabel21;
}

  /** getJLabel3:  (JLabel3.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel3() {
    if (ivjJLabel3 == null) {
      try {
        ivjJLabel3 = new javax.swing.JLabel();
        ivjJLabel3.setName("JLabel3");
        ivjJLabel3.setText("Height");
        ivjJLabel3.setBounds(20, 75, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel3;
  }

  /** getJLabel4:  (JLabel4.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel4() {
    if (ivjJLabel4 == null) {
      try {
        ivjJLabel4 = new javax.swing.JLabel();
        ivjJLabel4.setName("JLabel4");
        ivjJLabel4.setText("Margin");
        ivjJLabel4.setBounds(10, 10, 100, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel4;
  }

  /** getJLabel5:  (JLabel5.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel5() {
    if (ivjJLabel5 == null) {
      try {
        ivjJLabel5 = new javax.swing.JLabel();
        ivjJLabel5.setName("JLabel5");
        ivjJLabel5.setText("Left");
        ivjJLabel5.setBounds(20, 45, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel5;
  }

  /** getJLabel6:  (JLabel6.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel6() {
    if (ivjJLabel6 == null) {
      try {
        ivjJLabel6 = new javax.swing.JLabel();
        ivjJLabel6.setName("JLabel6");
        ivjJLabel6.setText("Right");
        ivjJLabel6.setBounds(20, 75, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel6;
  }

  /** getJLabel7:  (JLabel7.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel7() {
    if (ivjJLabel7 == null) {
      try {
        ivjJLabel7 = new javax.swing.JLabel();
        ivjJLabel7.setName("JLabel7");
        ivjJLabel7.setText("Top");
        ivjJLabel7.setBounds(20, 105, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel7;
  }

  /** getJLabel8:  (JLabel8.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel8() {
    if (ivjJLabel8 == null) {
      try {
        ivjJLabel8 = new javax.swing.JLabel();
        ivjJLabel8.setName("JLabel8");
        ivjJLabel8.setText("Bottom");
        ivjJLabel8.setBounds(20, 135, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel8;
  }

  /** getJLabel9:  (JLabel9.javax.swing.JLabel)
   */
  private javax.swing.JLabel getJLabel9() {
    if (ivjJLabel9 == null) {
      try {
        ivjJLabel9 = new javax.swing.JLabel();
        ivjJLabel9.setName("JLabel9");
        ivjJLabel9.setText("Spacing");
        ivjJLabel9.setBounds(20, 165, 56, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel9;
  }

  /** getJMenu1:  (JMenu1.javax.swing.JMenu)
   */
private javax.swing.JMenu getJMenu1() {
    // Builds the single menu in this order: New, Open, Save, Save As, Save All Tags, Password and
    // Exit, with separators between the groups.
    if (ivjJMenu1 == null) {
        try {
            ivjJMenu1 = new javax.swing.JMenu();
            ivjJMenu1.setName("JMenu1");
            ivjJMenu1.setText("Menu");
            ivjJMenu1.add(getNewMenuItem());
            ivjJMenu1.add(getJSeparator3());
            ivjJMenu1.add(getOpenMenuItem());
            ivjJMenu1.add(getSaveMenuItem());
            ivjJMenu1.add(getSaveAsMenuItem());
            ivjJMenu1.add(getJSeparator2());
            ivjJMenu1.add(getSaveAllTags());
            ivjJMenu1.add(getPasswordItem());
            ivjJMenu1.add(getJSeparator1());
            ivjJMenu1.add(getExitMenuItem());
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjJMenu1;
}

/** getJPanel1:  (JPanel1.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel1() {
  if (ivjJPanel1 == null) {
	try {
	  ivjJPanel1 = new javax.swing.JPanel();
	  ivjJPanel1.setName("JPanel1");
	  // The panels in the work area use a null layout, so each child appears at the position and
	  // size given by its own setBounds.
	  ivjJPanel1.setLayout(null);
	  ivjJPanel1.setBounds(15, 20, 250, 146);
	  getJPanel1().add(getJLabel1(), getJLabel1().getName());
	  getJPanel1().add(getJLabel2(), getJLabel2().getName());
	  getJPanel1().add(getJLabel3(), getJLabel3().getName());
	  getJPanel1().add(getWidthEdit(), getWidthEdit().getName());
	  getJPanel1().add(getHeightEdit(), getHeightEdit().getName());
	  getJPanel1().add(getCMBox(), getCMBox().getName());
	  getJPanel1().add(getPixelBox(), getPixelBox().getName());
	  getJPanel1().setBorder(new EtchedBorder());
	} catch (java.lang.Throwable ivjExc) {
	  handleException(ivjExc);
	}
  }
  return ivjJPanel1;
}

/** getJPanel2:  (JPanel2.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel2() {
  if (ivjJPanel2 == null) {
    try {
      ivjJPanel2 = new javax.swing.JPanel();
      ivjJPanel2.setName("JPanel2");
      ivjJPanel2.setLayout(null);
      // Font group: file path with its browse button, the size field and the Bold check box.
      ivjJPanel2.setBounds(300, 20, 380, 110);
      getJPanel2().add(getJLabel10(), getJLabel10().getName());
      getJPanel2().add(getJLabel11(), getJLabel11().getName());
      getJPanel2().add(getFontFileEdit(), getFontFileEdit().getName());
      getJPanel2().add(getJLabel12(), getJLabel12().getName());
      getJPanel2().add(getFontBrowseButton(), getFontBrowseButton().getName());
      getJPanel2().add(getFontSizeEdit(), getFontSizeEdit().getName());
      getJPanel2().add(getFontBold(), getFontBold().getName()); // bold
      getJPanel2().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJPanel2;
}

/** getJPanel3:  (JPanel3.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel3() {
  if (ivjJPanel3 == null) {
    try {
      ivjJPanel3 = new javax.swing.JPanel();
      ivjJPanel3.setName("JPanel3");
      ivjJPanel3.setLayout(null);
      // Margin group: left, right, top, bottom and spacing fields, each placed to the right of its
      // label.
      ivjJPanel3.setBounds(15, 190, 250, 200);
      getJPanel3().add(getJLabel4(), getJLabel4().getName());
      getJPanel3().add(getJLabel5(), getJLabel5().getName());
      getJPanel3().add(getJLabel6(), getJLabel6().getName());
      getJPanel3().add(getJLabel7(), getJLabel7().getName());
      getJPanel3().add(getJLabel8(), getJLabel8().getName());
      getJPanel3().add(getJLabel9(), getJLabel9().getName());
      getJPanel3().add(getLeftEdit(), getLeftEdit().getName());
      getJPanel3().add(getRightEdit(), getRightEdit().getName());
      getJPanel3().add(getTopEdit(), getTopEdit().getName());
      getJPanel3().add(getBottomEdit(), getBottomEdit().getName());
      getJPanel3().add(getSpaceEdit(), getSpaceEdit().getName());
      getJPanel3().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJPanel3;
}

/** getJPanel4:  (JPanel4.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel4() {
  if (ivjJPanel4 == null) {
    try {
      ivjJPanel4 = new javax.swing.JPanel();
      ivjJPanel4.setName("JPanel4");
      ivjJPanel4.setLayout(null);
      // Background-image group: an image path and its browse button.
      ivjJPanel4.setBounds(300, 150, 380, 110);
      getJPanel4().add(getJLabel13(), getJLabel13().getName());
      getJPanel4().add(getJLabel14(), getJLabel14().getName());
      getJPanel4().add(getImageFileEdit(), getImageFileEdit().getName());
      getJPanel4().add(getImageBrowseButton(), getImageBrowseButton().getName());
      getJPanel4().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJPanel4;
}

/** getJPanel5:  (JPanel5.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel5() {
  if (ivjJPanel5 == null) {
    try {
      ivjJPanel5 = new javax.swing.JPanel();
      ivjJPanel5.setName("JPanel5");
      ivjJPanel5.setLayout(null);
      // Text-file group: the source text path, its browse button and the lines-per-page field.
      ivjJPanel5.setBounds(300, 280, 380, 110);
      getJPanel5().add(getJLabel15(), getJLabel15().getName());
      getJPanel5().add(getJLabel16(), getJLabel16().getName());
      getJPanel5().add(getTextFileEdit(), getTextFileEdit().getName());
      getJPanel5().add(getJLabel17(), getJLabel17().getName());
      getJPanel5().add(getTextBrowseButton(), getTextBrowseButton().getName());
      getJPanel5().add(getLPPEdit(), getLPPEdit().getName());
      getJPanel5().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJPanel5;
}

/** getJPanel6:  (JPanel6.javax.swing.JPanel)
 */
private javax.swing.JPanel getJPanel6() {
  if (ivjJPanel6 == null) {
    try {
      ivjJPanel6 = new javax.swing.JPanel();
      ivjJPanel6.setName("JPanel6");
      ivjJPanel6.setLayout(null);
      // Output group across the bottom of the form: the XML configuration path and the PDF output
      // path, each with a chooser button.
      ivjJPanel6.setBounds(15, 407, 665, 95);
      getJPanel6().add(getJLabel18(), getJLabel18().getName());
      getJPanel6().add(getJLabel21(), getJLabel21().getName());
      getJPanel6().add(getXMLFileEdit(), getXMLFileEdit().getName());
      getJPanel6().add(getXMLFileButton(), getXMLFileButton().getName());
      getJPanel6().add(getJLabel19(), getJLabel19().getName());
      getJPanel6().add(getOutFileEdit(), getOutFileEdit().getName());
      getJPanel6().add(getOutputButton(), getOutputButton().getName());
      getJPanel6().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJPanel6;
}

/** getJSeparator1:  (JSeparator1.javax.swing.JSeparator)
 */
private javax.swing.JSeparator getJSeparator1() {
  if (ivjJSeparator1 == null) {
    try {
      ivjJSeparator1 = new javax.swing.JSeparator();
      ivjJSeparator1.setName("JSeparator1");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJSeparator1;
}

/** getJSeparator2:  (JSeparator2.javax.swing.JSeparator)
 */
private javax.swing.JSeparator getJSeparator2() {
  if (ivjJSeparator2 == null) {
    try {
      ivjJSeparator2 = new javax.swing.JSeparator();
      ivjJSeparator2.setName("JSeparator2");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJSeparator2;
}

/** getJSeparator3:  (JSeparator3.javax.swing.JSeparator)
 */
private javax.swing.JSeparator getJSeparator3() {
  if (ivjJSeparator3 == null) {
    try {
      ivjJSeparator3 = new javax.swing.JSeparator();
      ivjJSeparator3.setName("JSeparator3");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjJSeparator3;
}

  /** getLeftEdit:  (LeftEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getLeftEdit() {
    if (ivjLeftEdit == null) {
      try {
        ivjLeftEdit = new javax.swing.JTextField();
        ivjLeftEdit.setName("LeftEdit");
        ivjLeftEdit.setBounds(95, 42, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLeftEdit;
  }

  /** getLPPEdit:  (LPPEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getLPPEdit() {
    if (ivjLPPEdit == null) {
      try {
        ivjLPPEdit = new javax.swing.JTextField();
        ivjLPPEdit.setName("LPPEdit");
        ivjLPPEdit.setBounds(135, 72, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLPPEdit;
  }

/** getNewMenuItem:  (NewMenuItem.javax.swing.JMenuItem)
 */
private JMenuItem getNewMenuItem() {
  if (ivjNewMenuItem == null) {
    try {
	  ivjNewMenuItem = new JMenuItem();
	  ivjNewMenuItem.setName("NewMenuItem");
	  ivjNewMenuItem.setText("New");
	} catch (java.lang.Throwable ivjExc) {
	  handleException(ivjExc);
	}
  }
  return ivjNewMenuItem;
}

/** getOpenMenuItem:  (OpenMenuItem.javax.swing.JMenuItem)
 */
private JMenuItem getOpenMenuItem() {
  if (ivjOpenMenuItem == null) {
    try {
      ivjOpenMenuItem = new JMenuItem();
      ivjOpenMenuItem.setName("OpenMenuItem");
      ivjOpenMenuItem.setText("Open");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjOpenMenuItem;
}

/** getOutFileEdit:  (OutFileEdit.javax.swing.JTextField)
 */
private javax.swing.JTextField getOutFileEdit() {
  if (ivjOutFileEdit == null) {
    try {
      ivjOutFileEdit = new javax.swing.JTextField();
      ivjOutFileEdit.setName("OutFileEdit");
      // Path of the PDF to create. generateButton_ActionPerformed refuses to run while it is
      // blank.
      ivjOutFileEdit.setBounds(100, 62, 495, 20);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjOutFileEdit;
}

/** getOutputButton:  (OutputButton.javax.swing.JButton)
 */
private javax.swing.JButton getOutputButton() {
  if (ivjOutputButton == null) {
    try {
      ivjOutputButton = new javax.swing.JButton();
      ivjOutputButton.setName("OutputButton");
      ivjOutputButton.setText("...");
      ivjOutputButton.setBounds(602, 60, 32, 23);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjOutputButton;
}

  /** getPixelBox:  (PixelBox.javax.swing.JRadioButton)
   */
  private javax.swing.JRadioButton getPixelBox() {
    if (ivjPixelBox == null) {
      try {
        ivjPixelBox = new javax.swing.JRadioButton();
        ivjPixelBox.setName("PixelBox");
        ivjPixelBox.setText("Pixel");
        // The Pixel radio button, which clearingFields selects as the default scale.
        ivjPixelBox.setBounds(75, 105, 63, 22);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPixelBox;
  }

/** getRetrieveButton:  (RetrieveButton.javax.swing.JButton)
 */
private javax.swing.JButton getRetrieveButton() {
  if (ivjRetrieveButton == null) {
    try {
      ivjRetrieveButton = new javax.swing.JButton();
      ivjRetrieveButton.setName("RetrieveButton");
      ivjRetrieveButton.setText("Retrieve");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjRetrieveButton;
}

/** getBoundButton: (BoundButton.javax.swing.JButton)
 */
private javax.swing.JButton getBoundButton(){
  if (ivjBoundButton == null) {
     try {
       ivjBoundButton = new javax.swing.JButton();
       ivjBoundButton.setName("BoundButton");
       ivjBoundButton.setText("Bounding");
      } catch (java.lang.Throwable ivjExc) {
    	       handleException(ivjExc);
      }
    }
  return ivjBoundButton;
}

  /** getRightEdit:  (RightEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getRightEdit() {
    if (ivjRightEdit == null) {
      try {
        ivjRightEdit = new javax.swing.JTextField();
        ivjRightEdit.setName("RightEdit");
        ivjRightEdit.setBounds(95, 72, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjRightEdit;
  }

  /** getSaveAllTags:  (SaveAllTags.javax.swing.JCheckBoxMenuItem)
   */
  private javax.swing.JCheckBoxMenuItem getSaveAllTags() {
    if (ivjSaveAllTags == null) {
      try {
        ivjSaveAllTags = new javax.swing.JCheckBoxMenuItem();
        ivjSaveAllTags.setName("SaveAllTags");
        // Off by default, so Save leaves out the text-file and output-file paths until the user
        // checks this item.
        ivjSaveAllTags.setSelected(false);
        ivjSaveAllTags.setText("Save All Tags");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSaveAllTags;
  }

    /**
     * Lazy getter for the menu item that opens the password dialog.
     */
    private JMenuItem getPasswordItem()
    {
        if (ivjPasswordItem==null) {
            try {
                ivjPasswordItem = new JMenuItem();
                ivjPasswordItem.setName("PasswordItem");
                ivjPasswordItem.setText("Password");
            }
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPasswordItem;
    }

    /**
     * Built on first use by getSaveAsMenuItem.
     */
    private javax.swing.JMenuItem ivjSaveAsMenuItem = null;

    /** getSaveAsMenuItem:  (SaveAsMenuItem.javax.swing.JMenuItem)
     */
    private javax.swing.JMenuItem getSaveAsMenuItem() {
    if (ivjSaveAsMenuItem == null) {
      try {
        ivjSaveAsMenuItem = new javax.swing.JMenuItem();
        ivjSaveAsMenuItem.setName("SaveAsMenuItem");
        ivjSaveAsMenuItem.setText("Save As");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSaveAsMenuItem;
    }


private javax.swing.JButton getSaveButton() {
  if (ivjSaveButton == null) {
    try {
      ivjSaveButton = new javax.swing.JButton();
      ivjSaveButton.setName("SaveButton");
      ivjSaveButton.setText("Save");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjSaveButton;
}

/** getSaveMenuItem:  (SaveMenuItem.javax.swing.JMenuItem)
 */
private javax.swing.JMenuItem getSaveMenuItem() {
  if (ivjSaveMenuItem == null) {
    try {
      ivjSaveMenuItem = new javax.swing.JMenuItem();
      ivjSaveMenuItem.setName("SaveMenuItem");
      ivjSaveMenuItem.setText("Save");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjSaveMenuItem;
}

/** getSmartConverterJMenuBar:  (SmartConverterJMenuBar.javax.swing.JMenuBar)
 */
private javax.swing.JMenuBar getSmartConverterJMenuBar() {
  if (ivjSmartConverterJMenuBar == null) {
    try {
      ivjSmartConverterJMenuBar = new javax.swing.JMenuBar();
      ivjSmartConverterJMenuBar.setName("SmartConverterJMenuBar");
      ivjSmartConverterJMenuBar.add(getJMenu1());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjSmartConverterJMenuBar;
}

  /** getSpaceEdit:  (SpaceEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getSpaceEdit() {
    if (ivjSpaceEdit == null) {
      try {
        ivjSpaceEdit = new javax.swing.JTextField();
        ivjSpaceEdit.setName("SpaceEdit");
        ivjSpaceEdit.setBounds(95, 162, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSpaceEdit;
  }

  /** getTextBrowseButton:  (TextBrowseButton.javax.swing.JButton)
   */
  private javax.swing.JButton getTextBrowseButton() {
    if (ivjTextBrowseButton == null) {
      try {
        ivjTextBrowseButton = new javax.swing.JButton();
        ivjTextBrowseButton.setName("TextBrowseButton");
        ivjTextBrowseButton.setText("...");
        ivjTextBrowseButton.setBounds(320, 40, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTextBrowseButton;
  }

  /** getTextFileEdit:  (TextFileEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getTextFileEdit() {
    if (ivjTextFileEdit == null) {
      try {
        ivjTextFileEdit = new javax.swing.JTextField();
        ivjTextFileEdit.setName("TextFileEdit");
        ivjTextFileEdit.setBounds(75, 42, 235, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTextFileEdit;
  }

  /** getTopEdit:  (TopEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getTopEdit() {
    if (ivjTopEdit == null) {
      try {
        ivjTopEdit = new javax.swing.JTextField();
        ivjTopEdit.setName("TopEdit");
        ivjTopEdit.setBounds(95, 102, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTopEdit;
  }

  /** getWidthEdit:  (WidthEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getWidthEdit() {
    if (ivjWidthEdit == null) {
      try {
        ivjWidthEdit = new javax.swing.JTextField();
        ivjWidthEdit.setName("WidthEdit");
        ivjWidthEdit.setBounds(75, 42, 95, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWidthEdit;
  }

/** getWorkPanel:  (WorkPanel.javax.swing.JPanel)
 */
private javax.swing.JPanel getWorkPanel() {
  if (ivjWorkPanel == null) {
    try {
      ivjWorkPanel = new javax.swing.JPanel();
      ivjWorkPanel.setName("WorkPanel");
      ivjWorkPanel.setLayout(null);
      getWorkPanel().add(getJPanel1(), getJPanel1().getName());
      getWorkPanel().add(getJPanel2(), getJPanel2().getName());
      getWorkPanel().add(getJPanel3(), getJPanel3().getName());
      getWorkPanel().add(getJPanel4(), getJPanel4().getName());
      getWorkPanel().add(getJPanel5(), getJPanel5().getName());
      getWorkPanel().add(getJPanel6(), getJPanel6().getName());
      getWorkPanel().setBorder(new EtchedBorder());
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjWorkPanel;
}

  /** getXMLFileButton:  (XMLFileButton.javax.swing.JButton)
   */
  private javax.swing.JButton getXMLFileButton() {
    if (ivjXMLFileButton == null) {
      try {
        ivjXMLFileButton = new javax.swing.JButton();
        ivjXMLFileButton.setName("XMLFileButton");
        ivjXMLFileButton.setText("...");
        ivjXMLFileButton.setBounds(602, 23, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjXMLFileButton;
  }

  /** getXMLFileEdit:  (XMLFileEdit.javax.swing.JTextField)
   */
  private javax.swing.JTextField getXMLFileEdit() {
    if (ivjXMLFileEdit == null) {
      try {
        ivjXMLFileEdit = new javax.swing.JTextField();
        ivjXMLFileEdit.setName("XMLFileEdit");
        ivjXMLFileEdit.setBounds(100, 25, 495, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjXMLFileEdit;
  }

/** handleException:
 */
private void handleException(java.lang.Throwable exception) {
    // Prints the stack trace to standard output and shows the exception's toString in an error
    // dialog, for example "java.io.FileNotFoundException: x.xml".
    exception.printStackTrace(System.out);
    JOptionPane.showMessageDialog(this, exception.toString(), "Message", JOptionPane.ERROR_MESSAGE, null);
}

/**
 * Lets the user pick a background image; GIF and JPG filters are offered.
 */
public void imageBrowseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();

  dialog.setDialogTitle("Open");
  dialog.addChoosableFileFilter(giffilter);
  dialog.addChoosableFileFilter(jpgfilter);
  if (curdir != null) dialog.setCurrentDirectory(curdir);

  int reply = dialog.showOpenDialog(this);
  // Only Cancel is checked here; the isFile test below handles any other way the dialog can close
  // without a file.
  if (reply == JFileChooser.CANCEL_OPTION) return;

  File file = dialog.getSelectedFile();
  if (file != null && file.isFile())
  {
    // Unlike the font and text browsers, this one does not update curdir.
    getImageFileEdit().setText(file.getAbsolutePath());
  }
}

/** initConnections:
 */
private void initConnections() throws java.lang.Exception {
  // Registers the one shared handler on each of the 18 action sources. Registering a source twice
  // would make its action run twice per click.
  getGenerateButton().addActionListener(ivjEventHandler);
  getExitButton().addActionListener(ivjEventHandler);
  getFontBrowseButton().addActionListener(ivjEventHandler);
  getImageBrowseButton().addActionListener(ivjEventHandler);
  getTextBrowseButton().addActionListener(ivjEventHandler);
  getNewMenuItem().addActionListener(ivjEventHandler);
  getOpenMenuItem().addActionListener(ivjEventHandler);
  getSaveMenuItem().addActionListener(ivjEventHandler);
  getExitMenuItem().addActionListener(ivjEventHandler);
  getSaveAsMenuItem().addActionListener(ivjEventHandler);
  getPixelBox().addActionListener(ivjEventHandler);
  getCMBox().addActionListener(ivjEventHandler);
  getOutputButton().addActionListener(ivjEventHandler);
  getSaveButton().addActionListener(ivjEventHandler);
  getRetrieveButton().addActionListener(ivjEventHandler);
  getXMLFileButton().addActionListener(ivjEventHandler); 
  getPasswordItem().addActionListener(ivjEventHandler); 
  getBoundButton().addActionListener(ivjEventHandler);
} 

/**
 * initialize the class.
 */
private void initialize()
{
    // The order here sets the frame up first and then creates the whole component tree through
    // setContentPane, before the listeners are attached.
    try {
    	setName("SmartConverter");
    	// Closing does nothing by itself. Only the window listener that main adds sends a close
    	// request through confirmClose.
    	setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
    	setJMenuBar(getSmartConverterJMenuBar());
        setSize(715, 580);
        setTitle("Smart PDF Convert");
        setContentPane(getJFrameContentPane());
        initConnections();
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
    
    // Runs outside the try above, so drop targets and default values are set even if building some
    // component failed.
    setupComponent();

    try {
        // A missing icon resource throws, and the exception is swallowed, leaving the default
        // frame icon; the two message icons below fall back to null the same way.
        java.awt.Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/ATLDLG.jpg"));
        setIconImage(icon);
      } catch (Exception e) {
      }
      
    try {
        checkIcon = new ImageIcon(getClass().getResource("/images/ok.gif"));
    } catch (Exception e) {
    }

    try {
        errorIcon = new ImageIcon(getClass().getResource("/images/ErrorIcon.gif"));
    } catch (Exception e) {
    }
}

/**
 * Entry point: redirects logging if a file is given, prints the version, sets the system look and
 * feel, and shows the frame.
 */
public static void main(String[] args)
{
    try
    {
        // log to a file
        String filename = null;
        // The first argument, if present, names a log file, and both standard output and standard
        // error are redirected into it.
        if (args.length>0){
            filename = args[0];
            java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream(filename));
            System.setOut(ps);
            System.setErr(ps);
        }
        System.out.println(new Version().fetchVersion());

        // Initialize System Look and Feel
        try
        {
            // The look and feel is set before the frame is built, so its components pick it up
            // when they are created.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            System.err.println("Error loading L&F: " + exc);
        }

        SmartConverter aSmartConverter;
        aSmartConverter = new SmartConverter();

        aSmartConverter.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window asks the same Yes/No question as the Exit button.
                aSmartConverter.confirmClose(); 
            }
        });

        // Insets are read after the frame is shown, because a frame that is not yet displayable
        // reports zero insets.
        aSmartConverter.show();

        java.awt.Insets insets = aSmartConverter.getInsets();
        // The frame is enlarged by its borders so the area inside them keeps the 715x580 set in
        // initialize. For example, insets of 8, 8, 31 and 8 give a 731x619 frame.
        aSmartConverter.setSize(aSmartConverter.getWidth() + insets.left + insets.right,
                                aSmartConverter.getHeight() + insets.top + insets.bottom);
        aSmartConverter.setVisible(true);
    }
    catch (Throwable exception)
    {
        System.err.println("Exception occurred in main() of javax.swing.JFrame");
        exception.printStackTrace(System.out);
    }
}

/**
 * Resets the form and clears curfile, so the next Save uses the XML path field or falls back to
 * Save As.
 */
public void newMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    clearingFields();
    setTitle("SMART Converter");
    curfile = null;
}

public void open(File file){
    // Directories and files that do not exist are ignored without any message.
    if (file != null && file.isFile() && file.exists())
    {
      curdir = file.getParentFile();
      // The form is reset before parsing, so no values from the previous configuration remain.
      // This also sets curfile to null until the load succeeds.
      newMenuItem_ActionPerformed(null);

      try {
        // If parsing fails, the form stays cleared, curfile stays null and the title stays the
        // plain one set by New.
        readFrom(file);
        setTitle("SMART Converter - "+file.getName());
        curfile = file;
        getXMLFileEdit().setText(file.getAbsolutePath());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();  
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Message", JOptionPane.ERROR_MESSAGE, null);
        return;
      }
    }
}

/**
 * Opens a configuration chosen in a file chooser; the Retrieve button uses this too.
 */
public void openMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();
  dialog.setDialogTitle("Open");
  // setFileFilter makes the XML filter the active choice, instead of only adding it to the list.
  dialog.setFileFilter(xmlfilter);

  if (curdir != null) dialog.setCurrentDirectory(curdir);

  int reply = dialog.showOpenDialog(this);
  if (reply == JFileChooser.CANCEL_OPTION) return;

  // open itself ignores a null, missing or directory selection.
  open(dialog.getSelectedFile());
}

/**
 * Chooses the PDF path; the file is not required to exist, because generation will create it.
 */
public void outputButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();

  dialog.setDialogTitle("Save");
  dialog.addChoosableFileFilter(pdffilter);

  if (curdir != null) dialog.setCurrentDirectory(curdir);

  int reply = dialog.showSaveDialog(this);
  if (reply == JFileChooser.CANCEL_OPTION) return;

  File file = dialog.getSelectedFile();
  if (file != null)
  {
    curdir = file.getParentFile();
    // The field gets the path exactly as chosen; no .pdf extension is added.
    getOutFileEdit().setText(file.getAbsolutePath());
  }
}

/**
 * Switches the scale to Pixel and converts width and height from centimetres to pixel values,
 * skipping empty or non-numeric fields as cMBox_ActionPerformed does.
 */
public void pixelBox_ActionPerformed(ActionEvent actionEvent)
{
    if ( !getPixelBox().isSelected() ) return;
    getCMBox().setSelected(false);
    getPixelBox().setSelected(true);

    try {
        if (getWidthEdit().getText().length()>0){
            BigDecimal bd = new BigDecimal(getWidthEdit().getText());
            // Multiplying by ONE_CM turns 30 cm into 850.5.
            bd = bd.multiply(ONE_CM);
            // intValue truncates, so 850.5 becomes 850. Converting the default 842 to CM (30) and
            // back therefore gives 850, not 842.
            getWidthEdit().setText(bd.intValue()+"");
        }
    } catch (Exception ex) {
    }

    try {
        if (getHeightEdit().getText().length()>0){
            BigDecimal bd = new BigDecimal(getHeightEdit().getText());
            bd = bd.multiply(ONE_CM);
            getHeightEdit().setText(bd.intValue()+"");
        }
    } catch (Exception ex) {
    }

}

public void passwordItem_ActionPerformed(ActionEvent actionEvent)
{
    // The dialog opens showing the stored password, or an empty field when none is set.
    getPasswordDialog().getPasswordField().setText( password==null?"":password );
    
    int reply = getPasswordDialog().showDialog();
    // Only a reply equal to PasswordDialog.MROK replaces the stored password; any other reply
    // keeps it.
    if (reply == PasswordDialog.MROK){
        password = getPasswordDialog().getPasswordField().getText();
    }
}

protected void readFrom(File file) throws Exception
{
    // try-with-resources closes the stream whether or not parsing succeeds.
    try (FileInputStream fis = new FileInputStream(file)) {
        readFrom(fis);
    }
}

public void readFrom(InputStream is) throws Exception
{
    // A null stream returns without touching the form.
    if (is==null){
        return;
    }

    PDFWriter writer = new PDFWriter();
    // The input is parsed before any field changes, so a parse error leaves the form exactly as it
    // was before this call.
    writer.readFrom(is);

    getWidthEdit().setText("");
    getHeightEdit().setText("");
    getFontBold().setSelected(false);
    getPixelBox().setSelected(false);
    getCMBox().setSelected(false);

    getWidthEdit().setText(writer.getWidth()+"");
    getHeightEdit().setText(writer.getHeight()+"");
    // If the scale type is neither pixel nor CM, both radio buttons stay cleared, and getContents
    // would then write cm.
    if ("pixel".equalsIgnoreCase(writer.getScaletype())) {
         getPixelBox().setSelected(true);
         getCMBox().setSelected(false);
    }
    if ("cm".equalsIgnoreCase(writer.getScaletype())) {
         getCMBox().setSelected(true);
         getPixelBox().setSelected(false);
    }
    getLeftEdit().setText(writer.getLeftMargin()+"");
    getRightEdit().setText(writer.getRightMargin()+"");
    getTopEdit().setText(writer.getTopMargin()+"");
    getBottomEdit().setText(writer.getBottomMargin()+"");
    getSpaceEdit().setText(writer.getSpacing()+"");
    // The font path field is filled from PDFWriter.getFontFamily.
    getFontFileEdit().setText(writer.getFontFamily());
    getFontSizeEdit().setText(writer.getFontSize()+"");
    getImageFileEdit().setText(writer.getImageFile());
    getTextFileEdit().setText(writer.getInputFile());
    getLPPEdit().setText(writer.getLinesPerpage()+"");
    getOutFileEdit().setText(writer.getFileName());
    
    getFontBold().setSelected(writer.isBold());  // bold
    
    // set boundings
    getBoundDialog().clear();
    getBoundDialog().getHeaderRowsEdit().setText(writer.getHeaderRows()+"");
    getBoundDialog().getFooterRowsEdit().setText(writer.getFooterRows()+"");
    // A null wording is shown as an empty field.
    getBoundDialog().getWordingEdit().setText(writer.getExceptWording()==null?"":writer.getExceptWording());
    getBoundDialog().addAllDatas(writer.getDataBounds());
    getBoundDialog().addAllHeaders(writer.getHeaderBounds());
    getBoundDialog().addAllFooters(writer.getFooterBounds());
    // Called with a null event: if the loaded scale is CM, width and height are divided by ONE_CM
    // as in cMBox_ActionPerformed; for Pixel it returns at once.
    cMBox_ActionPerformed(null);
}

/**
 * Convenience overload that resolves the name to a File and delegates to readFrom(File).
 */
protected void readFrom(String fileName) throws Exception
{
    readFrom(new File(fileName));
}

/**
 * Retrieve behaves exactly like the Open menu item.
 */
public void retrieveButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    openMenuItem_ActionPerformed(actionEvent);
}

public void boundButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    // The dialog is non-modal, so this returns at once and the main frame stays usable.
    getBoundDialog().show();
}

/**
 * Writes the current form as XML to the given file and returns false only for a null file. An
 * exception while opening the stream propagates to the caller, which shows it.
 */
public boolean saveAs(File file) throws Exception
{
    if (file!=null){
        // Saving also moves the starting folder for the next chooser.
        curdir = file.getParentFile();
        System.out.println("saving : "+file);
        // The stream encodes the text in TIS-620, matching the encoding named in the XML header.
        PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream(file), false, "TIS-620");
        // Uses the Save All Tags check to decide whether the source and output paths are saved.
        ps.print(getContents(false));
        // PrintStream does not throw on write errors, so a true result means the file was opened
        // for writing.
        ps.close();
        return true;
    }

    return false;
}

/**
 * Asks for a new configuration path, confirms before overwriting an existing file, saves, and then
 * makes that file the current one.
 */
public void saveAsMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();
  dialog.setDialogTitle("Save As");
  dialog.setFileFilter(xmlfilter);

  if (curdir != null) dialog.setCurrentDirectory(curdir);

  int reply = dialog.showSaveDialog(this);
  if (reply == JFileChooser.CANCEL_OPTION) return;

  File file = dialog.getSelectedFile();
  if (file != null)
  {
    curdir = file.getParentFile();

    try {
      if (file.exists())
      {
        reply = JOptionPane.showConfirmDialog(this, "Over write '"+file.getAbsolutePath()+"?", "Confirm Save", JOptionPane.YES_NO_OPTION);
        // Only an explicit No cancels the overwrite.
        if (reply == JOptionPane.NO_OPTION) return;
      }

      if (saveAs(file))
      {
        // After a successful save, the title, curfile and the XML path field all point at the new
        // file.
        setTitle("SMART Converter - "+file.getName());
        curfile = file;
        getXMLFileEdit().setText(file.getAbsolutePath());
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();  
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}

/**
 * The Save button behaves exactly like the Save menu item.
 */
public void saveButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    saveMenuItem_ActionPerformed(actionEvent);
}

/**
 * Chooses the target file. With a current file and an XML field that is blank or equal to its
 * path, it saves to the current file without asking. With a different path in the field, or a path
 * but no current file, it saves there after confirming an overwrite. With neither, it falls back
 * to Save As.
 */
public void saveMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    File file = curfile;
    if (curfile != null){
        if ( getXMLFileEdit().getText().trim().length()>0 && ! getXMLFileEdit().getText().equals(curfile.getAbsolutePath()) ){
            file = new File(getXMLFileEdit().getText());
            if (file.exists()){
                int reply = JOptionPane.showConfirmDialog(this, "Over write '"+file.getAbsolutePath()+"?", "Confirm Save", JOptionPane.YES_NO_OPTION);
                if (reply == JOptionPane.NO_OPTION) return;                
            }
        }
    } else {
        if ( getXMLFileEdit().getText().trim().length()>0 ){
            file = new File(getXMLFileEdit().getText());
            if (file.exists()){
                int reply = JOptionPane.showConfirmDialog(this, "Over write '"+file.getAbsolutePath()+"?", "Confirm Save", JOptionPane.YES_NO_OPTION);
                if (reply == JOptionPane.NO_OPTION) return;                
            }
        }        
    }

    // file is null only when there is no current file and the XML path field is blank.
    if (file!=null){
        try {
            if (saveAs(file)){
                setTitle("SMART Converter - "+file.getName());
                // The XML field is left as it is, because it already holds this path or matches
                // the current file.
                curfile = file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Message", JOptionPane.ERROR_MESSAGE, null);
        }
    } else {
        saveAsMenuItem_ActionPerformed(null);
    }
}

/**
 * Makes the five path fields and the work area drop targets, then loads the default values.
 */
private void setupComponent()
{
    // Dropping a file on a path field only fills in its path; dropping one on WorkPanel loads it
    // as a configuration.
    getTextFileEdit().setDropTarget(new DropTarget(getTextFileEdit(), dropHandler));
    getFontFileEdit().setDropTarget(new DropTarget(getFontFileEdit(), dropHandler));
    getImageFileEdit().setDropTarget(new DropTarget(getImageFileEdit(), dropHandler));
    getOutFileEdit().setDropTarget(new DropTarget(getOutFileEdit(), dropHandler));
    getXMLFileEdit().setDropTarget(new DropTarget(getXMLFileEdit(), dropHandler));
    getWorkPanel().setDropTarget(new DropTarget(getWorkPanel(), dropHandler));

    clearingFields();
}

/**
 * Lets the user pick the source text file, with TXT and OUT filters offered.
 */
public void textBrowseButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
    JFileChooser dialog = new JFileChooser();
  
    dialog.setDialogTitle("Open");
    dialog.addChoosableFileFilter(txtfilter);
    dialog.addChoosableFileFilter(outfilter);
    if (curdir != null)
      dialog.setCurrentDirectory(curdir);
  
    // The reply is not checked; the field changes only when an existing regular file was selected.
    dialog.showOpenDialog(this);
  
    File file = dialog.getSelectedFile();
    if (file != null && file.isFile())
    {
      curdir = file.getParentFile();
      getTextFileEdit().setText(file.getAbsolutePath());
    }    
}

/**
 * A null name does nothing. Otherwise the file name is appended to a rundll32 command line and run
 * as an outside process.
 */
public void viewFile(String filename){
    if(filename==null) return;
    try {
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+filename);
    } catch (Throwable th) {
        // A failure to start the process is printed and not shown to the user.
        th.printStackTrace();
    } 
}

/**
 * Chooses the configuration path without saving anything; a later Save writes to the path set
 * here.
 */
public void xMLFileButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
  JFileChooser dialog = new JFileChooser();

  dialog.setDialogTitle("Save");
  dialog.addChoosableFileFilter(xmlfilter);

  if (curdir != null) dialog.setCurrentDirectory(curdir);

  int reply = dialog.showSaveDialog(this);
  if (reply == JFileChooser.CANCEL_OPTION) return;

  File file = dialog.getSelectedFile();
  if (file != null)
  {
    curdir = file.getParentFile();
    getXMLFileEdit().setText(file.getAbsolutePath());
  }
}

}
