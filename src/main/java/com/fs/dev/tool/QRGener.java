/*
 * Builds a Swing form that collects one person's contact details and an output path, then passes
 * them to QRvCard to produce a 400 by 400 image file. Every widget is created lazily by its own
 * getter and cached in a field, so the frame is assembled when initialize asks for the menu bar
 * and content pane. Button and menu clicks reach one shared IvjEventHandler, which sends each
 * click through a connEtoC wrapper to its handler method. The output path can be typed, picked in
 * a save dialog, or dropped onto the path field. The shared curdir field carries the last used
 * folder between the save dialog and open.
 */
package com.fs.dev.tool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

public class QRGener extends JFrame {
	private JMenuBar ivjBuilderJMenuBar = null;
	private javax.swing.JMenuItem ivjExitMenuItem = null;
	private JPanel ivjJFrameContentPane = null;
	private JMenu ivjMainMenu = null;
	private JPanel ivjWorkPanel = null;
	private JPanel ivjButtonPanel = null;
	private JButton ivjGenerateButton = null;
	private JButton ivjExitButton = null;
	private JPanel ivjJPanel1 = null;
	private JPanel ivjJPanel2 = null;
	private JLabel ivjJLabel18 = null;
	private JLabel ivjJLabel19 = null;
	private JTextField ivjOutFileEdit = null;
	private JButton ivjOutputButton = null;
	/**
	 * One listener instance serves all four action sources; initConnections registers it and
	 * actionPerformed tells the sources apart by identity.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Folder of the last file picked or opened; outputButton_ActionPerformed starts its dialog
	 * here when it is set.
	 */
	private File curdir = null;
	PNGFileFilter pngfilter = new PNGFileFilter(); // Custom filefilter
	ALLFileFilter allfilter = new ALLFileFilter(); // Custom filefilter

	private JTextField ivjEmpidEdit = null;
	private JTextField ivjEmpCompNameEdit = null;
	private JTextField ivjEmpNameEdit = null;
	private JTextField ivjEmpDepartmentEdit = null;
	private JTextField ivjEmpOfficePhoneEdit = null;
	private JTextField ivjEmpTelephoneEdit = null;
	private JTextField ivjEmpEmailEdit = null;
	private JLabel ivjEmpidEditLabel = null;
	private JLabel ivjEmpCompNameEditLabel = null;
	private JLabel ivjEmpNameEditLabel = null;
	private JLabel ivjEmpDepartmentEditLabel = null;
	private JLabel ivjEmpOfficePhoneEditLabel = null;
	private JLabel ivjEmpTelephoneEditLabel = null;
	private JLabel ivjEmpEmailEditLabel = null;
	private JLabel ivjJLabel1 = null;

	/**
	 * Stays null if the checkmark resource fails to load in initialize; the dialogs that use it
	 * then fall back to JOptionPane's default icon for the message type.
	 */
	ImageIcon checkIcon = null;
	/**
	 * Attached by initialize to the output path field so a dragged file fills in the path.
	 */
	DragDropHandler dropHandler = new DragDropHandler();

	/**
	 * Accepts every file and directory.
	 */
	class ALLFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {
		public boolean accept(File f) {
			return true;
		}

		public String getDescription() {
			return "*.* files";
		}
	}

	/**
	 * Only drop does any work; the enter, over, exit and action-change callbacks are left empty.
	 */
	class DragDropHandler implements java.awt.dnd.DropTargetListener {
		public void dragEnter(java.awt.dnd.DropTargetDragEvent e) {
		}

		public void dragExit(java.awt.dnd.DropTargetEvent e) {
		}

		public void dragOver(java.awt.dnd.DropTargetDragEvent e) {
		}

		@SuppressWarnings("unchecked")
		public void drop(java.awt.dnd.DropTargetDropEvent e) {
			// Reads the flavors on offer before accepting the drop, then scans them for a Java
			// file list.
			Transferable tr = e.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();
			// The drop must be accepted before getTransferData is read; dropComplete(true) at the
			// end runs even when reading the data throws, because the catch block does not return.
			e.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);

			try {
				for (int i = 0; i < flavors.length; i++) {
					if (flavors[i].isFlavorJavaFileListType()) {
						// The list holds File objects; when several files are dropped, only the
						// first one is used.
						List list = (List) tr.getTransferData(flavors[i]);
						if (list != null && list.size() > 0) {

							// The target component decides the action: a text field gets the path
							// as text, while a panel hands the file to open.
							if (e.getDropTargetContext().getComponent() instanceof JTextField) {
								JTextField text = (JTextField) e.getDropTargetContext().getComponent();
								// Concatenating with an empty string turns the File into its path
								// string.
								text.setText(list.get(0) + "");
							} else if (e.getDropTargetContext().getComponent() instanceof JPanel) {
								String filename = list.get(0).toString();
								open(new File(filename));
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			e.dropComplete(true);
		}

		public void dropActionChanged(java.awt.dnd.DropTargetDragEvent e) {
		}
	}

	/**
	 * Each source matches at most one test, so one click runs at most one handler. Identity checks
	 * only work because the getters return the same cached widget every time.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == QRGener.this.getGenerateButton())
				connEtoC1(e);
			if (e.getSource() == QRGener.this.getExitButton())
				connEtoC2(e);
			if (e.getSource() == QRGener.this.getOutputButton())
				connEtoC3(e);
			if (e.getSource() == QRGener.this.getExitMenuItem())
				connEtoC4(e);
		}
	}

	/**
	 * Directories always pass so the user can still move through folders in the chooser.
	 */
	class PNGFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}

			String s = f.getName();
			int i = s.lastIndexOf('.');

			// Requires a dot that is neither first nor last. For "code.PNG" the dot index is 4,
			// the extension is "png" and the file is accepted; ".png" gives index 0 and "code."
			// ends with the dot, so both are rejected.
			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("png")) {
					return true;
				}
			}
			return false;
		}

		// The description of this filter
		public String getDescription() {
			return "*.PNG files";
		}
	}

	/**
	 * All widget building and wiring happens in initialize; the frame is not shown until main
	 * calls setVisible.
	 */
	public QRGener() {
		initialize();
	}

	/*
	 * Starts the application.
	 */
	public static void main(String[] args) {
		try {

			String filename = null;
			// An optional first argument names a log file; both standard output and standard error
			// are sent to the same stream, and FileOutputStream replaces any existing content of
			// that file.
			if (args.length > 0) {
				filename = args[0];
				PrintStream ps = new PrintStream(new FileOutputStream(filename));
				System.setOut(ps);
				System.setErr(ps);
			}
			// Prints the version string, which lands in the log file when one was given.
			System.out.println(new com.fs.dev.jrr.Version().fetchVersion());

			try {
				// A failure to set the system look and feel is reported and the default one is
				// kept.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Throwable exc) {
				System.err.println("Error loading L&F: " + exc);
			}

			final QRGener awindow;
			awindow = new QRGener();
			// Since initialize sets DO_NOTHING_ON_CLOSE, closing the window only asks for
			// confirmation, and the frame stays open when the user answers No.
			awindow.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					awindow.confirmClose();
				}
			});
			java.awt.Insets insets = awindow.getInsets();
			// Grows the frame by its window borders so the content keeps the size set in
			// initialize. For example, a 715 by 550 frame with insets of 8 left, 8 right, 30 top
			// and 8 bottom becomes 731 by 588.
			awindow.setSize(awindow.getWidth() + insets.left + insets.right, awindow.getHeight() + insets.top + insets.bottom);
			awindow.setVisible(true);
		} catch (Throwable exception) {
			// Any Throwable from start-up lands here and is printed to standard output, which is
			// the log file when one was named.
			System.out.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Exits the whole JVM with status 0 only on Yes; No or closing the dialog leaves the frame as
	 * it was.
	 */
	private void confirmClose() {
		int reply = JOptionPane.showConfirmDialog(QRGener.this, "Do you want to exit?", "Exit", JOptionPane.YES_NO_OPTION);
		if (reply == JOptionPane.YES_OPTION)
			System.exit(0);
	}

	/**
	 * Each connEtoC wrapper calls one handler and passes any Throwable to handleException, whose
	 * body is empty, so the error goes no further than that call.
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			this.generateButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			this.exitButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			this.outputButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC4(java.awt.event.ActionEvent arg1) {
		try {
			this.exitMenuItem_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Return the BuilderJMenuBar property value.
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getBuilderJMenuBar() {
		// Builds the menu bar once, holding the single File menu; initialize installs it on the
		// frame.
		if (ivjBuilderJMenuBar == null) {
			try {
				ivjBuilderJMenuBar = new JMenuBar();
				ivjBuilderJMenuBar.setName("BuilderJMenuBar");
				ivjBuilderJMenuBar.add(getMainMenu());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBuilderJMenuBar;
	}

	/**
	 * Return the ButtonPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		// Right-aligned row holding Generate and Exit, placed at the bottom of the content pane.
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
				ivjButtonPanel.add(getGenerateButton(), getGenerateButton().getName());
				ivjButtonPanel.add(getExitButton(), getExitButton().getName());
				ivjButtonPanel.setBorder(new EtchedBorder());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Return the ButtonPanelFlowLayout property value.
	 * 
	 * @return java.awt.FlowLayout
	 */
	private FlowLayout getButtonPanelFlowLayout() {
		// Unlike the widget getters, this returns a new layout on each call instead of caching
		// one.
		java.awt.FlowLayout ivjButtonPanelFlowLayout = null;
		try {
			ivjButtonPanelFlowLayout = new java.awt.FlowLayout();
			ivjButtonPanelFlowLayout.setAlignment(FlowLayout.RIGHT);
			ivjButtonPanelFlowLayout.setHgap(10);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjButtonPanelFlowLayout;
	}

	/**
	 * Return the EmpCompNameEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpCompNameEdit() {
		if (ivjEmpCompNameEdit == null) {
			try {
				ivjEmpCompNameEdit = new JTextField();
				ivjEmpCompNameEdit.setName("EmpCompNameEdit");
				// In the absolute layout of JPanel1, each field starts at x 140, which leaves a
				// 10-pixel gap after its 120-wide label at x 10. Rows are 35 pixels apart, from y
				// 50 for ID down to y 260 for Email.
				ivjEmpCompNameEdit.setBounds(140, 85, 495, 20);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpCompNameEdit;
	}

	/**
	 * Return the EmpCompNameEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpCompNameEditLabel() {
		if (ivjEmpCompNameEditLabel == null) {
			try {
				ivjEmpCompNameEditLabel = new JLabel();
				ivjEmpCompNameEditLabel.setName("ivjEmpCompNameEditLabel");
				ivjEmpCompNameEditLabel.setText("Company Name");
				// Labels are right-aligned so their text ends next to the field in the same row.
				ivjEmpCompNameEditLabel.setBounds(10, 85, 120, 20);
				ivjEmpCompNameEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpCompNameEditLabel;
	}

	/**
	 * Return the EmpDepartmentEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpDepartmentEdit() {
		if (ivjEmpDepartmentEdit == null) {
			try {
				ivjEmpDepartmentEdit = new JTextField();
				ivjEmpDepartmentEdit.setName("EmpDepartmentEdit");
				ivjEmpDepartmentEdit.setBounds(140, 155, 495, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpDepartmentEdit;
	}

	/**
	 * Return the EmpDepartmentEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpDepartmentEditLabel() {
		if (ivjEmpDepartmentEditLabel == null) {
			try {
				ivjEmpDepartmentEditLabel = new JLabel();
				ivjEmpDepartmentEditLabel.setName("EmpDepartmentEditLabel");
				ivjEmpDepartmentEditLabel.setText("Department");
				ivjEmpDepartmentEditLabel.setBounds(10, 155, 120, 20);
				ivjEmpDepartmentEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpDepartmentEditLabel;
	}

	/**
	 * Return the EmpEmailEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpEmailEdit() {
		if (ivjEmpEmailEdit == null) {
			try {
				ivjEmpEmailEdit = new JTextField();
				ivjEmpEmailEdit.setName("EmpEmailEdit");
				ivjEmpEmailEdit.setBounds(140, 260, 350, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpEmailEdit;
	}

	/**
	 * Return the EmpEmailEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpEmailEditLabel() {
		if (ivjEmpEmailEditLabel == null) {
			try {
				ivjEmpEmailEditLabel = new JLabel();
				ivjEmpEmailEditLabel.setName("ivjEmpEmailEditLabel");
				ivjEmpEmailEditLabel.setText("Email");
				ivjEmpEmailEditLabel.setBounds(10, 260, 120, 20);
				ivjEmpEmailEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpEmailEditLabel;
	}

	/**
	 * Return the EmpidEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpidEdit() {
		if (ivjEmpidEdit == null) {
			try {
				ivjEmpidEdit = new JTextField();
				ivjEmpidEdit.setName("EmpidEdit");
				ivjEmpidEdit.setBounds(140, 50, 150, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpidEdit;
	}

	/**
	 * Return the EmpidEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpidEditLabel() {
		if (ivjEmpidEditLabel == null) {
			try {
				ivjEmpidEditLabel = new JLabel();
				ivjEmpidEditLabel.setName("EmpidEditLabel");
				ivjEmpidEditLabel.setText("ID");
				ivjEmpidEditLabel.setBounds(10, 50, 120, 20);
				ivjEmpidEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpidEditLabel;
	}

	/**
	 * Return the EmpNameEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpNameEdit() {
		if (ivjEmpNameEdit == null) {
			try {
				ivjEmpNameEdit = new JTextField();
				ivjEmpNameEdit.setName("EmpNameEdit");
				ivjEmpNameEdit.setBounds(140, 120, 495, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpNameEdit;
	}

	/**
	 * Return the EmpNameEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpNameEditLabel() {
		if (ivjEmpNameEditLabel == null) {
			try {
				ivjEmpNameEditLabel = new JLabel();
				ivjEmpNameEditLabel.setName("EmpNameEditLabel");
				ivjEmpNameEditLabel.setText("Name");
				ivjEmpNameEditLabel.setBounds(10, 120, 120, 20);
				ivjEmpNameEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpNameEditLabel;
	}

	/**
	 * Return the EmpOfficePhoneEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpOfficePhoneEdit() {
		if (ivjEmpOfficePhoneEdit == null) {
			try {
				ivjEmpOfficePhoneEdit = new JTextField();
				ivjEmpOfficePhoneEdit.setName("EmpOfficePhoneEdit");
				ivjEmpOfficePhoneEdit.setBounds(140, 190, 200, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpOfficePhoneEdit;
	}

	/**
	 * Return the EmpOfficePhoneEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpOfficePhoneEditLabel() {
		if (ivjEmpOfficePhoneEditLabel == null) {
			try {
				ivjEmpOfficePhoneEditLabel = new JLabel();
				ivjEmpOfficePhoneEditLabel.setName("EmpOfficePhoneEditLabel");
				ivjEmpOfficePhoneEditLabel.setText("Office Phone");
				ivjEmpOfficePhoneEditLabel.setBounds(10, 190, 120, 20);
				ivjEmpOfficePhoneEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpOfficePhoneEditLabel;
	}

	/**
	 * Return the EmpTelephoneEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getEmpTelephoneEdit() {
		if (ivjEmpTelephoneEdit == null) {
			try {
				ivjEmpTelephoneEdit = new JTextField();
				ivjEmpTelephoneEdit.setName("EmpTelephoneEdit");
				ivjEmpTelephoneEdit.setBounds(140, 225, 200, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpTelephoneEdit;
	}

	/**
	 * Return the EmpTelephoneEditLabel property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEmpTelephoneEditLabel() {
		if (ivjEmpTelephoneEditLabel == null) {
			try {
				ivjEmpTelephoneEditLabel = new JLabel();
				ivjEmpTelephoneEditLabel.setName("EmpTelephoneEditLabel");
				ivjEmpTelephoneEditLabel.setText("Telephone");
				ivjEmpTelephoneEditLabel.setBounds(10, 225, 120, 20);
				ivjEmpTelephoneEditLabel.setHorizontalAlignment(JLabel.RIGHT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpTelephoneEditLabel;
	}

	/**
	 * Return the ExitButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExitButton() {
		if (ivjExitButton == null) {
			try {
				ivjExitButton = new JButton();
				ivjExitButton.setName("ExitButton");
				// The spaces pad the button text so Exit is wider than its text alone.
				ivjExitButton.setText("   Exit   ");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitButton;
	}

	/**
	 * Return the ExitMenuItem property value.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getExitMenuItem() {
		if (ivjExitMenuItem == null) {
			try {
				ivjExitMenuItem = new javax.swing.JMenuItem();
				ivjExitMenuItem.setName("ExitMenuItem");
				ivjExitMenuItem.setText("Exit");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitMenuItem;
	}

	/**
	 * Return the GenerateButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getGenerateButton() {
		if (ivjGenerateButton == null) {
			try {
				ivjGenerateButton = new JButton();
				ivjGenerateButton.setName("GenerateButton");
				ivjGenerateButton.setText("Generate");

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGenerateButton;
	}

	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// The nested getJFrameContentPane calls find the field already assigned, so they return
		// the same panel and do not build it again.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new BorderLayout());
				// The work panel fills the centre and the button panel sits at the bottom.
				getJFrameContentPane().add(getWorkPanel(), "Center");
				getJFrameContentPane().add(getButtonPanel(), "South");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * Return the JLabel1 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("Employee Information");
				// Heading of the employee panel, at the top-left corner above the first field row.
				ivjJLabel1.setBounds(10, 10, 200, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	/**
	 * Return the JLabel18 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel18() {
		if (ivjJLabel18 == null) {
			try {
				ivjJLabel18 = new JLabel();
				ivjJLabel18.setName("JLabel18");
				ivjJLabel18.setText("Output");
				// JLabel18 and JLabel19 sit in the output panel, labelling the section and the
				// path field.
				ivjJLabel18.setBounds(10, 10, 74, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel18;
	}

	/**
	 * Return the JLabel19 property value.
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel19() {
		if (ivjJLabel19 == null) {
			try {
				ivjJLabel19 = new JLabel();
				ivjJLabel19.setName("JLabel19");
				ivjJLabel19.setText("File");
				ivjJLabel19.setBounds(62, 31, 52, 14);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel19;
	}

	/**
	 * Return the JPanel1 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new JPanel();
				ivjJPanel1.setName("JPanel1");
				// Null layout means every child is placed only by the bounds its getter sets.
				ivjJPanel1.setLayout(null);
				// Spans y 20 to 350, so JPanel2, which starts at y 350, sits directly below it
				// with no gap.
				ivjJPanel1.setBounds(15, 20, 665, 330);
				ivjJPanel1.add(getJLabel1(), getJLabel1().getName());
				ivjJPanel1.add(getEmpidEditLabel(), getEmpidEditLabel().getName());
				ivjJPanel1.add(getEmpCompNameEditLabel(), getEmpCompNameEditLabel().getName());
				ivjJPanel1.add(getEmpNameEditLabel(), getEmpNameEditLabel().getName());
				ivjJPanel1.add(getEmpDepartmentEditLabel(), getEmpDepartmentEditLabel().getName());
				ivjJPanel1.add(getEmpOfficePhoneEditLabel(), getEmpOfficePhoneEditLabel().getName());
				ivjJPanel1.add(getEmpTelephoneEditLabel(), getEmpTelephoneEditLabel().getName());
				ivjJPanel1.add(getEmpEmailEditLabel(), getEmpEmailEditLabel().getName());
				ivjJPanel1.add(getEmpidEdit(), getEmpidEdit().getName());
				ivjJPanel1.add(getEmpCompNameEdit(), getEmpCompNameEdit().getName());
				ivjJPanel1.add(getEmpNameEdit(), getEmpNameEdit().getName());
				ivjJPanel1.add(getEmpDepartmentEdit(), getEmpDepartmentEdit().getName());
				ivjJPanel1.add(getEmpOfficePhoneEdit(), getEmpOfficePhoneEdit().getName());
				ivjJPanel1.add(getEmpTelephoneEdit(), getEmpTelephoneEdit().getName());
				ivjJPanel1.add(getEmpEmailEdit(), getEmpEmailEdit().getName());
				ivjJPanel1.setBorder(new EtchedBorder());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}

	/**
	 * Return the JPanel2 property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new JPanel();
				// The component name differs from the field name; the name is also used as the add
				// constraint, which a null layout does not read.
				ivjJPanel2.setName("JPanel6");
				ivjJPanel2.setLayout(null);
				ivjJPanel2.setBounds(15, 350, 665, 65);
				ivjJPanel2.add(getJLabel18(), getJLabel18().getName());
				ivjJPanel2.add(getJLabel19(), getJLabel19().getName());
				ivjJPanel2.add(getOutFileEdit(), getOutFileEdit().getName());
				ivjJPanel2.add(getOutputButton(), getOutputButton().getName());
				ivjJPanel2.setBorder(new EtchedBorder());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}

	/**
	 * Return the MainMenu property value.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getMainMenu() {
		if (ivjMainMenu == null) {
			try {
				ivjMainMenu = new JMenu();
				ivjMainMenu.setName("MainMenu");
				ivjMainMenu.setText("File");
				ivjMainMenu.add(getExitMenuItem());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainMenu;
	}

	/**
	 * Return the OutFileEdit property value.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getOutFileEdit() {
		if (ivjOutFileEdit == null) {
			try {
				ivjOutFileEdit = new JTextField();
				ivjOutFileEdit.setName("OutFileEdit");
				// Ends at x 595 (100 + 495), leaving a 7-pixel gap before the browse button at x
				// 602.
				ivjOutFileEdit.setBounds(100, 25, 495, 20);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOutFileEdit;
	}

	/**
	 * Return the OutputButton property value.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOutputButton() {
		if (ivjOutputButton == null) {
			try {
				ivjOutputButton = new JButton();
				ivjOutputButton.setName("OutputButton");
				ivjOutputButton.setText("...");
				ivjOutputButton.setBounds(602, 23, 32, 23);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOutputButton;
	}

	/**
	 * Return the WorkPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWorkPanel() {
		if (ivjWorkPanel == null) {
			try {
				ivjWorkPanel = new JPanel();
				ivjWorkPanel.setName("WorkPanel");
				ivjWorkPanel.setLayout(null);
				// As with the content pane, the field is already set, so these calls return the
				// same panel.
				getWorkPanel().add(getJPanel1(), getJPanel1().getName());
				getWorkPanel().add(getJPanel2(), getJPanel2().getName());
				getWorkPanel().setBorder(new EtchedBorder());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkPanel;
	}

	/**
	 * Called whenever the part throws an exception.
	 * 
	 * @param exception
	 *            java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		// The generate, exit, menu exit and browse widgets all share one listener; the browse
		// button reaches its handler through connEtoC3.
		getGenerateButton().addActionListener(ivjEventHandler);
		getExitButton().addActionListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		getOutputButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the frame.
	 */
	private void initialize() {
		// Any failure in this block skips the remaining steps of the block and is passed to
		// handleException.
		try {
			setName("QRGener");
			// Closing is left to the window listener added in main, so the frame does not hide
			// itself.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setJMenuBar(getBuilderJMenuBar());
			setSize(715, 550);
			setTitle("QR Code Generator");
			setContentPane(getJFrameContentPane());
			initConnections();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Placed outside the first try block, so the drop target is attached even when an earlier
		// step threw.
		getOutFileEdit().setDropTarget(new DropTarget(getOutFileEdit(), dropHandler));

		try {
			// A missing resource makes this throw; the exception is ignored and checkIcon stays
			// null.
			checkIcon = new ImageIcon(getClass().getResource("/images/checkmark.gif"));
		} catch (Exception e) {
		}
		try {
			// Sets the frame icon; any failure is ignored and the frame keeps the default icon.
			java.awt.Image image = java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/ATLDLG.jpg"));
			setIconImage(image);
		} catch (Exception e) {
		}
	}

	public void exitButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		confirmClose();
	}

	public void exitMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		confirmClose();
	}

	/**
	 * Checks that the ID and output path are not blank after trimming, copies every field into a
	 * new QRvCard, and runs it to write the image to the chosen path. Any exception ends in an
	 * error dialog, and nothing is written to the form.
	 */
	public void generateButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {

		// Whitespace-only input counts as blank, so an ID of three spaces is refused.
		if (getEmpidEdit().getText().trim().length() <= 0) {
			JOptionPane.showMessageDialog(this, "Invalid input ID cannot be blank", "Message",
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		if (getOutFileEdit().getText().trim().length() <= 0) {
			JOptionPane.showMessageDialog(this, "No output file specified", "Message", JOptionPane.ERROR_MESSAGE,
					null);
			return;
		}

		try {

			// The untrimmed text is used as the path, and a relative path is turned into an
			// absolute one further down.
			File file = new File(getOutFileEdit().getText());

			QRvCard qr = new QRvCard();
			// The image size is fixed here at 400 by 400; the form has no field for it.
			qr.setWidth(400);
			qr.setHeight(400);
			qr.setContactCompany(getEmpCompNameEdit().getText());
			// The ID field has no matching setter of its own, so it is stored as the notes value.
			qr.setNotes(getEmpidEdit().getText());
			qr.setContactName(getEmpNameEdit().getText());
			qr.setDepartment(getEmpDepartmentEdit().getText());
			qr.setPhoneNumber(getEmpOfficePhoneEdit().getText());
			qr.setMobileNumber(getEmpTelephoneEdit().getText());
			qr.setEmail(getEmpEmailEdit().getText());

			// Generation runs only when the notes value is non-empty; nothing else is shown
			// otherwise.
			if (qr.getNotes() != null && qr.getNotes().length() > 0) {
				String imgfile = file.getAbsolutePath();
				qr.setImageFile(imgfile);
				qr.execute();
				// Logged to standard output, which is the log file when main was given one.
				System.out.println("generate : " + imgfile);

				JOptionPane.showMessageDialog(this, "Generate " + imgfile + " success", "Message",
						JOptionPane.INFORMATION_MESSAGE, checkIcon);

				// Open the generated image with the associated Windows viewer
				try {
					// Runs the Windows rundll32 command to hand the file to its associated viewer.
					// Any failure is printed only, so a successful generation is still reported.
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + imgfile);
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// Shows the message when it has text, otherwise the class name; a NullPointerException
			// with no message shows "java.lang.NullPointerException".
			JOptionPane.showMessageDialog(this, (ex.getMessage() != null && ex.getMessage().trim().length() > 0) ? ex.getMessage() : ex
					.getClass().getName(), "Message", JOptionPane.ERROR_MESSAGE, null);
			return;
		}

	}

	/**
	 * Only an existing regular file is taken: its folder becomes curdir and its absolute path
	 * fills the output field. Null input or a directory changes nothing.
	 */
	public void open(File file) {

		if (file != null)
			if (file.isFile() && file.exists()) {
				curdir = file.getParentFile();

				try {
					getOutFileEdit().setText(file.getAbsolutePath());
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Message", JOptionPane.ERROR_MESSAGE,
							checkIcon);
				}
			}
	}

	/**
	 * Opens a save dialog, starting in curdir when it is set, with the PNG filter offered as a
	 * choice. Only cancel returns early; for any other reply a non-null selection updates curdir
	 * and the output field.
	 */
	public void outputButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		JFileChooser dialog = new JFileChooser();
		dialog.setDialogTitle("Save");
		dialog.addChoosableFileFilter(pngfilter);
		if (curdir != null)
			dialog.setCurrentDirectory(curdir);

		int reply = dialog.showSaveDialog(QRGener.this);

		// An error reply goes past this test, but then getSelectedFile is checked for null.
		if (reply == JFileChooser.CANCEL_OPTION)
			return;

		File file = dialog.getSelectedFile();

		if (file != null) {
			curdir = file.getParentFile();
			// The name is used as typed; no extension is added to it.
			getOutFileEdit().setText(file.getAbsolutePath());
		}

	}
}
