/*
 * Shows a text file read-only in a Swing dialog so that a user can select a span and send its
 * position to an owning BoundDialog as a header, detail or footer DataBound. A file can come from
 * the Open menu's file chooser or be dropped onto the text area. loadFile reads the file twice:
 * once to count its lines and once to append them, so the progress bar can advance as lines
 * arrive. A caret listener keeps the footer status label showing the caret's line and column. Each
 * lazy get method builds its component once, and initialize wires them together, including the
 * status label created by getFootPanel.
 */
package com.fs.dev.tool;

import com.fs.bean.util.BeanUtility;
import com.fs.dev.grm.DataBound;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class TextEditor extends JDialog {
	
	private JPanel WorkPanel = null;
	private JPanel HeadPanel = null;
	private JPanel FootPanel = null;
	private JPanel DataPanel = null;
	private JLabel StatusLabel = null;
	private JScrollPane DataScrollPane = null;
	private JTextArea DataTextArea = null;	
	/**
	 * Shown only over a non-empty selection; detailItem is a submenu whose two entries send the
	 * same bound, with or without its line number.
	 */
	private JPopupMenu popup = new JPopupMenu("Popup Menu");
	private JMenuItem headerItem = new JMenuItem("Add To Header");
	private JMenu detailItem = new JMenu("Add To Detail");
	private JMenuItem footerItem = new JMenuItem("Add To Footer");
	private JMenuItem withLineItem = new JMenuItem("With Line Number");
	private JMenuItem withoutLineItem = new JMenuItem("Without Line Number");
	/**
	 * Built on first use; curdir holds the last chosen file and is handed back to the chooser as
	 * the starting location on the next Open.
	 */
	private JFileChooser chooser = null;
	private File curdir = null;
	
	/**
	 * Converts the caret offset into a 1-based line and a 0-based column for the status label.
	 */
	class CaretHandler implements CaretListener {
	    @Override
		public void caretUpdate(CaretEvent e) {
	    	JTextArea editor = (JTextArea) e.getSource();
	    	int linenum = 1;
	    	int columnnum = 1;
	    	try {
	    		int caretpos = editor.getCaretPosition();
	    		linenum = editor.getLineOfOffset(caretpos);
	    		columnnum = caretpos - editor.getLineStartOffset(linenum);
	    		linenum += 1;
	    	} catch (Exception e1) {
	    
	    	}
	    	updateStatus(linenum, columnnum);

	    }	    
	}
	
	CaretHandler caretHandler = new CaretHandler();

	private JMenu TextMenu = null;
	private JMenuItem OpenMenuItem = null;
	private JMenuItem ExitMenuItem = null;
	private JMenuItem NewMenuItem = null;
	private JMenuBar TextMenuBar = null;
	
	/**
	 * Stays null when the no-argument constructor is used; the popup actions then only re-show the
	 * caret.
	 */
	private BoundDialog dialog = null;
	
	class DragDropHandler implements DropTargetListener {
	     
		@Override
		public void dragEnter(DropTargetDragEvent e) {
			  
		   }
	     
	    @Override
		public void dragExit(DropTargetEvent e) {
			  
		   }
	     
	    @Override
		public void dragOver(DropTargetDragEvent e) {
			  
		   }
	     
	    @Override
		public void drop(DropTargetDropEvent e) {
		       // Loads the dropped file into the editor; the empty drag callbacks accept every
		       // drag without feedback.
		       Transferable tr = e.getTransferable();
		       DataFlavor[] flavors = tr.getTransferDataFlavors();
		       // The drop must be accepted before getTransferData is called on the transferable.
		       e.acceptDrop( DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY );
		       try {
		            for (int i = 0; i < flavors.length; i++) {
		                // Only Java file-list flavors are handled, and only the first file in the
		                // list is loaded; other dropped files are ignored.
		                if (flavors[i].isFlavorJavaFileListType()) {
		                      @SuppressWarnings("rawtypes")
							  List list = (List) tr.getTransferData(flavors[i]);
		                      if (list != null && list.size() > 0) {
		                    	 try {
			                         loadFile(list.get(0).toString());
		                    	 } catch (Exception ex) {
		                    	 	ex.printStackTrace();
		                    	 }
		                      }
		                }
		            }
		        } catch (Exception ex) {
		            ex.printStackTrace();
		       }
		       // Completion is reported as successful even when loading threw, since the
		       // exceptions above are only printed.
		       e.dropComplete(true);
		   }
	     
	    @Override
		public void dropActionChanged(DropTargetDragEvent e) {
			  
	    }
	     
	}
	
	DragDropHandler dropHandler = new DragDropHandler();

	private JMenu ZoomMenu = null;
	private JMenuItem ZoomInMenuItem = null;
	private JMenuItem ZoomOutMenuItem = null;

	private JPanel InfoPanel = null;
	private JProgressBar InfoProgressBar = null;

	private JMenu getZoomMenu() {
		if (ZoomMenu == null) {
			ZoomMenu = new JMenu();
			ZoomMenu.setText("Zoom");
			ZoomMenu.setName("ZoomMenu");
			ZoomMenu.add(getZoomInMenuItem());
			ZoomMenu.add(getZoomOutMenuItem());			
		}
		return ZoomMenu;
	}
	
	/**
	 * Rebuilds the font with the same family and style and the size shifted by step; for example,
	 * a 12-point font becomes 14 on Zoom In and 10 on Zoom Out.
	 */
	protected void zoom(int step) {
		Font oldFont = getDataTextArea().getFont();
		Font f = new Font(oldFont.getFamily(), oldFont.getStyle(), oldFont.getSize() + step);
		getDataTextArea().setFont(f);
		// Re-shows the caret and selection, which the read-only area would otherwise hide after a
		// menu takes focus.
		showCaret();
	}

	private JMenuItem getZoomInMenuItem() {
		if (ZoomInMenuItem == null) {
			ZoomInMenuItem = new JMenuItem();
			ZoomInMenuItem.setText("Zoom In");
			ZoomInMenuItem.setName("ZoomInMenuItem");
			ZoomInMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					zoom(2);
				}
			});
		}
		return ZoomInMenuItem;
	}

	private JMenuItem getZoomOutMenuItem() {
		if (ZoomOutMenuItem == null) {
			ZoomOutMenuItem = new JMenuItem();
			ZoomOutMenuItem.setText("Zoom Out");
			ZoomOutMenuItem.setName("ZoomOutMenuItem");
			ZoomOutMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					zoom(-2);
				}
			});
		}
		return ZoomOutMenuItem;
	}

	private JPanel getInfoPanel() {
		if (InfoPanel == null) {
			InfoPanel = new JPanel();
			InfoPanel.setLayout(new BorderLayout());
			InfoPanel.setPreferredSize(new Dimension(200, 50));
			InfoPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));	
			InfoPanel.add(getInfoProgressBar(), java.awt.BorderLayout.NORTH);
		}
		return InfoPanel;
	}

	private JProgressBar getInfoProgressBar() {
		if (InfoProgressBar == null) {
			InfoProgressBar = new JProgressBar();
			InfoProgressBar.setName("InfoProcessBar");
			InfoProgressBar.setValue(0);
		}
		return InfoProgressBar;
	}

    /**
     * This is the default constructor
     */
    public TextEditor() {
            super();
            initialize();
    }

	/**
	 * Creates the editor owned by the given bound dialog
	 *
	 * @param dialog
	 */
	public TextEditor(BoundDialog dialog) {
	        super(dialog);
	        // The owner is stored before initialize so that the popup actions can report
	        // selections back to it.
	        this.dialog = dialog;
	        initialize();
	}
	
	/**
	 * Runs the editor standalone with no owning dialog, so the popup entries send nothing.
	 */
	public static void main(String[] args) {
		try {
			TextEditor aEditor = new TextEditor() {

				@Override
				public void exit() {
					System.exit(0);
				}
			};
			
            aEditor.addWindowListener(new WindowAdapter() {
            	@Override
				public void windowClosing(WindowEvent e) {
		            System.exit(0);
		        }
		    });
			java.awt.Insets insets = aEditor.getInsets();
			// Grows the dialog by its frame insets so the 850x450 set in initialize is left for
			// the content.
			aEditor.setSize(aEditor.getWidth() + insets.left + insets.right, aEditor.getHeight() + insets.top + insets.bottom);
			aEditor.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.out.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}		
	}
	
	private DataBound createDataBound() {
		try {		
	    	int caretpos = getDataTextArea().getSelectionEnd();
	    	int linenum = getDataTextArea().getLineOfOffset(caretpos);
	    	int columnnum = caretpos - getDataTextArea().getLineStartOffset(linenum);
	    	linenum += 1;
	    	int diffIndex = Math.abs(getDataTextArea().getSelectionEnd() - getDataTextArea().getSelectionStart());
	    	// Math.abs keeps the start non-negative when the selection is longer than the end
	    	// column.
	    	int startIndex = Math.abs(columnnum - diffIndex);
	    	return new DataBound(linenum, 0, 0, 0.0, 0.0, startIndex + 1, columnnum + 1);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		return null;
    	}
    }

	/**
	 * This method initializes DataPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDataPanel() {
		if (DataPanel == null) {
			BorderLayout borderLayout = new BorderLayout();
			borderLayout.setHgap(5);
			borderLayout.setVgap(5);
			DataPanel = new JPanel();
			DataPanel.setLayout(borderLayout);
			DataPanel.setPreferredSize(new Dimension(100, 100));
			DataPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			DataPanel.setName("DataPanel");
			DataPanel.add(getDataScrollPane(), BorderLayout.CENTER);
		}
		return DataPanel;
	}

	/**
	 * This method initializes DataScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getDataScrollPane() {
		if (DataScrollPane == null) {
			DataScrollPane = new JScrollPane();
			DataScrollPane.setViewportView(getDataTextArea());
		}
		return DataScrollPane;
	}

	/**
	 * This method initializes DataTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getDataTextArea() {
		if (DataTextArea == null) {
			DataTextArea = new JTextArea();
		}
		return DataTextArea;
	}

	/**
	 * This method initializes ExitMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getExitMenuItem() {
		if (ExitMenuItem == null) {
			ExitMenuItem = new JMenuItem();
			ExitMenuItem.setText("Exit");
			ExitMenuItem.setName("ExitMenuItem");
			ExitMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					exit();
				}
			});
		}
		return ExitMenuItem;
	}

	/**
	 * This method initializes File Chooser
	 */
	private JFileChooser getFileChooser() {
		if (chooser == null) {
			chooser = new JFileChooser();
		}
		return chooser;
	}
	
	private JPanel getFootPanel() {
		if (FootPanel == null) {
			BorderLayout borderLayout1 = new BorderLayout();
			borderLayout1.setHgap(3);
			borderLayout1.setVgap(3);
			StatusLabel = new JLabel();
			StatusLabel.setText("");
			FootPanel = new JPanel();
			FootPanel.setLayout(borderLayout1);
			FootPanel.setPreferredSize(new Dimension(100, 20));
			FootPanel.setName("FootPanel");
			FootPanel.add(StatusLabel, BorderLayout.CENTER);
			FootPanel.add(getInfoPanel(), java.awt.BorderLayout.EAST);
		}
		return FootPanel;
	}
	
	private JPanel getHeadPanel() {
		if (HeadPanel == null) {
			HeadPanel = new JPanel();
			// A null layout with a 5-pixel height leaves this panel as an empty spacer above the
			// text.
			HeadPanel.setLayout(null);
			HeadPanel.setPreferredSize(new Dimension(100, 5));
			HeadPanel.setName("HeadPanel");
		}
		return HeadPanel;
	}

	/**
	 * This method initializes NewMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getNewMenuItem() {
		if (NewMenuItem == null) {
			NewMenuItem = new JMenuItem();
			NewMenuItem.setText("New");
			NewMenuItem.setName("NewMenuItem");
			NewMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					clear();
				}
			});
		}
		return NewMenuItem;
	}

	/**
	 * This method initializes OpenMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getOpenMenuItem() {
		if (OpenMenuItem == null) {
			OpenMenuItem = new JMenuItem();
			OpenMenuItem.setText("Open");
			OpenMenuItem.setName("OpenMenuItem");
			OpenMenuItem.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openFile();
				}
			});
		}
		return OpenMenuItem;
	}

	/**
	 * This method initializes TextMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getTextMenu() {
		if (TextMenu == null) {
			TextMenu = new JMenu();
			TextMenu.setText("Menu");
			TextMenu.add(getNewMenuItem());
			TextMenu.add(getOpenMenuItem());
			TextMenu.add(new JSeparator());
			TextMenu.add(getZoomMenu());
			TextMenu.add(new JSeparator());
			TextMenu.add(getExitMenuItem());
		}
		return TextMenu;
	}

	/**
	 * This method initializes TextMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getTextMenuBar() {
		if (TextMenuBar == null) {
			TextMenuBar = new JMenuBar();
			TextMenuBar.setName("TextMenu");
			TextMenuBar.add(getTextMenu());
		}
		return TextMenuBar;
	}

	/**
	 * This method initializes WorkPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getWorkPanel() {
		if (WorkPanel == null) {
			WorkPanel = new JPanel();
			WorkPanel.setLayout(new BorderLayout());
			WorkPanel.add(getHeadPanel(), BorderLayout.NORTH);
			WorkPanel.add(getFootPanel(), BorderLayout.SOUTH);
			WorkPanel.add(getDataPanel(), BorderLayout.CENTER);
		}
		return WorkPanel;
	}

	/**
	 * Order matters: the content pane, and with it StatusLabel, must exist before caret updates
	 * call updateStatus.
	 */
	private void initialize() {
		this.setSize(new Dimension(850, 450));
		setJMenuBar(getTextMenuBar());
		setTitle("Text Editor");
		setContentPane(getWorkPanel());	
		getDataTextArea().addCaretListener(caretHandler);
		// Read-only, so text changes only through loadFile and clear; selection is still allowed
		// for the popup.
		getDataTextArea().setEditable(false);
		getDataTextArea().setCaretColor(SystemColor.red);
		showCaret();
		setupFont();
		// add drag n drop
		getDataTextArea().setDropTarget(new DropTarget(getDataTextArea(), dropHandler));
		detailItem.add(withoutLineItem);
		detailItem.add(withLineItem);
		popup.add(headerItem);
		popup.add(detailItem);
		popup.add(footerItem);
		// Shows the popup only when text is selected, through PopupTriggerHandler.
		getDataTextArea().addMouseListener(new PopupTriggerHandler());
		headerItem.addActionListener(new java.awt.event.ActionListener() { 
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {    
				if (dialog != null) {
					dialog.addHeader(createDataBound());
				}
				showCaret();
			}
		});
		withLineItem.addActionListener(new java.awt.event.ActionListener() { 
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {    
				if (dialog != null) {
					dialog.addData(createDataBound());
				}
				showCaret();
			}
		});
		withoutLineItem.addActionListener(new java.awt.event.ActionListener() { 
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {    
				if (dialog != null) {
					DataBound db = createDataBound();
					if (db != null) {
						// The "without line" detail entry sends the same bound with its line set
						// to 0.
						db.setLine(0);
					}
					dialog.addData(db);
				}
				showCaret();
			}
		});
		footerItem.addActionListener(new java.awt.event.ActionListener() { 
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {    
				if (dialog != null) {
					dialog.addFooter(createDataBound());
				}
				showCaret();
			}
		});
	}
	
	/**
	 * Prefers the bundled TrueType resource at 12-point bold. If the resource is missing or cannot
	 * be parsed, createFont throws and the current family at 14-point bold is used instead.
	 */
	private void setupFont() {
		Font f = new Font(getDataTextArea().getFont().getFamily(), Font.BOLD, 14);
		String fName = "/fonts/phaisarn.ttf";
		try (InputStream is = getClass().getResourceAsStream(fName)) {
			f = Font.createFont(Font.TRUETYPE_FONT, is);
			f = f.deriveFont(Font.BOLD, 12f);
		} catch (Exception ex) {
		    ex.printStackTrace();
		    f = new Font(getDataTextArea().getFont().getFamily(), Font.BOLD, 14);
		}
		getDataTextArea().setFont(f);
	}
	
	class PopupTriggerHandler extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		  {
		    // The trigger is checked on both press and release because platforms differ in which
		    // mouse event is the popup trigger.
		    if (e.isPopupTrigger())
		    {
		    	String text = getDataTextArea().getSelectedText();
		    	if ((text != null) &&
		    			(text.length() > 0)) {
		    			popup.show(getDataTextArea(), e.getX(), e.getY() );
		    	}
		    }
		  }
		@Override
		public void mouseReleased(MouseEvent e)
		  {
		    if (e.isPopupTrigger())
		    {
		    	String text = getDataTextArea().getSelectedText();
		    	if ((text != null) &&
		    			(text.length() > 0)) {
		  		popup.show(getDataTextArea(), e.getX(), e.getY() );
		    	}
		    }
		  }
	}

	/**
	 * Forces both the caret and the selection highlight visible, which a non-editable text area
	 * does not do on its own when it gains focus.
	 */
	private void showCaret() {
		getDataTextArea().getCaret().setVisible(true);
		getDataTextArea().getCaret().setSelectionVisible(true);		
	}

	private void updateStatus(int lineNumber, int columnNumber) {
		StatusLabel.setText(" Line: " + lineNumber + " Column: " + columnNumber);
	}
	
	/**
	 * Clear all
	 *
	 */
	public void clear() {
		getDataTextArea().setText("");
		setTitle("Text Editor");
		getInfoProgressBar().setValue(0);
		showCaret();
	}
	
	public void exit() {
			setVisible(false);
	}
	
	protected int getLines(File aFile) throws Exception {
		// Stays -1 if the file cannot be read, which makes loadFile skip progress updates.
		int lines = -1;
		LineNumberReader reader=null;
		try {
		     reader = new LineNumberReader(new FileReader(aFile));
		     while (reader.readLine() != null) {
		     }
		     // After reading to the end, getLineNumber equals the number of lines read; for
		     // example, 3 for a three-line file, with or without a trailing newline.
		     lines = reader.getLineNumber();
		} catch (Exception ex) {
		     ;
		} finally {
		     if (reader != null) {
		    	 reader.close();
		     }
		}
		return lines; 
	}
	
	/**
	 * Load file to the Text Area
	 *
	 * @param file
	 */
	public void loadFile(File file) throws Exception {
		if (file != null) {
			// A missing file is ignored silently, leaving the current text and title untouched.
			if (!file.exists()) {
				return;
			}
			getInfoProgressBar().setValue(0);
			boolean firstflag = true;
			int lines = 0;
			getDataTextArea().setText("");
			setTitle("Text Editor - " + file.getAbsolutePath());	
			// The file is read once here just to count lines, then again below to load them.
			int totalLines = getLines(file);
			FileReader fr = new FileReader(file);
			BufferedReader reader = new BufferedReader(fr);
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					lines += 1;
					if (!firstflag) {
						// Lines are joined with a newline between them, so no trailing newline is
						// added after the last line.
						getDataTextArea().append("\n");
					}	
					// Each line passes through BeanUtility.nativeToUnicode before it is shown.
					getDataTextArea().append(BeanUtility.nativeToUnicode(line));
					firstflag = false;
					if (totalLines > 0) {
						int n = lines * getInfoProgressBar().getMaximum() / totalLines;
						getInfoProgressBar().setValue(n);
					}
				}			
			} finally {
				reader.close();
			}
			showCaret();
		}
	}
	
	/**
	 * Load file to the Text Area
	 *
	 * @param file
	 */
	public void loadFile(String file) throws Exception {
		// A null path is ignored; otherwise the work is delegated to the File overload.
		if (file == null) {
			return;
		}
		loadFile(new File(file));
	}
	
	public void openFile() {
		// A null curdir starts the chooser in its default directory, and when curdir is a file,
		// JFileChooser uses that file's parent directory.
		getFileChooser().setCurrentDirectory(curdir);
		int reply = getFileChooser().showOpenDialog(this);
		if (reply == JFileChooser.APPROVE_OPTION) {
			curdir = getFileChooser().getSelectedFile();
			try {
				loadFile(getFileChooser().getSelectedFile());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
