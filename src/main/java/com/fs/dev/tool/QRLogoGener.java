/*
 * Builds a Swing window that collects a text to encode, a width, height and margin, a logo image
 * path and an output path, then calls create on a QRCodeLogo configured with those values. Each
 * widget is built lazily by its own getter on first call and cached in a field, and the inner
 * panels place children at fixed pixel positions. Button and menu clicks reach one shared
 * listener, which routes them by source through wrapper methods to the *_ActionPerformed handlers.
 * The directory last picked in a chooser or passed to open is kept in curdir and reused as the
 * start folder of the next chooser.
 */
package com.fs.dev.tool;

import com.fs.dev.jrr.Version;

import java.awt.FlowLayout;
import java.awt.Image;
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
import java.awt.event.ActionListener;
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Top-level window; the constructor runs initialize, which builds the widget tree through the
 * getters, wires listeners and drop targets, and disables the default close so that closing is
 * confirmed first.
 */
public class QRLogoGener extends JFrame {
	private JMenuBar ivjBuilderJMenuBar = null;
	private JMenuItem ivjExitMenuItem = null;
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
	private JButton ivjLogoButton = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Directory of the last file chosen in either chooser or passed to open; null until then, in
	 * which case the choosers open in their default folder.
	 */
	private File curdir = null;
	/**
	 * One filter instance is reused by every save and open dialog.
	 */
	PNGFileFilter pngfilter = new PNGFileFilter();
	ALLFileFilter allfilter = new ALLFileFilter();
	private JTextField ivjEmpidEdit = null;
	private JTextField ivjWidthEdit = null;
	private JTextField ivjHeightEdit = null;
	private JTextField ivjMarginEdit = null;
	private JTextField ivjLogoFileEdit = null;
	private JLabel ivjEmpidEditLabel = null;
	private JLabel ivjWidthEditLabel = null;
	private JLabel ivjHeightEditLabel = null;
	private JLabel ivjMarginEditLabel = null;
	private JLabel ivjLogoFileEditLabel = null;
	private JLabel ivjJLabel1 = null;
	/**
	 * Icon for the success dialog; stays null if its resource cannot be loaded in initialize.
	 */
	ImageIcon			checkIcon = null;
	/**
	 * A single listener instance serves both path text fields.
	 */
	DragDropHandler dropHandler = new DragDropHandler();

	/**
	 * Matches every file; also implements java.io.FileFilter, so it fits both the Swing chooser
	 * and File.listFiles.
	 */
	class ALLFileFilter extends FileFilter implements java.io.FileFilter {
		public boolean accept(File f) {
			return true;
		}
		// The description of this filter
		public String getDescription() {
			return "*.* files";
		}
	}
	/**
	 * Handles file drops: the path of the first dropped file is written into the target component.
	 * The enter, exit and over callbacks are empty, so no drag feedback or rejection happens
	 * before the drop.
	 */
	class DragDropHandler implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent e) {
		}
		public void dragExit(DropTargetEvent e) {
		}
		public void dragOver(DropTargetDragEvent e) {
		}
	
		/**
		 * Accepts the drop before reading the data and reports completion as successful afterwards
		 * even if reading threw, because the catch only prints the stack trace.
		 */
		public void drop(DropTargetDropEvent e) {
			Transferable tr = e.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			try {
				for (int i = 0; i < flavors.length; i++) {
					// Only the Java file-list flavor is used; other flavors, such as plain text,
					// are ignored.
					if (flavors[i].isFlavorJavaFileListType()) {
						List list = (List) tr.getTransferData(flavors[i]);
						// An empty list changes nothing; with several files only the first one
						// counts.
						if (list != null && list.size() > 0) {
							if (e.getDropTargetContext().getComponent() instanceof JTextField) {
								JTextField text = (JTextField) e.getDropTargetContext().getComponent();
								// Concatenating with an empty string turns the File into its path
								// text.
								text.setText(list.get(0) + "");
							}
							else if (e.getDropTargetContext().getComponent() instanceof JPanel) {
								String filename = list.get(0).toString();
								open(new File(filename));
							}
						}
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			e.dropComplete(true);
		}
		public void dropActionChanged(DropTargetDragEvent e) {
		}
	}
	/**
	 * Dispatches every registered action by comparing the event source with the cached widgets;
	 * since each widget is created once, identity comparison is enough and at most one branch
	 * matches.
	 */
	class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == QRLogoGener.this.getGenerateButton())
				connEtoC1(e);
			if (e.getSource() == QRLogoGener.this.getExitButton())
				connEtoC2(e);
			if (e.getSource() == QRLogoGener.this.getOutputButton())
				connEtoC3(e);
			if (e.getSource() == QRLogoGener.this.getExitMenuItem())
				connEtoC4(e);
			if (e.getSource() == QRLogoGener.this.getLogoButton())
				connEtoC5(e);
		};
	}
	
	/**
	 * Accepts directories, so the user can browse into them, and files whose extension after the
	 * last dot is png in any case.
	 */
	class PNGFileFilter extends FileFilter implements java.io.FileFilter {
		//Accept all directories and all png files.
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			// Example: "logo.PNG" gives i = 4, below length - 1 = 7, so ext is "png" and the file
			// is accepted; ".png" (i = 0) and "logo." (dot is the last char) are rejected.
			int i = s.lastIndexOf('.');
			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				if (ext.equalsIgnoreCase("png")) {
					return true;
				}
			}
			return false;
		}
		//The description of this filter
		public String getDescription() {
			return "*.PNG files";
		}
	}
	public QRLogoGener() {
		super();
		initialize();
	}

	/**
	 * Entry point; an optional first argument is a log file path that takes both stdout and stderr
	 * for the rest of the run.
	 */
	public static void main(String[] args) {
		try {
			String filename = null;
			if (args.length > 0) {
				filename = args[0];
				PrintStream ps = new PrintStream(new FileOutputStream(filename));
				System.setOut(ps);
				System.setErr(ps);
			}
			System.out.println(new Version().fetchVersion());
			try {
				// The system look and feel is set before any widget exists so every component
				// picks it up; if that fails, the default look is kept.
				javax.swing.UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Throwable exc) {
				System.err.println("Error loading L&F: " + exc);
			}
			final QRLogoGener awindow = new QRLogoGener();
			// The frame ignores close clicks by itself, so this listener is what lets the
			// title-bar close button exit after confirmation.
			awindow.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					awindow.confirmClose();
				};
			});
			java.awt.Insets insets = awindow.getInsets();
			// Grows the size set in initialize by the frame border insets, keeping the requested
			// size for the area inside the border.
			awindow.setSize(awindow.getWidth() + insets.left + insets.right, awindow.getHeight() + insets.top + insets.bottom);
			awindow.setVisible(true);
		}
		catch (Throwable exception) {
			System.out.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Shared by the Exit button, the Exit menu item and the window close button; any answer but
	 * Yes, including dismissing the dialog, leaves the window open.
	 */
	private void confirmClose() {
		int reply = JOptionPane.showConfirmDialog(this, "Do you want to exit?", "Exit", JOptionPane.YES_NO_OPTION);
		if (reply == JOptionPane.YES_OPTION)
			System.exit(0);
	}
	/**
	 * Each connEtoC wrapper runs one handler inside a catch-all that passes the Throwable to
	 * handleException.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			generateButton_ActionPerformed(arg1);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC2(ActionEvent arg1) {
		try {
			exitButton_ActionPerformed(arg1);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC3(ActionEvent arg1) {
		try {
			outputButton_ActionPerformed(arg1);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC4(ActionEvent arg1) {
		try {
			exitMenuItem_ActionPerformed(arg1);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	private void connEtoC5(ActionEvent arg1) {
		try {
			logoButton_ActionPerformed(arg1);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * All getters below follow one pattern: create on the first call, cache in the field, return
	 * the cached widget later; if creation throws, handleException gets it and the field may stay
	 * null.
	 */
	private javax.swing.JMenuBar getBuilderJMenuBar() {
		if (ivjBuilderJMenuBar == null) {
			try {
				ivjBuilderJMenuBar = new javax.swing.JMenuBar();
				ivjBuilderJMenuBar.setName("BuilderJMenuBar");
				ivjBuilderJMenuBar.add(getMainMenu());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBuilderJMenuBar;
	}
	private javax.swing.JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new javax.swing.JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
				// Adding under the component's name keeps the layout constraint equal to getName,
				// as in the other panels.
				ivjButtonPanel.add(getGenerateButton(), getGenerateButton().getName());
				ivjButtonPanel.add(getExitButton(), getExitButton().getName());
				ivjButtonPanel.setBorder(new EtchedBorder());
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}
	/**
	 * Returns a new, uncached layout on each call: right-aligned with 10 pixels between buttons,
	 * so Generate and Exit sit at the panel's right end.
	 */
	private java.awt.FlowLayout getButtonPanelFlowLayout() {
		java.awt.FlowLayout ivjButtonPanelFlowLayout = null;
		try {
			ivjButtonPanelFlowLayout = new java.awt.FlowLayout();
			ivjButtonPanelFlowLayout.setAlignment(FlowLayout.RIGHT);
			ivjButtonPanelFlowLayout.setHgap(10);
		}
		catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjButtonPanelFlowLayout;
	}
	private javax.swing.JTextField getWidthEdit() {
		if (ivjWidthEdit == null) {
			try {
				ivjWidthEdit = new javax.swing.JTextField();
				ivjWidthEdit.setName("WidthEdit");
				ivjWidthEdit.setBounds(140, 85, 100, 20);
				// Default size of 400 pixels, parsed as an int when Generate is pressed.
				ivjWidthEdit.setText("400");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWidthEdit;
	}
	private javax.swing.JLabel getWidthEditLabel() {
		if (ivjWidthEditLabel == null) {
			try {
				ivjWidthEditLabel = new javax.swing.JLabel();
				ivjWidthEditLabel.setName("ivjWidthEditLabel");
				ivjWidthEditLabel.setText("Width");
				ivjWidthEditLabel.setBounds(10, 85, 120, 20);
				ivjWidthEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWidthEditLabel;
	}
	private javax.swing.JTextField getMarginEdit() {
		if (ivjMarginEdit == null) {
			try {
				ivjMarginEdit = new javax.swing.JTextField();
				ivjMarginEdit.setName("MarginEdit");
				ivjMarginEdit.setBounds(140, 155, 100, 20);
				// Default margin of 2, parsed as an int like the width and height.
				ivjMarginEdit.setText("2");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMarginEdit;
	}
	private javax.swing.JLabel getMarginEditLabel() {
		if (ivjMarginEditLabel == null) {
			try {
				ivjMarginEditLabel = new javax.swing.JLabel();
				ivjMarginEditLabel.setName("MarginEditLabel");
				ivjMarginEditLabel.setText("Margin");
				ivjMarginEditLabel.setBounds(10, 155, 120, 20);
				ivjMarginEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMarginEditLabel;
	}
	/**
	 * Holds the text to encode; it starts empty, and Generate refuses to run while it is blank.
	 */
	private javax.swing.JTextField getEmpidEdit() {
		if (ivjEmpidEdit == null) {
			try {
				ivjEmpidEdit = new javax.swing.JTextField();
				ivjEmpidEdit.setName("EmpidEdit");
				ivjEmpidEdit.setBounds(140, 50, 300, 20);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpidEdit;
	}
	private javax.swing.JLabel getEmpidEditLabel() {
		if (ivjEmpidEditLabel == null) {
			try {
				ivjEmpidEditLabel = new javax.swing.JLabel();
				ivjEmpidEditLabel.setName("EmpidEditLabel");
				ivjEmpidEditLabel.setText("Text");
				ivjEmpidEditLabel.setBounds(10, 50, 120, 20);
				ivjEmpidEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjEmpidEditLabel;
	}
	private javax.swing.JTextField getHeightEdit() {
		if (ivjHeightEdit == null) {
			try {
				ivjHeightEdit = new javax.swing.JTextField();
				ivjHeightEdit.setName("HeightEdit");
				ivjHeightEdit.setBounds(140, 120, 100, 20);
				ivjHeightEdit.setText("400");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHeightEdit;
	}
	private javax.swing.JLabel getHeightEditLabel() {
		if (ivjHeightEditLabel == null) {
			try {
				ivjHeightEditLabel = new javax.swing.JLabel();
				ivjHeightEditLabel.setName("EmpNameEditLabel");
				ivjHeightEditLabel.setText("Height");
				ivjHeightEditLabel.setBounds(10, 120, 120, 20);
				ivjHeightEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHeightEditLabel;
	}
	/**
	 * Holds the logo path; filled by typing, the chooser behind the "..." button or a file drop.
	 */
	private javax.swing.JTextField getLogoFileEdit() {
		if (ivjLogoFileEdit == null) {
			try {
				ivjLogoFileEdit = new javax.swing.JTextField();
				ivjLogoFileEdit.setName("LogoFileEdit");
				ivjLogoFileEdit.setBounds(140, 190, 300, 20);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogoFileEdit;
	}
	private javax.swing.JLabel getLogoFileEditLabel() {
		if (ivjLogoFileEditLabel == null) {
			try {
				ivjLogoFileEditLabel = new javax.swing.JLabel();
				ivjLogoFileEditLabel.setName("LogoFileEditLabel");
				ivjLogoFileEditLabel.setText("Logo File");
				ivjLogoFileEditLabel.setBounds(10, 190, 120, 20);
				ivjLogoFileEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogoFileEditLabel;
	}
	private javax.swing.JButton getExitButton() {
		if (ivjExitButton == null) {
			try {
				ivjExitButton = new javax.swing.JButton();
				ivjExitButton.setName("ExitButton");
				ivjExitButton.setText("   Exit   ");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitButton;
	}
	private javax.swing.JMenuItem getExitMenuItem() {
		if (ivjExitMenuItem == null) {
			try {
				ivjExitMenuItem = new javax.swing.JMenuItem();
				ivjExitMenuItem.setName("ExitMenuItem");
				ivjExitMenuItem.setText("Exit");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitMenuItem;
	}
	private javax.swing.JButton getGenerateButton() {
		if (ivjGenerateButton == null) {
			try {
				ivjGenerateButton = new javax.swing.JButton();
				ivjGenerateButton.setName("GenerateButton");
				ivjGenerateButton.setText("Generate");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGenerateButton;
	}
	private javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new javax.swing.JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				// The field is already set, so this nested getter call returns the panel under
				// construction instead of building a second one.
				getJFrameContentPane().add(getWorkPanel(), "Center");
				getJFrameContentPane().add(getButtonPanel(), "South");
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}
	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setText("QR Code Information");
				ivjJLabel1.setBounds(10, 10, 200, 14);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}
	private javax.swing.JLabel getJLabel18() {
		if (ivjJLabel18 == null) {
			try {
				ivjJLabel18 = new javax.swing.JLabel();
				ivjJLabel18.setName("JLabel18");
				ivjJLabel18.setText("Output");
				ivjJLabel18.setBounds(10, 10, 74, 14);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel18;
	}
	private javax.swing.JLabel getJLabel19() {
		if (ivjJLabel19 == null) {
			try {
				ivjJLabel19 = new javax.swing.JLabel();
				ivjJLabel19.setName("JLabel19");
				ivjJLabel19.setText("File");
				ivjJLabel19.setBounds(62, 31, 52, 14);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel19;
	}
	/**
	 * Uses no layout manager, so every child relies on the bounds set in its own getter; labels
	 * sit at x 10 to 130 and fields start at x 140 on the same rows.
	 */
	private javax.swing.JPanel getJPanel1() {
		if (ivjJPanel1 == null) {
			try {
				ivjJPanel1 = new javax.swing.JPanel();
				ivjJPanel1.setName("JPanel1");
				ivjJPanel1.setLayout(null);
				ivjJPanel1.setBounds(15, 20, 665, 330);
				ivjJPanel1.add(getJLabel1(), getJLabel1().getName());
				ivjJPanel1.add(getEmpidEditLabel(), getEmpidEditLabel().getName());
				ivjJPanel1.add(getWidthEditLabel(), getWidthEditLabel().getName());
				ivjJPanel1.add(getHeightEditLabel(), getHeightEditLabel().getName());
				ivjJPanel1.add(getMarginEditLabel(), getMarginEditLabel().getName());
				ivjJPanel1.add(getLogoFileEditLabel(), getLogoFileEditLabel().getName());
				ivjJPanel1.add(getEmpidEdit(), getEmpidEdit().getName());
				ivjJPanel1.add(getWidthEdit(), getWidthEdit().getName());
				ivjJPanel1.add(getHeightEdit(), getHeightEdit().getName());
				ivjJPanel1.add(getMarginEdit(), getMarginEdit().getName());
				ivjJPanel1.add(getLogoFileEdit(), getLogoFileEdit().getName());
				ivjJPanel1.add(getLogoButton(), getLogoButton().getName());
				ivjJPanel1.setBorder(new EtchedBorder());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel1;
	}
	/**
	 * Holds the output path row, also laid out by absolute bounds.
	 */
	private javax.swing.JPanel getJPanel2() {
		if (ivjJPanel2 == null) {
			try {
				ivjJPanel2 = new javax.swing.JPanel();
				ivjJPanel2.setName("JPanel6");
				ivjJPanel2.setLayout(null);
				ivjJPanel2.setBounds(15, 350, 665, 65);
				ivjJPanel2.add(getJLabel18(), getJLabel18().getName());
				ivjJPanel2.add(getJLabel19(), getJLabel19().getName());
				ivjJPanel2.add(getOutFileEdit(), getOutFileEdit().getName());
				ivjJPanel2.add(getOutputButton(), getOutputButton().getName());
				ivjJPanel2.setBorder(new EtchedBorder());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJPanel2;
	}
	private javax.swing.JMenu getMainMenu() {
		if (ivjMainMenu == null) {
			try {
				ivjMainMenu = new javax.swing.JMenu();
				ivjMainMenu.setName("MainMenu");
				ivjMainMenu.setText("File");
				ivjMainMenu.add(getExitMenuItem());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMainMenu;
	}
	/**
	 * Holds the output image path; filled by typing, the save chooser, a file drop or open.
	 */
	private javax.swing.JTextField getOutFileEdit() {
		if (ivjOutFileEdit == null) {
			try {
				ivjOutFileEdit = new javax.swing.JTextField();
				ivjOutFileEdit.setName("OutFileEdit");
				ivjOutFileEdit.setBounds(100, 25, 495, 20);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOutFileEdit;
	}
	private javax.swing.JButton getOutputButton() {
		if (ivjOutputButton == null) {
			try {
				ivjOutputButton = new javax.swing.JButton();
				ivjOutputButton.setName("OutputButton");
				ivjOutputButton.setText("...");
				ivjOutputButton.setBounds(602, 23, 32, 23);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOutputButton;
	}
	private javax.swing.JButton getLogoButton() {
		if (ivjLogoButton == null) {
			try {
				ivjLogoButton = new javax.swing.JButton();
				ivjLogoButton.setName("LogoButton");
				ivjLogoButton.setText("...");
				ivjLogoButton.setBounds(450, 190, 32, 23);
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjLogoButton;
	}
	private javax.swing.JPanel getWorkPanel() {
		if (ivjWorkPanel == null) {
			try {
				ivjWorkPanel = new javax.swing.JPanel();
				ivjWorkPanel.setName("WorkPanel");
				ivjWorkPanel.setLayout(null);
				// Both sub-panels carry bounds, which this null-layout panel needs to show them at
				// all.
				getWorkPanel().add(getJPanel1(), getJPanel1().getName());
				getWorkPanel().add(getJPanel2(), getJPanel2().getName());
				getWorkPanel().setBorder(new EtchedBorder());
			}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkPanel;
	}
	/**
	 * Empty body, so any Throwable handed here from a getter, wrapper or initialize is discarded
	 * without a message.
	 */
	private void handleException(Throwable exception) {
	}
	/**
	 * All five action sources share one listener, which tells them apart by event source.
	 */
	private void initConnections() throws Exception {
		getGenerateButton().addActionListener(ivjEventHandler);
		getExitButton().addActionListener(ivjEventHandler);
		getExitMenuItem().addActionListener(ivjEventHandler);
		getOutputButton().addActionListener(ivjEventHandler);
		getLogoButton().addActionListener(ivjEventHandler);
	}
	private void initialize() {
		try {
			setName("QRGener");
			// Closing is left to confirmClose, reached from the window listener added in main, the
			// Exit button and the menu item.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setJMenuBar(getBuilderJMenuBar());
			setSize(715, 550);
			setTitle("QR Code With Logo Generator");
			setContentPane(getJFrameContentPane());
			initConnections();
		}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		// Drop targets are set up after the try block, so they are registered even if part of the
		// setup above threw.
		getOutFileEdit().setDropTarget(new DropTarget(getOutFileEdit(), dropHandler));
		getLogoFileEdit().setDropTarget(new DropTarget(getLogoFileEdit(), dropHandler));
		try {
			// A missing resource makes this throw or yield no icon; the empty catch leaves
			// checkIcon null and the success dialog then shows no custom icon.
			checkIcon = new ImageIcon(this.getClass().getResource("/images/checkmark.gif"));
		}
		catch (Exception e) {}
		try {
			Image image = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/ATLDLG.jpg"));
			setIconImage(image);
		}
		catch (Exception e) {}
	}
	public void exitButton_ActionPerformed(ActionEvent actionEvent) {
		confirmClose();
	}
	public void exitMenuItem_ActionPerformed(ActionEvent actionEvent) {
		confirmClose();
	}
	/**
	 * Checks the text and output fields, reads the numeric fields, runs the generator, then
	 * reports the result; parsing or generation errors all land in the catch below.
	 */
	public void generateButton_ActionPerformed(ActionEvent actionEvent) {
		// Trimming makes a whitespace-only entry count as blank; the untrimmed text is what is
		// passed on later.
		if (getEmpidEdit().getText().trim().length() <= 0) {
			 JOptionPane.showMessageDialog(this, "Invalid input ID cannot be blank", "Message", JOptionPane.ERROR_MESSAGE,
			                null);
			 return;
		}
		if (getOutFileEdit().getText().trim().length() <= 0) {
			 JOptionPane.showMessageDialog(this, "No output file specified", "Message", JOptionPane.ERROR_MESSAGE,
		                null);
			 return;
		}
		
		try {
			File file = new File(getOutFileEdit().getText());
			QRCodeLogo qr = new QRCodeLogo();
			
			// Non-numeric input such as "abc" throws NumberFormatException before create runs, and
			// the catch shows its message.
			qr.setWidth(Integer.parseInt(getWidthEdit().getText()));
			qr.setHeight(Integer.parseInt(getHeightEdit().getText()));
			qr.setMargin(Integer.parseInt(getMarginEdit().getText()));
			// The logo path is passed through unchecked, even when empty.
			qr.setLogoFile(getLogoFileEdit().getText());
			qr.setFileName(getOutFileEdit().getText());
			qr.setText(getEmpidEdit().getText());
			
			if (qr.getText() != null && qr.getText().length() > 0) {
				// The absolute path is taken before create so the success message and the viewer
				// get a full path even if the field holds a relative one.
				String imgfile = file.getAbsolutePath();
				qr.create();
				
				System.out.println("generate : " + imgfile);
				
				JOptionPane.showMessageDialog(this, "Generate " + imgfile + " success", "Message", JOptionPane.INFORMATION_MESSAGE,
						checkIcon);
				// open the generated image with the default Windows viewer
				try {
					// Passed as an argument array, so a path with spaces stays one argument; where
					// rundll32 does not exist, exec throws and the error is only printed, after
					// the success dialog has shown.
					Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", imgfile });
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Shows the exception message when it is non-null and not blank, and otherwise the
			// exception class name, so the dialog never shows empty text.
			JOptionPane.showMessageDialog(this, ex.getMessage() != null ? ex.getMessage().trim().length() > 0 ? ex.getMessage() : ex.getClass().getName() : ex.getClass().getName(), "Message", JOptionPane.ERROR_MESSAGE,
							null);
		}
	}
	/**
	 * Only accepts a regular file; isFile already implies it exists. A null or non-file argument
	 * changes nothing.
	 */
	public void open(File file) {
		if (file != null && file.isFile() && file.exists()) {
			curdir = file.getParentFile();
			try {
				// The given file becomes the output path, and its folder becomes the start folder
				// of the next chooser.
				getOutFileEdit().setText(file.getAbsolutePath());
			}
			catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Message", JOptionPane.ERROR_MESSAGE,
						checkIcon);
			}
		}
	}
	/**
	 * Lets the user pick the output path through a Save dialog with the PNG filter added; the
	 * filter narrows the list shown but does not add an extension to the chosen name.
	 */
	public void outputButton_ActionPerformed(ActionEvent actionEvent) {
		JFileChooser dialog = new JFileChooser();
		dialog.setDialogTitle("Save");
		dialog.addChoosableFileFilter(pngfilter);
		if (curdir != null)
			dialog.setCurrentDirectory(curdir);
		int reply = dialog.showSaveDialog(this);
		// Only a cancel reply returns early; other replies go on to read the selected file, which
		// is then checked for null.
		if (reply == JFileChooser.CANCEL_OPTION)
			return;
		File file = dialog.getSelectedFile();
		if (file != null) {
			curdir = file.getParentFile();
			getOutFileEdit().setText(file.getAbsolutePath());
		}
	}

	/**
	 * Same flow as the output chooser, but with an Open dialog, and it fills the logo field; both
	 * choosers update the same curdir, so each opens where the other last finished.
	 */
	public void logoButton_ActionPerformed(ActionEvent actionEvent) {
		JFileChooser dialog = new JFileChooser();
		dialog.setDialogTitle("Open");
		dialog.addChoosableFileFilter(pngfilter);
		if (curdir != null)
			dialog.setCurrentDirectory(curdir);
		int reply = dialog.showOpenDialog(this);
		if (reply == JFileChooser.CANCEL_OPTION)
			return;
		File file = dialog.getSelectedFile();
		if (file != null) {
			curdir = file.getParentFile();
			getLogoFileEdit().setText(file.getAbsolutePath());
		}
	}
}
