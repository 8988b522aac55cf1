/*
 * Collects the settings for a new work space through a modal five-step dialog: an input text file
 * and a line count, a TrueType font file with size and bold flag, a background image, the work
 * space size, and a background page rendered from a PDF file at a chosen page and resolution.
 * Components are built once by lazy getters, and one event handler routes each click through a
 * connEtoC wrapper to its *_ActionPerformed method. Next and Previous move currentStep, and
 * changeStep swaps the matching step panel into the work panel. File choosers, drag and drop and
 * the open methods share the last folder and the loaded image. The public getters expose the
 * fields, and showDialog blocks until OK or Cancel stores the result it returns.
 */
package com.fs.dev.tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Step by step wizard collecting the settings of a new work space
 */
public class NewWizardDialog extends JDialog {
	/**
	 * UI modal result define
	 */
	public final static int MRUNKNOWN = 0;
	/**
	 * Stored in Result by the OK handler; showDialog returns it once the modal dialog has been
	 * disposed.
	 */
	public final static int MROK = 3;
	/**
	 * Stored by the Cancel handler. Closing the window with its close box stores neither value, so
	 * a first showing closed that way returns MRUNKNOWN.
	 */
	public final static int MRCANCEL = 4;
	/**
	 * handle drag & drop for easy to open file
	 */
	class DragDropHandler implements DropTargetListener {
		/**
		 * Drag feedback is left to the defaults; only the drop itself does any work.
		 */
		public void dragEnter(DropTargetDragEvent e) {}
		public void dragExit(DropTargetEvent e) {}
		public void dragOver(DropTargetDragEvent e) {}
		/**
		 * Fills the text field that received the drop with the path of the first dropped file.
		 * Only for the PDF field does it also render the preview at once.
		 */
		public void drop(DropTargetDropEvent e) {
			Transferable tr = e.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();

			// The drop is accepted before its data is read, so a copy or move is agreed for every
			// drop, including one that carries no file list.
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			try {
				for (int i = 0; i < flavors.length; i++) {
					// Only a file-list flavor is used. Text and other flavors are passed over and
					// leave the field as it was.
					if (flavors[i].isFlavorJavaFileListType()) {
						List files = (List) tr.getTransferData(flavors[i]);
						if(files != null && files.size() > 0){
							// Only the first file counts when several are dropped. For example,
							// dropping a.txt and b.txt together fills the field with the path of
							// a.txt.
							String pdffile = String.valueOf(files.get(0));
							// The cast holds because setupComponent installs this handler only on
							// the four file path text fields.
							JTextField text = (JTextField)e.getDropTargetContext().getComponent();
							text.setText(pdffile);
							// A path dropped on the image field is not loaded here; Next loads it
							// when it leaves step 3, because the field then differs from
							// currentImgfile.
							if(text == getPDFFileEdit()){
								openPDFFile(pdffile);
							}
						}
					}
				}
			} catch (Exception ex) {
				// A failure while reading the transfer is printed. The drop is still reported
				// complete below.
				ex.printStackTrace();
			}
			// Reported as successful whether or not a file list was found or read.
			e.dropComplete(true);
		}
		public void dropActionChanged(DropTargetDragEvent e) {}
	}
	/**
	 * *.TTF filter
	 *
	 */
	class TTFFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Serves both the Swing chooser filter and java.io.FileFilter, which share this accept
		 * signature. Folders always pass so the chooser can still open them.
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			// The extension is whatever follows the last dot.
			int i = s.lastIndexOf('.');

			// A dot as the first or the last character rejects the name, so ".ttf" and "font."
			// fail while "Arial.TTF" passes.
			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				// The case is ignored here and was already lowered above, so TTF, ttf and Ttf all
				// match.
				if (ext.equalsIgnoreCase("ttf")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			// Text the chooser shows in its filter list.
			return "*.TTF files";
		}
	}
	/**
	 * *.OUT filter
	 *
	 */
	class OUTFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Uses the same rule as the TTF filter for the out extension: "run.OUT" passes, "out" with
		 * no dot fails, and folders pass.
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("out")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			return "*.OUT files";
		}
	}
	/**
	 * *.TXT file filter
	 *
	 */
	class TXTFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Uses the same extension rule for txt: "notes.Txt" passes, ".txt" fails because its only
		 * dot is the first character.
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("txt")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			return "*.TXT files";
		}
	}
	/**
	 * *.JPG file filter
	 *
	 */
	class JPGFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Uses the same extension rule for jpg only, so "photo.jpeg" fails while "photo.JPG"
		 * passes.
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("jpg")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			return "*.JPG files";
		}
	}
	/**
	 * *.GIF file filter
	 *
	 */
	class GIFFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Uses the same extension rule for gif: "logo.gif" passes, "logo.gif.bak" fails because
		 * the text after the last dot is "bak".
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("gif")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			return "*.GIF files";
		}
	}
	/**
	 * *.PDF file filter
	 *
	 */
	class PDFFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Uses the same extension rule for pdf: "form.PDF" passes, "form." fails because nothing
		 * follows its dot.
		 */
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("pdf")) {
					return true;
				}
			}
			return false;
		}
		public String getDescription() {
			return "*.PDF files";
		}
	}
	/**
	 * *.* filter
	 *
	 */
	class ALLFileFilter extends FileFilter implements java.io.FileFilter {
		/**
		 * Accepts every file and folder with no check of the name.
		 */
		public boolean accept(File f) {
			return true;
		}
		public String getDescription() {
			return "*.* files";
		}
	}
  /**
   * Holds MRUNKNOWN until OK or Cancel stores MROK or MRCANCEL. clear and reset leave it as it is,
   * and showDialog reads it after show returns.
   */
  private int Result = MRUNKNOWN;
  private javax.swing.JPanel ivjButtonPanel = null;
  private java.awt.FlowLayout ivjButtonPanelFlowLayout = null;
  private javax.swing.JButton ivjCancelButton = null;
  private JRadioButton ivjCurrentSizeOption = null;
  private JRadioButton ivjCustomSizeOption = null;
  /**
   * One handler serves all buttons, the three size options and the window events. It is created
   * with the field, so it exists before initialize calls initConnections to register it.
   */
  IvjEventHandler ivjEventHandler = new IvjEventHandler();
  private javax.swing.JLabel ivjFontDefinitionLabel = null;
  private javax.swing.JButton ivjFontFileButton = null;
  private javax.swing.JTextField ivjFontFileEdit = null;
  private javax.swing.JTextField ivjFontSizeEdit = null;
  private JCheckBox ivjFontBold = null;
  private javax.swing.JTextField ivjHeightEdit = null;
  private javax.swing.JLabel ivjImageDefinitionLabel = null;
  private javax.swing.JButton ivjImageFileButton = null;
  private javax.swing.JLabel ivjImageLabel = null;
  private JRadioButton ivjImageSizeOption = null;
  private javax.swing.JPanel ivjJDialogContentPane = null;
  private javax.swing.JLabel ivjJLabel1 = null;
  private javax.swing.JLabel ivjJLabel10 = null;
  private javax.swing.JLabel ivjJLabel11 = null;
  private javax.swing.JLabel ivjJLabel12 = null;
  private javax.swing.JLabel ivjJLabel14 = null;
  private javax.swing.JLabel ivjJLabel15 = null;
  private javax.swing.JLabel ivjJLabel2 = null;
  private javax.swing.JLabel ivjJLabel3 = null;
  private javax.swing.JLabel ivjJLabel4 = null;
  private javax.swing.JLabel ivjJLabel5 = null;
  private javax.swing.JLabel ivjJLabel6 = null;
  private javax.swing.JLabel ivjJLabel7 = null;
  private javax.swing.JLabel ivjJLabel8 = null;
  private javax.swing.JLabel ivjJLabel9 = null;
  private javax.swing.JTextField ivjLineEdit = null;
  private javax.swing.JButton ivjNextButton = null;
  private javax.swing.JButton ivjOKButton = null;
  private javax.swing.JButton ivjPreviousButton = null;
  private javax.swing.JLabel ivjSizeDefinitionLabel = null;
  private javax.swing.JPanel ivjStepPanel1 = null;
  private javax.swing.JPanel ivjStepPanel2 = null;
  private javax.swing.JPanel ivjStepPanel3 = null;
  private javax.swing.JPanel ivjStepPanel4 = null;
  private javax.swing.JPanel ivjStepPanel5 = null;
  private javax.swing.JButton ivjTextFileButton = null;
  private javax.swing.JLabel ivjTextFileDefintionLabel = null;
  private javax.swing.JLabel ivjPDFDefinitionLabel = null;
  private javax.swing.JTextField ivjTextFileEdit = null;
  private javax.swing.JTextField ivjWidthEdit = null;
  private javax.swing.JPanel ivjWorkPanel = null;
  private javax.swing.JButton ivjPDFFileButton = null;
  private javax.swing.JTextField ivjPDFFileEdit = null;
  private javax.swing.JLabel ivjPDFImageLabel = null;
  private javax.swing.JLabel ivjJLabelPDF1 = null;
  private javax.swing.JLabel ivjJLabelPDF2 = null;
  private JPanel ivjLinePanel5 = null;
  private JLabel ivjJLabelPageNo = null;
  private JTextField ivjPageNoEdit = null;
  private java.awt.CardLayout ivjWorkPanelCardLayout = null;
  /**
   * The step shown in the work panel, 1 to 5. The Next and Previous handlers change it before
   * calling changeStep, which reads it to pick the panel.
   */
  private int currentStep = 1;
  private javax.swing.JTextField ivjImageFileEdit = null;
  /**
   * Shared by the drop targets of the four path fields; it finds the field to fill from each
   * drop's context.
   */
  DragDropHandler dropHandler = new DragDropHandler();

  /**
   * One instance of each filter, reused by every chooser the file buttons open.
   */
  TTFFileFilter  ttffilter = new TTFFileFilter();
  OUTFileFilter outfilter = new OUTFileFilter();
  TXTFileFilter  txtfilter = new TXTFileFilter();
  JPGFileFilter  jpgfilter = new JPGFileFilter();
  GIFFileFilter  giffilter = new GIFFileFilter();
  ALLFileFilter  allfilter = new ALLFileFilter();
  PDFFileFilter  pdffilter = new PDFFileFilter();

  /**
   * The last folder used, set by a chooser pick or by an opened image or PDF file. The next
   * chooser starts in it, whichever step that chooser belongs to; clear sets it back to null.
   */
  File curdir = null;
  /**
   * Path of the image last loaded by openImageFile. Next compares the image field with it to tell
   * whether the field was changed without a load.
   */
  String currentImgfile = null;
  /**
   * Path of the PDF last opened by openPDFFile.
   */
  String currentPdffile = null;
  /**
   * The last image loaded, from either an image file or a PDF page; whichever of openImageFile and
   * openPDFFile ran last wins.
   */
  Image currentImage = null;
  
  private javax.swing.JPanel ivjLinePanel1 = null;
  private javax.swing.JPanel ivjLinePanel2 = null;
  private javax.swing.JPanel ivjLinePanel3 = null;
  private javax.swing.JPanel ivjLinePanel4 = null;
  private JLabel ivjLabelResolution = null;
  private JTextField ivjResolutionEdit = null;
  
  /**
   * Routes each action by comparing its source with the component each getter returns. The
   * identity test works because the getters return the same cached instance once built. A source
   * that matches no branch does nothing.
   */
  class IvjEventHandler implements java.awt.event.ActionListener,
  java.awt.event.WindowListener {

    /**
     * Each branch calls a connEtoC wrapper, which hands any Throwable from the handler to
     * handleException.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getSource() == NewWizardDialog.this.getTextFileButton())
        connEtoC1(e);
      if (e.getSource() == NewWizardDialog.this.getPreviousButton())
        connEtoC2(e);
      if (e.getSource() == NewWizardDialog.this.getNextButton())
        connEtoC3(e);
      if (e.getSource() == NewWizardDialog.this.getOKButton())
        connEtoC4(e);
      if (e.getSource() == NewWizardDialog.this.getCancelButton())
        connEtoC5(e);
      if (e.getSource() == NewWizardDialog.this.getFontFileButton())
        connEtoC6(e);
      if (e.getSource() == NewWizardDialog.this.getCurrentSizeOption())
        connEtoC7(e);
      if (e.getSource() == NewWizardDialog.this.getImageSizeOption())
        connEtoC8(e);
      if (e.getSource() == NewWizardDialog.this.getCustomSizeOption())
        connEtoC9(e);
      if (e.getSource() == NewWizardDialog.this.getImageFileButton())
        connEtoC11(e);
      if (e.getSource() == NewWizardDialog.this.getPDFFileButton())
        connEtoC12(e);
    }

    /**
     * Window events other than opening do nothing here. The close box works through
     * DISPOSE_ON_CLOSE, set in initialize.
     */
    public void windowActivated(java.awt.event.WindowEvent e) {; }

    public void windowClosed(java.awt.event.WindowEvent e) {; }

    public void windowClosing(java.awt.event.WindowEvent e) {; }

    public void windowDeactivated(java.awt.event.WindowEvent e) {; }

    public void windowDeiconified(java.awt.event.WindowEvent e) {; }

    public void windowIconified(java.awt.event.WindowEvent e) { }

    /**
     * Acts only when the event comes from this dialog. The handler it leads to has an empty body.
     */
    public void windowOpened(java.awt.event.WindowEvent e) {
      if (e.getSource() == NewWizardDialog.this)
        connEtoC10(e);
    }
    
  }

  /**
   * Every constructor passes its arguments to JDialog and then runs initialize. initialize also
   * sets the dialog modal, so a modal argument of false has no effect once construction ends.
   */
  public NewWizardDialog() {
    super();
    initialize();
  }

  public NewWizardDialog(java.awt.Dialog owner) {
    super(owner);
    initialize();
  }

  public NewWizardDialog(java.awt.Dialog owner, String title) {
    super(owner, title);
    initialize();
  }

  public NewWizardDialog(java.awt.Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  public NewWizardDialog(java.awt.Dialog owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  public NewWizardDialog(java.awt.Frame owner) {
    super(owner);
    initialize();
  }

  public NewWizardDialog(java.awt.Frame owner, String title) {
    super(owner, title);
    initialize();
  }

  public NewWizardDialog(java.awt.Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  public NewWizardDialog(java.awt.Frame owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  /**
   * Stores the cancel result before disposing, so a blocked showDialog returns MRCANCEL.
   */
  public void cancelButton_ActionPerformed(ActionEvent actionEvent) {
    setResult(MRCANCEL);
    doDispose();
  }

  /**
   * Shows the panel for the current step and sets which navigation buttons are enabled.
   */
  public void changeStep(int step) {
    // The previous step panel is removed first, so the work panel always holds exactly one step
    // panel in its Center region.
    getWorkPanel().removeAll();
    // The panel is chosen from currentStep, which the callers have already changed. For example,
    // Next on step 2 sets it to 3, and StepPanel3 is shown.
    switch (currentStep) {
      case 1:
        getWorkPanel().add(getStepPanel1(), "Center");
        // Previous is disabled on the first step and Next on the last. Together with the range
        // checks in both handlers, this keeps currentStep between 1 and 5; OK stays enabled on
        // every step.
        getPreviousButton().setEnabled(false);
        getNextButton().setEnabled(true);
        break;
      case 2:
        getWorkPanel().add(getStepPanel2(), "Center");
        getPreviousButton().setEnabled(true);
        getNextButton().setEnabled(true);
        break;
      case 3:
        getWorkPanel().add(getStepPanel3(), "Center");
        getPreviousButton().setEnabled(true);
        getNextButton().setEnabled(true);
        break;
      case 4:
        getWorkPanel().add(getStepPanel4(), "Center");
        getPreviousButton().setEnabled(true);
        getNextButton().setEnabled(true);
        break;
      case 5:
        getWorkPanel().add(getStepPanel5(), "Center");
        getPreviousButton().setEnabled(true);
        getNextButton().setEnabled(false);
        break;
    }
    // Refreshes the work panel so the newly added step panel is laid out and painted.
    getWorkPanel().updateUI();
  }
  
  /**
   * Empties every input and preview, forgets the loaded image and folder, and puts the size choice
   * back on current size. It does not change which step panel is shown, so reset follows it with
   * changeStep.
   */
  public void clear() {
    currentStep = 1;
    currentImgfile = null;
    currentImage   = null;
    curdir = null;
    getTextFileEdit().setText("");
    getLineEdit().setText("");
    getFontFileEdit().setText("");
    getFontSizeEdit().setText("");
    getWidthEdit().setText("");
    getHeightEdit().setText("");
    getImageFileEdit().setText("");
    getPageNoEdit().setText("");
    getResolutionEdit().setText("");
    getPDFFileEdit().setText("");
    
    // Both previews are dropped so an old picture does not appear for the next work space.
    getImageLabel().setIcon(null);
    getImageLabel().updateUI();
    getPDFImageLabel().setIcon(null);
    getPDFImageLabel().updateUI();
    
    // Same three selections as currentSizeOption_ActionPerformed, because the options are not
    // grouped and must be set one by one.
    getCurrentSizeOption().setSelected(true);
    getImageSizeOption().setSelected(false);
    getCustomSizeOption().setSelected(false);

    // Width and height stay locked unless the custom size option is chosen.
    getWidthEdit().setEnabled(false);
    getHeightEdit().setEnabled(false);
  }

  /**
   * Each connEtoC wrapper calls one handler and passes any Throwable, errors included, to
   * handleException, so nothing thrown by a handler leaves the event dispatch here.
   */
  private void connEtoC1(java.awt.event.ActionEvent event) {
    try {
      this.textFileButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  /**
   * Bridges the window-opened event to newWizardDialog_WindowOpened under the same catch.
   */
  private void connEtoC10(java.awt.event.WindowEvent event) {
    try {
      this.newWizardDialog_WindowOpened(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC11(java.awt.event.ActionEvent event) {
    try {
      this.imageFileButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC12(java.awt.event.ActionEvent event) {
    try {
      this.pdfFileButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC2(java.awt.event.ActionEvent event) {
    try {
      this.previousButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC3(java.awt.event.ActionEvent event) {
    try {
      this.nextButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC4(java.awt.event.ActionEvent event) {
    try {
      this.oKButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC5(java.awt.event.ActionEvent event) {
    try {
      this.cancelButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC6(java.awt.event.ActionEvent event) {
    try {
      this.fontFileButton_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC7(java.awt.event.ActionEvent event) {
    try {
      this.currentSizeOption_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC8(java.awt.event.ActionEvent event) {
    try {
      this.imageSizeOption_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoC9(java.awt.event.ActionEvent event) {
    try {
      this.customSizeOption_ActionPerformed(event);
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }

  private void connEtoW2(java.awt.event.WindowEvent event) {
    try {
      this.doDispose();
      this.dispose();
    } catch (java.lang.Throwable ivjExc) {
      this.handleException(ivjExc);
    }
  }
  
  /**
   * The size options are not in a ButtonGroup, so each option handler sets all three selections
   * itself to keep exactly one on.
   */
  public void currentSizeOption_ActionPerformed(ActionEvent actionEvent) {
    getCurrentSizeOption().setSelected(true);
    getImageSizeOption().setSelected(false);
    getCustomSizeOption().setSelected(false);

    // Current size needs no typed values, so width and height are locked.
    getWidthEdit().setEnabled(false);
    getHeightEdit().setEnabled(false);
  }

  /**
   * Custom size unlocks the width and height fields and moves the focus to width so the user can
   * type at once.
   */
  public void customSizeOption_ActionPerformed(ActionEvent actionEvent) {
    getCurrentSizeOption().setSelected(false);
    getImageSizeOption().setSelected(false);
    getCustomSizeOption().setSelected(true);

    getWidthEdit().setEnabled(true);
    getHeightEdit().setEnabled(true);
    getWidthEdit().requestFocus();
  }
  
  /**
   * Only disposes the dialog; the OK and Cancel handlers store the result first, so showDialog
   * finds it.
   */
  private void doDispose() {
    this.dispose();
  }
  
  /**
   * Opens a chooser with the TTF filter, starting in curdir. The reply is not checked; the
   * selection is used only when it is a regular file, and it then sets curdir and the font field.
   */
  public void fontFileButton_ActionPerformed(ActionEvent actionEvent) {
    JFileChooser dialog = new JFileChooser();
    dialog.setDialogTitle("Open");
    dialog.addChoosableFileFilter(ttffilter);
    if (curdir != null) {
      dialog.setCurrentDirectory(curdir);
    }
    dialog.showOpenDialog(NewWizardDialog.this);
    File file = dialog.getSelectedFile();
    // isFile rejects a null pick, a folder and a path that does not exist.
    if (file != null && file.isFile()) {
      curdir = file.getParentFile();
      getFontFileEdit().setText(file.getAbsolutePath());
    }
  }

  static void getBuilderData() { }
  
  /**
   * Built once. The field is assigned before the nested getButtonPanel calls, so those calls
   * return this panel and do not start a new one. The buttons sit right-aligned in the order
   * Previous, Next, OK, Cancel.
   */
  private javax.swing.JPanel getButtonPanel() {
    if (ivjButtonPanel == null) {
      try {
        ivjButtonPanel = new javax.swing.JPanel();
        ivjButtonPanel.setName("ButtonPanel");
        ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
        // The names passed here are constraints that FlowLayout does not use; the order of the add
        // calls alone sets the button order.
        getButtonPanel().add(getPreviousButton(), getPreviousButton().getName());
        getButtonPanel().add(getNextButton(), getNextButton().getName());
        getButtonPanel().add(getOKButton(), getOKButton().getName());
        getButtonPanel().add(getCancelButton(), getCancelButton().getName());
        ivjButtonPanel.setBorder((new javax.swing.border.EtchedBorder()));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjButtonPanel;
  }

  /**
   * Returns a new right-aligned layout on every call. The local variable shadows the field of the
   * same name.
   */
  private java.awt.FlowLayout getButtonPanelFlowLayout() {
    java.awt.FlowLayout ivjButtonPanelFlowLayout = null;
    try {
      ivjButtonPanelFlowLayout = new java.awt.FlowLayout();
      ivjButtonPanelFlowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjButtonPanelFlowLayout;
  }

  private javax.swing.JButton getCancelButton() {
    if (ivjCancelButton == null) {
      try {
        ivjCancelButton = new javax.swing.JButton();
        ivjCancelButton.setName("CancelButton");
        ivjCancelButton.setText("Cancel");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCancelButton;
  }

  /**
   * Starts selected, matching the default size choice that clear and reset restore.
   */
  public javax.swing.JRadioButton getCurrentSizeOption() {
    if (ivjCurrentSizeOption == null) {
      try {
        ivjCurrentSizeOption = new javax.swing.JRadioButton();
        ivjCurrentSizeOption.setName("CurrentSizeOption");
        ivjCurrentSizeOption.setSelected(true);
        ivjCurrentSizeOption.setText("Current Size (width,height)");
        ivjCurrentSizeOption.setBounds(45, 107, 256, 22);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCurrentSizeOption;
  }

  public javax.swing.JRadioButton getCustomSizeOption() {
    if (ivjCustomSizeOption == null) {
      try {
        ivjCustomSizeOption = new javax.swing.JRadioButton();
        ivjCustomSizeOption.setName("CustomSizeOption");
        ivjCustomSizeOption.setText("Custom Size");
        ivjCustomSizeOption.setBounds(45, 167, 263, 22);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjCustomSizeOption;
  }

  private javax.swing.JLabel getFontDefinitionLabel() {
    if (ivjFontDefinitionLabel == null) {
      try {
        ivjFontDefinitionLabel = new javax.swing.JLabel();
        ivjFontDefinitionLabel.setName("FontDefinitionLabel");
        ivjFontDefinitionLabel.setText("Font Definition");
        ivjFontDefinitionLabel.setBounds(20, 17, 125, 14);
        ivjFontDefinitionLabel.setForeground(java.awt.SystemColor.blue);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontDefinitionLabel;
  }

  private javax.swing.JButton getFontFileButton() {
    if (ivjFontFileButton == null) {
      try {
        ivjFontFileButton = new javax.swing.JButton();
        ivjFontFileButton.setName("FontFileButton");
        ivjFontFileButton.setText("...");
        ivjFontFileButton.setBounds(282, 125, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontFileButton;
  }

  /**
   * Public, exposing the chosen font path. setupComponent also makes it a drop target.
   */
  public javax.swing.JTextField getFontFileEdit() {
    if (ivjFontFileEdit == null) {
      try {
        ivjFontFileEdit = new javax.swing.JTextField();
        ivjFontFileEdit.setName("FontFileEdit");
        ivjFontFileEdit.setBounds(80, 127, 200, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontFileEdit;
  }

  /**
   * Holds the font size exactly as typed; nothing here checks or parses it.
   */
  public javax.swing.JTextField getFontSizeEdit() {
    if (ivjFontSizeEdit == null) {
      try {
        ivjFontSizeEdit = new javax.swing.JTextField();
        ivjFontSizeEdit.setName("FontSizeEdit");
        ivjFontSizeEdit.setBounds(80, 156, 55, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontSizeEdit;
  }

  /**
   * Page number read by loadPdf. A blank field means page 0; any other text must parse as an int.
   */
  public javax.swing.JTextField getPageNoEdit() {
    if (ivjPageNoEdit == null) {
      try {
        ivjPageNoEdit = new javax.swing.JTextField();
        ivjPageNoEdit.setName("PageNoEdit");
        ivjPageNoEdit.setBounds(80, 98, 55, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPageNoEdit;
  }
  
  /**
   * Bold flag for the font chosen in step 2.
   */
  public JCheckBox getFontBold() {
    if (ivjFontBold == null) {
      try {
        ivjFontBold = new javax.swing.JCheckBox();
        ivjFontBold.setName("FontBold");
        ivjFontBold.setBounds(150, 156, 55, 20);
        ivjFontBold.setText("Bold");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjFontBold;
  }

  /**
   * Starts disabled, like the width field, because current size is the default option.
   */
  public javax.swing.JTextField getHeightEdit() {
    if (ivjHeightEdit == null) {
      try {
        ivjHeightEdit = new javax.swing.JTextField();
        ivjHeightEdit.setName("HeightEdit");
        ivjHeightEdit.setBounds(240, 193, 70, 20);
        ivjHeightEdit.setEnabled(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjHeightEdit;
  }

  private javax.swing.JLabel getImageDefinitionLabel() {
    if (ivjImageDefinitionLabel == null) {
      try {
        ivjImageDefinitionLabel = new javax.swing.JLabel();
        ivjImageDefinitionLabel.setName("ImageDefinitionLabel");
        ivjImageDefinitionLabel.setText("Image Background");
        ivjImageDefinitionLabel.setBounds(20, 17, 129, 14);
        ivjImageDefinitionLabel.setForeground(java.awt.SystemColor.blue);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageDefinitionLabel;
  }

  private javax.swing.JLabel getPDFDefinitionLabel() {
    if (ivjPDFDefinitionLabel == null) {
      try {
        ivjPDFDefinitionLabel = new javax.swing.JLabel();
        ivjPDFDefinitionLabel.setName("PDFDefinitionLabel");
        ivjPDFDefinitionLabel.setText("Background Template");
        ivjPDFDefinitionLabel.setBounds(20, 17, 129, 14);
        ivjPDFDefinitionLabel.setForeground(java.awt.SystemColor.blue);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPDFDefinitionLabel;
  }
  
  private javax.swing.JButton getImageFileButton() {
    if (ivjImageFileButton == null) {
      try {
        ivjImageFileButton = new javax.swing.JButton();
        ivjImageFileButton.setName("ImageFileButton");
        ivjImageFileButton.setText("...");
        ivjImageFileButton.setBounds(282, 125, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageFileButton;
  }

  private javax.swing.JButton getPDFFileButton() {
    if (ivjPDFFileButton == null) {
      try {
        ivjPDFFileButton = new javax.swing.JButton();
        ivjPDFFileButton.setName("PDFFileButton");
        ivjPDFFileButton.setText("...");
        ivjPDFFileButton.setBounds(282, 125, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPDFFileButton;
  }
  
  /**
   * Image path, filled by the chooser, by a drop and by openImageFile. Next reads it when leaving
   * step 3.
   */
  public javax.swing.JTextField getImageFileEdit() {
    if (ivjImageFileEdit == null) {
      try {
        ivjImageFileEdit = new javax.swing.JTextField();
        ivjImageFileEdit.setName("ImageFileEdit");
        ivjImageFileEdit.setBounds(80, 127, 200, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageFileEdit;
  }

  /**
   * PDF path, filled by the chooser, by a drop and by openPDFFile. A drop here renders the preview
   * at once.
   */
  public javax.swing.JTextField getPDFFileEdit() {
    if (ivjPDFFileEdit == null) {
      try {
        ivjPDFFileEdit = new javax.swing.JTextField();
        ivjPDFFileEdit.setName("PDFFileEdit");
        ivjPDFFileEdit.setBounds(80, 127, 200, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPDFFileEdit;
  }
  
  /**
   * Its 100 by 60 bounds set the preview size, because openImageFile scales the image to this
   * label's size.
   */
  private javax.swing.JLabel getImageLabel() {
    if (ivjImageLabel == null) {
      try {
        ivjImageLabel = new javax.swing.JLabel();
        ivjImageLabel.setName("ImageLabel");
        ivjImageLabel.setText("");
        ivjImageLabel.setBounds(80, 155, 100, 60);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageLabel;
  }

  /**
   * Same 100 by 60 preview box for the rendered PDF page. openPDFFile scales the page to it.
   */
  private javax.swing.JLabel getPDFImageLabel() {
    if (ivjPDFImageLabel == null) {
      try {
        ivjPDFImageLabel = new javax.swing.JLabel();
        ivjPDFImageLabel.setName("PDFImageLabel");
        ivjPDFImageLabel.setText("");
        ivjPDFImageLabel.setBounds(80, 155, 100, 60);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPDFImageLabel;
  }
  
  /**
   * Its text is rewritten with the loaded size, for example "Image Size (800,600)". reset puts
   * back "Image Size" and disables the option until an image or page is loaded.
   */
  public javax.swing.JRadioButton getImageSizeOption() {
    if (ivjImageSizeOption == null) {
      try {
        ivjImageSizeOption = new javax.swing.JRadioButton();
        ivjImageSizeOption.setName("ImageSizeOption");
        ivjImageSizeOption.setText("Image Size (width,height)");
        ivjImageSizeOption.setBounds(45, 137, 267, 22);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjImageSizeOption;
  }

  /**
   * The step panels live in the work panel at the center, and the navigation buttons sit in the
   * south region.
   */
  private javax.swing.JPanel getJDialogContentPane() {
    if (ivjJDialogContentPane == null) {
      try {
        ivjJDialogContentPane = new javax.swing.JPanel();
        ivjJDialogContentPane.setName("JDialogContentPane");
        ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
        getJDialogContentPane().add(getWorkPanel(), "Center");
        getJDialogContentPane().add(getButtonPanel(), "South");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJDialogContentPane;
  }


  private javax.swing.JLabel getJLabel1() {
    if (ivjJLabel1 == null) {
      try {
        ivjJLabel1 = new javax.swing.JLabel();
        ivjJLabel1.setName("JLabel1");
        ivjJLabel1.setText("Width : ");
        ivjJLabel1.setBounds(65, 197, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel1;
  }

  private javax.swing.JLabel getJLabel10() {
    if (ivjJLabel10 == null) {
      try {
        ivjJLabel10 = new javax.swing.JLabel();
        ivjJLabel10.setName("JLabel10");
        ivjJLabel10.setText("Height : ");
        ivjJLabel10.setBounds(189, 197, 48, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel10;
  }

  private javax.swing.JLabel getJLabel11() {
    if (ivjJLabel11 == null) {
      try {
        ivjJLabel11 = new javax.swing.JLabel();
        ivjJLabel11.setName("JLabel11");
        ivjJLabel11.setText("Specified back ground image using in work space");
        ivjJLabel11.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel11.setBounds(35, 47, 317, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel11;
  }

  private javax.swing.JLabel getJLabelPDF1() {
    if (ivjJLabelPDF1 == null) {
      try {
        ivjJLabelPDF1 = new javax.swing.JLabel();
        ivjJLabelPDF1.setName("JLabelPDF1");
        ivjJLabelPDF1.setText("Specified template back ground using PDF page");
        ivjJLabelPDF1.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabelPDF1.setBounds(35, 47, 317, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabelPDF1;
  }
  
  private javax.swing.JLabel getJLabel12() {
    if (ivjJLabel12 == null) {
      try {
        ivjJLabel12 = new javax.swing.JLabel();
        ivjJLabel12.setName("JLabel12");
        ivjJLabel12.setText("File : ");
        ivjJLabel12.setBounds(35, 132, 40, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel12;
  }

  private javax.swing.JLabel getJLabelPDF2() {
    if (ivjJLabelPDF2 == null) {
      try {
        ivjJLabelPDF2 = new javax.swing.JLabel();
        ivjJLabelPDF2.setName("JLabelPDF2");
        ivjJLabelPDF2.setText("File : ");
        ivjJLabelPDF2.setBounds(35, 132, 40, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabelPDF2;
  }

  private javax.swing.JLabel getJLabel14() {
    if (ivjJLabel14 == null) {
      try {
        ivjJLabel14 = new javax.swing.JLabel();
        ivjJLabel14.setName("JLabel14");
        ivjJLabel14.setText("Specified the size of dimension using width and");
        ivjJLabel14.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel14.setBounds(35, 47, 281, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel14;
  }

  private javax.swing.JLabel getJLabel15() {
    if (ivjJLabel15 == null) {
      try {
        ivjJLabel15 = new javax.swing.JLabel();
        ivjJLabel15.setName("JLabel15");
        ivjJLabel15.setText("height of work space (width,height)");
        ivjJLabel15.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel15.setBounds(35, 73, 249, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel15;
  }

  private javax.swing.JLabel getJLabel2() {
    if (ivjJLabel2 == null) {
      try {
        ivjJLabel2 = new javax.swing.JLabel();
        ivjJLabel2.setName("JLabel2");
        // First of the two lines of step 1 text; getJLabel3 continues it 26 pixels lower.
        ivjJLabel2.setText("Specified input text file in order to read and");
        ivjJLabel2.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel2.setBounds(35, 47, 282, 25);
        ivjJLabel2.setHorizontalAlignment(SwingConstants.LEFT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel2;
  }

  private javax.swing.JLabel getJLabel3() {
    if (ivjJLabel3 == null) {
      try {
        ivjJLabel3 = new javax.swing.JLabel();
        ivjJLabel3.setName("JLabel3");
        ivjJLabel3.setText("auto generate contents into work space");
        ivjJLabel3.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel3.setBounds(35, 73, 259, 25);
        ivjJLabel3.setHorizontalAlignment(SwingConstants.LEFT);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel3;
  }

  private javax.swing.JLabel getJLabel4() {
    if (ivjJLabel4 == null) {
      try {
        ivjJLabel4 = new javax.swing.JLabel();
        ivjJLabel4.setName("JLabel4");
        ivjJLabel4.setText("File : ");
        ivjJLabel4.setBounds(35, 132, 40, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel4;
  }

  private javax.swing.JLabel getJLabel5() {
    if (ivjJLabel5 == null) {
      try {
        ivjJLabel5 = new javax.swing.JLabel();
        ivjJLabel5.setName("JLabel5");
        ivjJLabel5.setText("Number Of Lines Reading : ");
        ivjJLabel5.setBounds(35, 162, 153, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel5;
  }

  private javax.swing.JLabel getJLabel6() {
    if (ivjJLabel6 == null) {
      try {
        ivjJLabel6 = new javax.swing.JLabel();
        ivjJLabel6.setName("JLabel6");
        // First line of the step 2 text; getJLabel7 continues it below.
        ivjJLabel6.setText("Specified true type font family file name and");
        ivjJLabel6.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel6.setBounds(35, 47, 256, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel6;
  }

  private javax.swing.JLabel getJLabel7() {
    if (ivjJLabel7 == null) {
      try {
        ivjJLabel7 = new javax.swing.JLabel();
        ivjJLabel7.setName("JLabel7");
        ivjJLabel7.setText("font size using in work space");
        ivjJLabel7.setVerticalAlignment(SwingConstants.TOP);
        ivjJLabel7.setBounds(35, 73, 250, 25);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel7;
  }

  private javax.swing.JLabel getJLabel8() {
    if (ivjJLabel8 == null) {
      try {
        ivjJLabel8 = new javax.swing.JLabel();
        ivjJLabel8.setName("JLabel8");
        ivjJLabel8.setText("File : ");
        ivjJLabel8.setBounds(35, 132, 40, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel8;
  }

  private javax.swing.JLabel getJLabel9() {
    if (ivjJLabel9 == null) {
      try {
        ivjJLabel9 = new javax.swing.JLabel();
        ivjJLabel9.setName("JLabel9");
        ivjJLabel9.setText("Size : ");
        ivjJLabel9.setBounds(35, 162, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabel9;
  }

  private javax.swing.JLabel getJLabelPageNo() {
    if (ivjJLabelPageNo == null) {
      try {
        ivjJLabelPageNo = new javax.swing.JLabel();
        ivjJLabelPageNo.setName("JLabelPageNo");
        ivjJLabelPageNo.setText("Page : ");
        ivjJLabelPageNo.setBounds(35, 104, 45, 14);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjJLabelPageNo;
  }
  
  /**
   * Number of lines to read, kept as typed with no parsing here.
   */
  public javax.swing.JTextField getLineEdit() {
    if (ivjLineEdit == null) {
      try {
        ivjLineEdit = new javax.swing.JTextField();
        ivjLineEdit.setName("LineEdit");
        ivjLineEdit.setBounds(200, 156, 77, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLineEdit;
  }
  
  /**
   * A bordered panel 2 pixels high, drawn as a rule under the step heading. Each step panel gets
   * its own, because a component can sit in only one container.
   */
  private javax.swing.JPanel getLinePanel1() {
    if (ivjLinePanel1 == null) {
      try {
        ivjLinePanel1 = new javax.swing.JPanel();
        ivjLinePanel1.setName("LinePanel1");
        ivjLinePanel1.setLayout(null);
        ivjLinePanel1.setBounds(20, 36, 310, 2);
        getLinePanel1().setBorder(new LineBorder(java.awt.SystemColor.gray));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinePanel1;
  }

  private javax.swing.JPanel getLinePanel2() {
    if (ivjLinePanel2 == null) {
      try {
        ivjLinePanel2 = new javax.swing.JPanel();
        ivjLinePanel2.setName("LinePanel2");
        ivjLinePanel2.setLayout(null);
        ivjLinePanel2.setBounds(20, 36, 310, 2);
        getLinePanel2().setBorder(new LineBorder(java.awt.SystemColor.gray));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinePanel2;
  }

  private javax.swing.JPanel getLinePanel3() {
    if (ivjLinePanel3 == null) {
      try {
        ivjLinePanel3 = new javax.swing.JPanel();
        ivjLinePanel3.setName("LinePanel3");
        ivjLinePanel3.setLayout(null);
        ivjLinePanel3.setBounds(20, 36, 310, 2);
        getLinePanel3().setBorder(new LineBorder(java.awt.SystemColor.gray));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinePanel3;
  }

  private javax.swing.JPanel getLinePanel5() {
    if (ivjLinePanel5 == null) {
      try {
        ivjLinePanel5 = new javax.swing.JPanel();
        ivjLinePanel5.setName("LinePanel5");
        ivjLinePanel5.setLayout(null);
        ivjLinePanel5.setBounds(20, 36, 310, 2);
        getLinePanel5().setBorder(new LineBorder(java.awt.SystemColor.gray));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinePanel5;
  }
  
  private javax.swing.JPanel getLinePanel4() {
    if (ivjLinePanel4 == null) {
      try {
        ivjLinePanel4 = new javax.swing.JPanel();
        ivjLinePanel4.setName("LinePanel4");
        ivjLinePanel4.setLayout(null);
        ivjLinePanel4.setBounds(20, 36, 310, 2);
        getLinePanel4().setBorder(new LineBorder(java.awt.SystemColor.gray));
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjLinePanel4;
  }
  
  private javax.swing.JButton getNextButton() {
    if (ivjNextButton == null) {
      try {
        ivjNextButton = new javax.swing.JButton();
        ivjNextButton.setName("NextButton");
        ivjNextButton.setText("  >>  ");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjNextButton;
  }

  private javax.swing.JButton getOKButton() {
    if (ivjOKButton == null) {
      try {
        ivjOKButton = new javax.swing.JButton();
        ivjOKButton.setName("OKButton");
        ivjOKButton.setText("  OK  ");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjOKButton;
  }

  /**
   * Starts disabled because the dialog opens on step 1.
   */
  private javax.swing.JButton getPreviousButton() {
    if (ivjPreviousButton == null) {
      try {
        ivjPreviousButton = new javax.swing.JButton();
        ivjPreviousButton.setName("PreviousButton");
        ivjPreviousButton.setText("  <<   ");
        ivjPreviousButton.setEnabled(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjPreviousButton;
  }

  private int getResult() {
    return Result;
  }

  private javax.swing.JLabel getSizeDefinitionLabel() {
    if (ivjSizeDefinitionLabel == null) {
      try {
        ivjSizeDefinitionLabel = new javax.swing.JLabel();
        ivjSizeDefinitionLabel.setName("SizeDefinitionLabel");
        ivjSizeDefinitionLabel.setText("Size of Dimension");
        ivjSizeDefinitionLabel.setBounds(20, 17, 136, 14);
        ivjSizeDefinitionLabel.setForeground(java.awt.SystemColor.blue);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjSizeDefinitionLabel;
  }

  /**
   * Step 1, the input text file and line count. The panel uses a null layout, so each child's
   * setBounds places it and the names passed to add are ignored. The bounds given to the panel
   * itself are replaced by the work panel's BorderLayout when the panel is shown.
   */
  private javax.swing.JPanel getStepPanel1() {
    if (ivjStepPanel1 == null) {
      try {
        ivjStepPanel1 = new javax.swing.JPanel();
        ivjStepPanel1.setName("StepPanel1");
        ivjStepPanel1.setLayout(null);
        ivjStepPanel1.setBounds(512, 18, 346, 198);
        getStepPanel1().add(getTextFileDefintionLabel(), getTextFileDefintionLabel().getName());
        getStepPanel1().add(getJLabel2(), getJLabel2().getName());
        getStepPanel1().add(getJLabel3(), getJLabel3().getName());
        getStepPanel1().add(getJLabel4(), getJLabel4().getName());
        getStepPanel1().add(getJLabel5(), getJLabel5().getName());
        getStepPanel1().add(getTextFileEdit(), getTextFileEdit().getName());
        getStepPanel1().add(getTextFileButton(), getTextFileButton().getName());
        getStepPanel1().add(getLineEdit(), getLineEdit().getName());
        getStepPanel1().add(getLinePanel1(),getLinePanel1().getName());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStepPanel1;
  }

  /**
   * Step 2: the font file with its chooser button, the size field and the bold box, all at
   * absolute positions.
   */
  private javax.swing.JPanel getStepPanel2() {
    if (ivjStepPanel2 == null) {
      try {
        ivjStepPanel2 = new javax.swing.JPanel();
        ivjStepPanel2.setName("StepPanel2");
        ivjStepPanel2.setLayout(null);
        ivjStepPanel2.setBounds(515, 227, 331, 208);
        getStepPanel2().add(getFontDefinitionLabel(), getFontDefinitionLabel().getName());
        getStepPanel2().add(getJLabel6(), getJLabel6().getName());
        getStepPanel2().add(getJLabel7(), getJLabel7().getName());
        getStepPanel2().add(getJLabel8(), getJLabel8().getName());
        getStepPanel2().add(getJLabel9(), getJLabel9().getName());
        getStepPanel2().add(getFontFileEdit(), getFontFileEdit().getName());
        getStepPanel2().add(getFontFileButton(), getFontFileButton().getName());
        getStepPanel2().add(getFontSizeEdit(), getFontSizeEdit().getName());
        getStepPanel2().add(getFontBold(), getFontBold().getName());
        getStepPanel2().add(getLinePanel2(),getLinePanel2().getName());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStepPanel2;
  }

  /**
   * Step 3: the background image path, its chooser button and the preview label that openImageFile
   * fills.
   */
  private javax.swing.JPanel getStepPanel3() {
    if (ivjStepPanel3 == null) {
      try {
        ivjStepPanel3 = new javax.swing.JPanel();
        ivjStepPanel3.setName("StepPanel3");
        ivjStepPanel3.setLayout(null);
        ivjStepPanel3.setBounds(25, 419, 376, 235);
        getStepPanel3().add(getImageDefinitionLabel(), getImageDefinitionLabel().getName());
        getStepPanel3().add(getJLabel11(), getJLabel11().getName());
        getStepPanel3().add(getJLabel12(), getJLabel12().getName());
        getStepPanel3().add(getImageFileEdit(), getImageFileEdit().getName());
        getStepPanel3().add(getImageFileButton(), getImageFileButton().getName());
        getStepPanel3().add(getImageLabel(), getImageLabel().getName());
        getStepPanel3().add(getLinePanel3(),getLinePanel3().getName());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStepPanel3;
  }

  /**
   * Not wrapped in a try like the other getters and given no name, so getStepPanel5 passes null as
   * its constraint, which the null layout ignores.
   */
  private JLabel getResolutionLabel() {
      if (ivjLabelResolution == null) {
          ivjLabelResolution = new JLabel();
          ivjLabelResolution.setText("Resolution : ");
          ivjLabelResolution.setLocation(new java.awt.Point(150,104));
          ivjLabelResolution.setSize(new java.awt.Dimension(75,16));
      }
      return ivjLabelResolution;
  }
  
  /**
   * Resolution for the PDF page. A blank field keeps the converter's own resolution in loadPdf;
   * other text must parse as an int.
   */
  public JTextField getResolutionEdit() {
      if (ivjResolutionEdit == null) {
          try {
              ivjResolutionEdit = new javax.swing.JTextField();
              ivjResolutionEdit.setName("ResolutionEdit");
              ivjResolutionEdit.setBounds(225,98,55,20);
          } catch (java.lang.Throwable ivjExc) {
              handleException(ivjExc);
          }
      }
      return ivjResolutionEdit;
  }
  
  /**
   * Step 5, the PDF template: file path and button, page number, resolution and preview. The page
   * and resolution fields are read each time loadPdf runs, so they must be set before a file is
   * chosen or dropped.
   */
  private javax.swing.JPanel getStepPanel5() {
    if (ivjStepPanel5 == null) {
      try {
        ivjStepPanel5 = new javax.swing.JPanel();
        ivjStepPanel5.setName("StepPanel5");
        ivjStepPanel5.setLayout(null);
        ivjStepPanel5.setBounds(25, 419, 376, 235);
        getStepPanel5().add(getPDFDefinitionLabel(), getPDFDefinitionLabel().getName());
        getStepPanel5().add(getJLabelPDF1(), getJLabelPDF1().getName());
        getStepPanel5().add(getJLabelPDF2(), getJLabelPDF2().getName());
        getStepPanel5().add(getJLabelPageNo(),getJLabelPageNo().getName());
        getStepPanel5().add(getPageNoEdit(),getPageNoEdit().getName());
        getStepPanel5().add(getResolutionLabel(),getResolutionLabel().getName());
        getStepPanel5().add(getResolutionEdit(),getResolutionEdit().getName());
        getStepPanel5().add(getPDFFileEdit(), getPDFFileEdit().getName());
        getStepPanel5().add(getPDFFileButton(), getPDFFileButton().getName());
        getStepPanel5().add(getPDFImageLabel(), getPDFImageLabel().getName());
        getStepPanel5().add(getLinePanel5(),getLinePanel5().getName());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStepPanel5;
  }
  
  /**
   * Step 4: the three size options and the width and height fields, which only the custom option
   * enables.
   */
  private javax.swing.JPanel getStepPanel4() {
    if (ivjStepPanel4 == null) {
      try {
        ivjStepPanel4 = new javax.swing.JPanel();
        ivjStepPanel4.setName("StepPanel4");
        ivjStepPanel4.setLayout(null);
        ivjStepPanel4.setBounds(429, 500, 339, 254);
        getStepPanel4().add(getSizeDefinitionLabel(), getSizeDefinitionLabel().getName());
        getStepPanel4().add(getJLabel14(), getJLabel14().getName());
        getStepPanel4().add(getJLabel15(), getJLabel15().getName());
        getStepPanel4().add(getCurrentSizeOption(), getCurrentSizeOption().getName());
        getStepPanel4().add(getImageSizeOption(), getImageSizeOption().getName());
        getStepPanel4().add(getCustomSizeOption(), getCustomSizeOption().getName());
        getStepPanel4().add(getJLabel1(), getJLabel1().getName());
        getStepPanel4().add(getWidthEdit(), getWidthEdit().getName());
        getStepPanel4().add(getJLabel10(), getJLabel10().getName());
        getStepPanel4().add(getHeightEdit(), getHeightEdit().getName());
        getStepPanel4().add(getLinePanel4(),getLinePanel4().getName());
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjStepPanel4;
  }

  private javax.swing.JButton getTextFileButton() {
    if (ivjTextFileButton == null) {
      try {
        ivjTextFileButton = new javax.swing.JButton();
        ivjTextFileButton.setName("TextFileButton");
        ivjTextFileButton.setText("...");
        ivjTextFileButton.setBounds(282, 125, 32, 23);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTextFileButton;
  }

  private javax.swing.JLabel getTextFileDefintionLabel() {
    if (ivjTextFileDefintionLabel == null) {
      try {
        ivjTextFileDefintionLabel = new javax.swing.JLabel();
        ivjTextFileDefintionLabel.setName("TextFileDefintionLabel");
        ivjTextFileDefintionLabel.setText("Input Text File");
        ivjTextFileDefintionLabel.setBounds(20, 17, 89, 16);
        ivjTextFileDefintionLabel.setForeground(java.awt.SystemColor.blue);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTextFileDefintionLabel;
  }
  
  /**
   * Input text path, filled by the chooser or by a drop through setupComponent.
   */
  public javax.swing.JTextField getTextFileEdit() {
    if (ivjTextFileEdit == null) {
      try {
        ivjTextFileEdit = new javax.swing.JTextField();
        ivjTextFileEdit.setName("TextFileEdit");
        ivjTextFileEdit.setBounds(80, 127, 200, 20);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjTextFileEdit;
  }

  public javax.swing.JTextField getWidthEdit() {
    if (ivjWidthEdit == null) {
      try {
        ivjWidthEdit = new javax.swing.JTextField();
        ivjWidthEdit.setName("WidthEdit");
        ivjWidthEdit.setBounds(115, 194, 70, 20);
        ivjWidthEdit.setEnabled(false);
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWidthEdit;
  }

  /**
   * The CardLayout set first is replaced by the BorderLayout two lines below. Each step is
   * therefore shown by changeStep swapping the single Center child. Step 1 is added at build time,
   * matching the starting value of currentStep.
   */
  private javax.swing.JPanel getWorkPanel() {
    if (ivjWorkPanel == null) {
      try {
        ivjWorkPanel = new javax.swing.JPanel();
        ivjWorkPanel.setName("WorkPanel");
        ivjWorkPanel.setLayout(getWorkPanelCardLayout());
        ivjWorkPanel.setBorder((new javax.swing.border.EtchedBorder()));
        ivjWorkPanel.setLayout(new BorderLayout());
        getWorkPanel().add(getStepPanel1(), "Center");
      } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return ivjWorkPanel;
  }

  /**
   * Builds a CardLayout with 5-pixel gaps, which getWorkPanel replaces straight away.
   */
  private java.awt.CardLayout getWorkPanelCardLayout() {
    java.awt.CardLayout ivjWorkPanelCardLayout = null;
    try {
      ivjWorkPanelCardLayout = new java.awt.CardLayout();
      ivjWorkPanelCardLayout.setVgap(5);
      ivjWorkPanelCardLayout.setHgap(5);
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    return ivjWorkPanelCardLayout;
  }

  /**
   * Receives every Throwable caught by the getters, initialize and the connEtoC wrappers. Its body
   * is empty, so those throwables stop here with no output.
   */
  private void handleException(java.lang.Throwable exception) {   }

  /**
   * Offers GIF and JPG filters, starting in curdir. A cancel returns at once; otherwise a regular
   * file goes to openImageFile, which updates curdir, the field and the preview.
   */
  public void imageFileButton_ActionPerformed(ActionEvent actionEvent) {
    JFileChooser dialog = new JFileChooser();
    dialog.setDialogTitle("Open");
    dialog.addChoosableFileFilter(giffilter);
    dialog.addChoosableFileFilter(jpgfilter);
    if (curdir != null) {
      dialog.setCurrentDirectory(curdir);
    }
    int reply = dialog.showOpenDialog(NewWizardDialog.this);
    // Only CANCEL_OPTION returns here. Any other reply reaches the null and isFile check on the
    // selected file.
    if(reply == JFileChooser.CANCEL_OPTION)
        return;
    File file = dialog.getSelectedFile();
    if (file != null && file.isFile()) {
        openImageFile(file.getAbsolutePath());
    }
  }
  
  /**
   * Same flow as the image button with the PDF filter. The chosen path is printed to standard
   * output and handed to openPDFFile, which renders the page given in the page and resolution
   * fields.
   */
  public void pdfFileButton_ActionPerformed(ActionEvent actionEvent) {
    JFileChooser dialog = new JFileChooser();
    dialog.setDialogTitle("Open");
    dialog.addChoosableFileFilter(pdffilter);
    if (curdir != null) {
      dialog.setCurrentDirectory(curdir);
    }
    int reply = dialog.showOpenDialog(NewWizardDialog.this);
    if(reply == JFileChooser.CANCEL_OPTION)
        return;
    File file = dialog.getSelectedFile();
    if (file != null && file.isFile()) {
        System.out.println("choose file : " + file.getAbsolutePath());
        openPDFFile(file.getAbsolutePath());
    }
  }
  
  /**
   * Selects the image size option alone, and locks width and height because the size comes from
   * the loaded image. openPDFFile also calls it directly with a null event.
   */
  public void imageSizeOption_ActionPerformed(ActionEvent actionEvent) {
    getCurrentSizeOption().setSelected(false);
    getImageSizeOption().setSelected(true);
    getCustomSizeOption().setSelected(false);

    getWidthEdit().setEnabled(false);
    getHeightEdit().setEnabled(false);
  }

  /**
   * Registers the one shared handler on the buttons, the three size options and the window. A new
   * control only reacts once it is registered here and matched by a branch in
   * IvjEventHandler.actionPerformed.
   */
  private void initConnections() throws java.lang.Exception {
    getTextFileButton().addActionListener(ivjEventHandler);
    getPreviousButton().addActionListener(ivjEventHandler);
    getNextButton().addActionListener(ivjEventHandler);
    getOKButton().addActionListener(ivjEventHandler);
    getCancelButton().addActionListener(ivjEventHandler);
    getFontFileButton().addActionListener(ivjEventHandler);
    getCurrentSizeOption().addActionListener(ivjEventHandler);
    getImageSizeOption().addActionListener(ivjEventHandler);
    getCustomSizeOption().addActionListener(ivjEventHandler);
    this.addWindowListener(ivjEventHandler);
    getImageFileButton().addActionListener(ivjEventHandler);
    getPDFFileButton().addActionListener(ivjEventHandler);
  }

  /**
   * Builds the whole component tree through getJDialogContentPane before wiring the listeners and
   * the drop targets. The dialog is always made modal here, whatever a constructor was given.
   * setupComponent sits outside the try, so the drop targets are set up even when an earlier step
   * threw.
   */
  private void initialize() {
    try {
      setName("NewWizardDialog");
      // DISPOSE_ON_CLOSE lets the close box end a modal showDialog; Result keeps whatever was last
      // stored.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setResizable(false);
      // 450 by 347 is the outer size, borders included; main widens it by the insets.
      setSize(450, 347);
      setModal(true);
      setTitle("New Wizard");
      setContentPane(getJDialogContentPane());
      this.initConnections();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
    this.setupComponent();
  }

  /**
   * Blocks until the image has finished loading, using a MediaTracker with ID 0. It returns true
   * only if no error was flagged; an interruption or any other exception is printed and gives
   * false.
   */
  protected boolean loadImage(Image image) {
      MediaTracker tracker = new MediaTracker(NewWizardDialog.this);
      try {
          tracker.addImage(image, 0);
          tracker.waitForAll();
          return !tracker.isErrorAny();
      }
      catch (Exception e) {
          e.printStackTrace();
      }
      return false;
  }
  
  /**
   * Toolkit.getImage returns at once and loads later, so the tracker wait makes the pixel size
   * known to callers. The boolean is not checked: the Image is returned even when loading flagged
   * an error, and only a null name or an exception yields null.
   */
  public Image loadImage(String imagefile) {
      if(imagefile == null)
          return null;
      try {
          Image image = Toolkit.getDefaultToolkit().getImage(imagefile);
          loadImage(image);
          return image;
      }catch(Exception ex){
          ex.printStackTrace();
      }
      return null;
  }
  
  /**
   * Same as the path version, for an image named by URL.
   */
  public Image loadImage(java.net.URL imageURL) {
      if(imageURL == null)
          return null;
      
      try {
          Image image = Toolkit.getDefaultToolkit().getImage(imageURL);
          loadImage(image);
          return image;
      }catch(Exception ex){
          ex.printStackTrace();
      }
      return null;
  }
  
  /**
   * Page defaults to 0 and resolution to the converter's getResolution; a field that is not blank
   * overrides its default. Text such as "2a" makes parseInt throw, and that or any converter
   * failure is printed and gives null. For example, page "3" with a blank resolution renders page
   * 3 at the converter's default.
   */
  public Image loadPdf(String pdffile) {
    try {
          int templatepage = 0;
          if(getPageNoEdit().getText().trim().length() > 0){
              templatepage = Integer.parseInt(getPageNoEdit().getText());
          }
          PdfToImage converter = new PdfToImage(pdffile);
          int resolution = converter.getResolution();
          if(getResolutionEdit().getText().trim().length() >0){
              resolution = Integer.parseInt(getResolutionEdit().getText());
          }
          Image image = converter.getImageAt(templatepage,resolution);
          loadImage(image);
          return image;
      }catch(Exception ex){
          ex.printStackTrace();
      }
      return null;
  }
  
  /**
   * Entry point that shows the wizard under a new JFrame, prints the returned result code, and
   * exits the program when the window is closed with its close box.
   */
  public static void main(String args[]) {
    try {
      NewWizardDialog aNewWizardDialog;
      aNewWizardDialog = new NewWizardDialog(new JFrame());
      aNewWizardDialog.setModal(true);
      aNewWizardDialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
      // Widens the dialog by its insets so the area inside the borders stays 450 by 347. For
      // example, insets of 30 at the top and 4 on the other sides give 458 by 381.
      Insets insets = aNewWizardDialog.getInsets();
      aNewWizardDialog.setSize(aNewWizardDialog.getWidth() + insets.left + insets.right,
          aNewWizardDialog.getHeight() + insets.top + insets.bottom);
      int reply = aNewWizardDialog.showDialog();
      System.out.println("reply = " + reply);
    } catch (Throwable exception) {
      System.err.println("Exception occurred in main() of javax.swing.JDialog");
      exception.printStackTrace(System.out);
    }
  }

  public void newWizardDialog_WindowOpened(WindowEvent windowEvent) {
  }

  /**
   * Before leaving step 3, loads the image named in the field if it differs from the last one
   * loaded; this covers a typed or dropped path. An empty field differs from the initial null, but
   * openImageFile returns at once on a blank name. The step advances even if loading failed.
   */
  public void nextButton_ActionPerformed(ActionEvent actionEvent) {
      if(currentStep == 3 && ! getImageFileEdit().getText().equals(currentImgfile)) {
          openImageFile(getImageFileEdit().getText());
      }
    // Advances only below step 5. The pre-increment updates currentStep before changeStep reads
    // it, for example 3 becomes 4 and shows StepPanel4.
    if (currentStep < 5) {
      changeStep(++currentStep);
    }
  }

  /**
   * Stores MROK before disposing, so a blocked showDialog returns it.
   */
  public void oKButton_ActionPerformed(ActionEvent actionEvent) {
    setResult(MROK);
    doDispose();
  }

  /**
   * Loads an image file into the step 3 preview and records it as the current image. A null or
   * blank name returns at once.
   */
  public void openImageFile(String filename) {
      if(filename == null || filename.trim().equals("")){
          return;
      }
      File file = new File(filename);
      // A missing file or a folder is passed over; nothing changes, not even the field.
      if (file.exists() && file.isFile()) {
          // The file's folder becomes the start folder of the next chooser.
          curdir = file.getParentFile();
          getImageFileEdit().setText(file.getAbsolutePath());
          currentImgfile = getImageFileEdit().getText();
          try {
              // The preview size comes from the label's bounds, 100 by 60 as set in getImageLabel.
              // The image is stretched to that size without keeping its proportions.
              int w = getImageLabel().getSize().width;
              int h = getImageLabel().getSize().height;
              
              // If loading yields null, the next line throws a NullPointerException, which the
              // catch below shows in a message box.
              currentImage = loadImage(file.getAbsolutePath());
              Image img = currentImage.getScaledInstance(w,h,Image.SCALE_DEFAULT);
              ImageIcon ic = new ImageIcon(img);
              getImageLabel().setIcon(ic);
              // The wait inside loadImage makes both sizes available, so a null observer is enough
              // here.
              int imageWidth = currentImage.getWidth(null);
              int imageHeight = currentImage.getHeight(null);
              // Puts the real pixel size on the step 4 image size option and enables it, for
              // example "Image Size (1024,768)".
              getImageSizeOption().setText("Image Size (" + imageWidth + "," + imageHeight + ")");
              getImageSizeOption().setEnabled(true);
          } catch (Exception ex) {
              ex.printStackTrace();
              JOptionPane.showMessageDialog(NewWizardDialog.this,ex.getMessage(),"Message",JOptionPane.ERROR_MESSAGE,null);
          }
      }
  }

  /**
   * Renders the chosen page of a PDF into the step 5 preview, records it as the current image, and
   * selects the image size. A null or blank name returns at once, and a missing file or a folder
   * changes nothing.
   */
  public void openPDFFile(String filename) {
      if(filename == null || filename.trim().equals("")){
          return;
      }
      File file = new File(filename);
      if (file.exists() && file.isFile()) {
          curdir = file.getParentFile();
          getPDFFileEdit().setText(file.getAbsolutePath());
          currentPdffile = getPDFFileEdit().getText();
          try {
              int w = getPDFImageLabel().getSize().width;
              int h = getPDFImageLabel().getSize().height;
              
              currentImage = loadPdf(file.getAbsolutePath());
              // loadPdf returns null on bad page or resolution text or on a render failure.
              // Throwing here sends that case to the same message box as other errors, with a hint
              // that both fields take numbers.
              if (currentImage == null) throw new Exception("Can not load the page of " + file.getName() + " (page and resolution are numbers)");
              Image img = currentImage.getScaledInstance(w,h,Image.SCALE_DEFAULT);
              ImageIcon ic = new ImageIcon(img);
              getPDFImageLabel().setIcon(ic);
              int imageWidth = currentImage.getWidth(null);
              int imageHeight = currentImage.getHeight(null);
              getImageSizeOption().setText("Image Size (" + imageWidth + "," + imageHeight + ")");
              getImageSizeOption().setEnabled(true);
              // Selects the image size option so the work space takes the page's size unless
              // another option is chosen on step 4. The null event is harmless because the handler
              // does not read it.
              imageSizeOption_ActionPerformed(null);
          } catch (Exception ex) {
              ex.printStackTrace();
              JOptionPane.showMessageDialog(NewWizardDialog.this,ex.getMessage(),"Message",JOptionPane.ERROR_MESSAGE,null);
          }
      }
  }
  
  /**
   * Goes back only above step 1; the pre-decrement updates currentStep before changeStep reads it.
   */
  public void previousButton_ActionPerformed(ActionEvent actionEvent) {
    if (currentStep > 1) {
      changeStep(--currentStep);
    }
  }
  
  /**
   * Returns the wizard to its starting state. clear empties the fields, step 1 is shown again, and
   * the image size option returns to its plain label and stays disabled until a new image or page
   * is loaded.
   */
  public void reset() {
    clear();
    currentStep = 1;
    changeStep(1);
    currentSizeOption_ActionPerformed(null);
    getImageSizeOption().setText("Image Size");
    getImageSizeOption().setEnabled(false);
  }
  
  private void setResult(int result) {
    Result = result;
  }

  /**
   * Makes the four file path fields accept dropped files, all through the one dropHandler. The
   * line, size, page and resolution fields get no drop target.
   */
  private void setupComponent() {
    this.getTextFileEdit().setDropTarget(new DropTarget(this.getTextFileEdit(),dropHandler));
    this.getFontFileEdit().setDropTarget(new DropTarget(this.getFontFileEdit(),dropHandler));
    this.getImageFileEdit().setDropTarget(new DropTarget(this.getImageFileEdit(),dropHandler));
    this.getPDFFileEdit().setDropTarget(new DropTarget(this.getPDFFileEdit(),dropHandler));
  }

  /**
   * Centers the dialog on the screen size reported by the toolkit. For example, a 1920 by 1080
   * screen and a 450 by 347 dialog give (735, 366), because integer division drops the half pixel.
   */
  public void setupPosition() {
    Dimension dn = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((dn.width - getSize().width) / 2, (dn.height - getSize().height) / 2);
  }
  
  /**
   * Overrides the deprecated Dialog.show so the dialog is centered each time it appears. Since the
   * dialog is modal, super.show blocks until it is disposed.
   */
  public void show() {
    setupPosition();
    super.show();
  }
  
  /**
   * Shows the dialog with its current title.
   */
  public int showDialog() {
    return showDialog(null, null);
  }

  public int showDialog(String label, String value) {
    return showDialog(label, value, getTitle());
  }

  /**
   * Blocks in show until OK, Cancel or the close box disposes the dialog, then returns the stored
   * result code.
   */
  public int showDialog(String label, String value, String title) {
    setTitle(title);
    setModal(true);
    show();
    return getResult();
  }

  /**
   * Offers the TXT and OUT filters, starting in curdir. The reply is not checked; a regular file
   * fills the text field and sets curdir.
   */
  public void textFileButton_ActionPerformed(ActionEvent actionEvent) {
    JFileChooser dialog = new JFileChooser();
    dialog.setDialogTitle("Open");
    dialog.addChoosableFileFilter(txtfilter);
    dialog.addChoosableFileFilter(outfilter);
    if (curdir != null) {
      dialog.setCurrentDirectory(curdir);
    }
    dialog.showOpenDialog(NewWizardDialog.this);
    File file = dialog.getSelectedFile();
    if (file != null && file.isFile()) {
      curdir = file.getParentFile();
      getTextFileEdit().setText(file.getAbsolutePath());
    }
  }
}
