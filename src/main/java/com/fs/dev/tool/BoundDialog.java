/*
 * Edits three lists of DataBound rows (header, detail and footer) in a modal Swing dialog. Each
 * list is shown in its own JTable through AbstractTableModelHandler, which reads and writes the
 * live list elements directly. The constructors first build the shared combo boxes and the
 * text-field cell editor, then initialize() assembles the panels through lazy getters that create
 * each component on first call. Add and delete buttons change the lists and call updateUI to
 * repaint, because the model fires no change events. showDialog resets the result to MRCANCEL,
 * blocks in the modal show(), and returns MROK only when the OK button set it before disposing.
 */
package com.fs.dev.tool;

import com.fs.dev.grm.DataBound;
import com.fs.dev.grm.DataStyle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class BoundDialog extends JDialog {
	/**
	 * Adapts one List<DataBound> to a nine-column table. Column 0 is a computed row number, and
	 * columns 1 to 8 map to DataBound getters and setters. It keeps the list reference, so rows
	 * added or removed elsewhere appear on the next repaint without any event.
	 */
	private class AbstractTableModelHandler extends AbstractTableModel {
		/**
		 * Column headers, indexed by column. Their count sets getColumnCount, and the empty first
		 * name is also the identifier used to look up the row-number column.
		 */
		final String[] names = { "", "Line", "X Axis", "Y Axis", "Start Index",
				"End Index", "Style", "Bold", "Italic" };

		/**
		 * The list shared with the dialog. A null list gives zero rows, but getValueAt and
		 * setValueAt call size() on it and so expect it to be non-null.
		 */
		private List<DataBound> datalist = null;

		public AbstractTableModelHandler(List<DataBound> datalist) {
			this.datalist = datalist;
		}

		/**
		 * Reports the runtime class of row 0's value so JTable picks a matching default renderer
		 * and editor; for example, a Boolean value gives a check box. With an empty list every
		 * column but 0 yields null here and falls back to String.class, while column 0 always
		 * gives a String.
		 */
		@Override
		public Class getColumnClass(int c) {
			Object object = getValueAt(0, c);
			if (object != null) {
				return object.getClass();
			}
			return String.class;
		}

		public int getColumnCount() {
			return names.length;
		}

		@Override
		public String getColumnName(int column) {
			return names[column];
		}

		public int getRowCount() {
			return datalist == null ? 0 : datalist.size();
		}

		/**
		 * Column 0 is answered before any bounds check, so any row index gets a label; for
		 * example, row 0 gives "1". Other columns return the matching DataBound property,
		 * autoboxed. They return null for an out-of-range row, a null element or an unknown
		 * column.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return Integer.toString(rowIndex + 1);
			}
			if (rowIndex >= 0 && rowIndex < datalist.size()) {
				DataBound db = datalist.get(rowIndex);
				if (db != null) {
					switch (columnIndex) {
					case 1:
						return db.getLine();
					case 2:
						return db.getX();
					case 3:
						return db.getY();
					case 4:
						return db.getStartIndex();
					case 5:
						return db.getEndIndex();
					case 6:
						return db.getStyle();
					case 7:
						return db.isBold();
					case 8:
						return db.isItalic();
					}
				}
			}
			return null;
		}

		/**
		 * Only the row-number column is read-only; every DataBound column accepts edits.
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			if (col == 0)
				return false;
			else
				return true;
		}

		/**
		 * Writes an edited cell back into the DataBound object itself, so edits reach the caller's
		 * objects at once and pressing Cancel does not undo them. Null values, out-of-range rows
		 * and null elements are ignored.
		 */
		@Override
		public void setValueAt(Object aValue, int row, int column) {
			if (aValue == null)
				return;

			if (row >= 0 && row < datalist.size()) {
				DataBound db = datalist.get(row);
				if (db != null) {
					switch (column) {
					// Non-Integer text is parsed as a double and truncated toward zero, so "12.7"
					// sets 12. Text that is not a number throws NumberFormatException out of this
					// call. The X and Y columns below follow the same rule.
					case 1:
						if (aValue instanceof Integer)
							db.setLine((Integer) aValue);
						else
							db.setLine(Double.valueOf(aValue.toString())
									.intValue());
						break;
					case 2:
						if (aValue instanceof Integer) {
							db.setX((Integer) aValue);
						} else
							db.setX(Double.valueOf(aValue.toString()).intValue());
						break;
					case 3:
						if (aValue instanceof Integer)
							db.setY((Integer) aValue);
						else
							db.setY(Double.valueOf(aValue.toString())
									.intValue());
						break;
					// Start and end indexes use Integer.parseInt, so decimal text such as "3.0"
					// throws NumberFormatException, unlike the Line, X and Y columns.
					case 4:
						if (aValue instanceof Integer)
							db.setStartIndex((Integer) aValue);
						else
							db.setStartIndex(Integer.parseInt(aValue.toString()));
						break;
					case 5:
						if (aValue instanceof Integer)
							db.setEndIndex((Integer) aValue);
						else
							db.setEndIndex(Integer.parseInt(aValue.toString()));
						break;
					// The style is stored as the raw string, such as the "strike" or "underline"
					// text the style combo writes into textField.
					case 6:
						db.setStyle(aValue.toString());
						break;
					// Boolean.valueOf yields true only for "true" in any letter case; any other
					// text, including "yes" or "1", sets false.
					case 7:
						if (aValue instanceof Boolean)
							db.setBold((Boolean) aValue);
						else
							db.setBold(Boolean.valueOf(aValue.toString()));
						break;
					case 8:
						if (aValue instanceof Boolean)
							db.setItalic((Boolean) aValue);
						else
							db.setItalic(Boolean.valueOf(aValue.toString()));
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws the row-number column centred, in the table header's colours and font, so it reads as
	 * a row header.
	 */
	private class RowNumberRenderer extends DefaultTableCellRenderer {

		public RowNumberRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The header look is reapplied on every call when the table has a header. Because this
			// one component draws every cell, this also clears the bold font set for a previously
			// selected row.
			if (table != null) {
				JTableHeader header = table.getTableHeader();

				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}

			if (isSelected) {
				setFont(getFont().deriveFont(Font.BOLD));
			}

			setText((value == null) ? "" : value.toString());

			return this;
		}
	}

	/**
	 * Copies the chosen combo item into textField. The table commits through cellEditor, whose
	 * value is textField's text rather than the combo's selection. For example, choosing
	 * "underline" leaves "underline" in textField for the next stopCellEditing.
	 */
	class ItemHandler implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == boolBox) {
				String value = boolBox.getSelectedItem().toString();
				textField.setText(value);
			} else if (e.getSource() == styleBox) {
				String value = styleBox.getSelectedItem().toString();
				textField.setText(value);
			}
		}
	}

	/**
	 * Listens on both combo boxes so that leaving a combo ends the edit.
	 */
	class FocusHandler implements FocusListener {
		public void focusGained(FocusEvent e) {
		}

		/**
		 * Choosing a combo item stops only the combo's own DefaultCellEditor, which the table does
		 * not listen to. Stopping cellEditor here makes the table read textField's text and pass
		 * it to setValueAt.
		 */
		public void focusLost(FocusEvent e) {
			// Active cell editing and assign to model.
			cellEditor.stopCellEditing();
		}
	}

	/**
	 * One handler instance serves both combo boxes and tells them apart by event source.
	 */
	ItemHandler itemHandler = new ItemHandler();

	FocusHandler focusHandle = new FocusHandler();

	JComboBox boolBox = new JComboBox();
	JComboBox styleBox = new JComboBox();

	/**
	 * The combo boxes are wrapped only to borrow their editor components; cellEditor hands these
	 * back for the combo-edited columns.
	 */
	DefaultCellEditor booleanEditor = new DefaultCellEditor(boolBox);

	DefaultCellEditor styleEditor = new DefaultCellEditor(styleBox);

	/**
	 * Holds the value for cellEditor. It is shown directly for plain columns, and is kept in step
	 * with the combo selection for the combo-edited ones.
	 */
	JTextField textField;

	/**
	 * The single editor installed on the Style column of all three tables, so its textField and
	 * combo state are shared across them.
	 */
	DefaultCellEditor cellEditor;

	/**
	 * Builds the dialog without an owner; main also uses this constructor.
	 */
	public BoundDialog() {
		// Items and the initial selection are set before listeners are attached. textField is
		// still null at this point, so ItemHandler firing on these selections would throw
		// NullPointerException.
		styleBox.addItem("");
		styleBox.addItem("strike");
		styleBox.addItem("underline");
		styleBox.setSelectedIndex(0);
		styleBox.addItemListener(itemHandler);
		styleBox.addFocusListener(focusHandle);

		boolBox.addItem("true");
		boolBox.addItem("false");
		boolBox.setSelectedIndex(0);
		boolBox.addItemListener(itemHandler);
		boolBox.addFocusListener(focusHandle);

		// cellEditor must exist before initialize(), because building each table installs it on
		// the Style column.
		textField = new JTextField();
		// Chooses the editing component per column while still committing through this editor, so
		// the committed value is always textField's text.
		cellEditor = new DefaultCellEditor(textField) {
			@Override
			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column) {
				// For Bold and Italic, primes textField with the cell text, selects true (index 0)
				// for any case of "true" and false (index 1) otherwise, then returns the boolean
				// combo's component.
				if (column == 7 || column == 8) {
					textField.setText(value.toString());
					if (value.toString().equalsIgnoreCase("true"))
						boolBox.setSelectedIndex(0);
					else 
						boolBox.setSelectedIndex(1);
					
					return booleanEditor.getTableCellEditorComponent(table, value,
							isSelected, row, column);
				} else if (column == 6) {
					// Maps the stored style to a combo index and matching text; for example,
					// STYLE_STRIKE selects index 1 and writes "strike". A result matching none of
					// the three constants leaves textField and styleBox as the previous edit left
					// them.
					int style = DataStyle.parseStyle(value.toString());
					if (style == DataStyle.STYLE_NONE) {
						textField.setText("");
						styleBox.setSelectedIndex(0);
					} else if (style == DataStyle.STYLE_STRIKE) {
						textField.setText("strike");
						styleBox.setSelectedIndex(1);
					} else if (style == DataStyle.STYLE_UNDERLINE) {
						textField.setText("underline");
						styleBox.setSelectedIndex(2);
					}
					// Returns styleBox as the visible editor; its value still flows back through
					// textField.
					return styleEditor.getTableCellEditorComponent(table, value,
							isSelected, row, column);
				}
				// All other columns edit directly in textField.
				return super.getTableCellEditorComponent(table, value,
						isSelected, row, column);
			}
		};
		// initialize() runs last because it triggers the lazy getters that need the combo boxes,
		// cellEditor and the field-initialized lists and models.
		initialize();
	}

	/**
	 * Same setup as the no-argument constructor, with the owner frame passed to JDialog first; the
	 * same order of steps applies.
	 */
	public BoundDialog(Frame owner) {
		super(owner);
		styleBox.addItem("");
		styleBox.addItem("strike");
		styleBox.addItem("underline");
		styleBox.setSelectedIndex(0);
		styleBox.addItemListener(itemHandler);
		styleBox.addFocusListener(focusHandle);

		boolBox.addItem("true");
		boolBox.addItem("false");
		boolBox.setSelectedIndex(0);
		boolBox.addItemListener(itemHandler);
		boolBox.addFocusListener(focusHandle);

		textField = new JTextField();
		cellEditor = new DefaultCellEditor(textField) {
			@Override
			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column) {
				if (column == 7 || column == 8) {
					textField.setText(value.toString());
					if (value.toString().equalsIgnoreCase("true"))
						boolBox.setSelectedIndex(0);
					else 
						boolBox.setSelectedIndex(1);
					
					return booleanEditor.getTableCellEditorComponent(table, value,
							isSelected, row, column);
				} else if (column == 6) {
					int style = DataStyle.parseStyle(value.toString());
					if (style == DataStyle.STYLE_NONE) {
						textField.setText("");
						styleBox.setSelectedIndex(0);
					} else if (style == DataStyle.STYLE_STRIKE) {
						textField.setText("strike");
						styleBox.setSelectedIndex(1);
					} else if (style == DataStyle.STYLE_UNDERLINE) {
						textField.setText("underline");
						styleBox.setSelectedIndex(2);
					}
					return styleEditor.getTableCellEditorComponent(table, value,
							isSelected, row, column);
				}
				return super.getTableCellEditorComponent(table, value,
						isSelected, row, column);
			}
		};
		initialize();
	}

	/**
	 * Dialog results returned by showDialog: MROK after the OK button, MRCANCEL otherwise.
	 */
	public static final int MRUNKNOWN = 0x00000000;
	public static final int MROK = 0x00000003;
	public static final int MRCANCEL = 0x00000004;

	/**
	 * Screen positions for setPosition. Values 1 to 9 each place the dialog, while DESIGN or any
	 * other value keeps the current location.
	 */
	public static final int DESIGN = 0;
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;
	public static final int TOP_LEFT = 4;
	public static final int TOP_CENTER = 5;
	public static final int TOP_RIGHT = 6;
	public static final int BOTTOM_LEFT = 7;
	public static final int BOTTOM_CENTER = 8;
	public static final int BOTTOM_RIGHT = 9;

	/**
	 * Starts as MRCANCEL and is reset to it by showDialog, so closing the window without OK
	 * reports cancel.
	 */
	private int dialogResult = MRCANCEL;
	private int dialogPosition = CENTER;

	/**
	 * Each list is passed by reference to its model, so the tables always show these exact
	 * instances. Clear them in place rather than reassigning them, or the models keep the old
	 * list.
	 */
	private List<DataBound> data = new Vector<DataBound>();
	private List<DataBound> headers = new Vector<DataBound>();
	private List<DataBound> footers = new Vector<DataBound>();
	/**
	 * Built at field initialization, before any constructor body runs, so the models exist when
	 * initialize() reaches the table getters.
	 */
	TableModel dataModel = new AbstractTableModelHandler(data);
	TableModel headerModel = new AbstractTableModelHandler(headers);
	TableModel footerModel = new AbstractTableModelHandler(footers);

	private javax.swing.JPanel EntryPanel = null;
	private javax.swing.JPanel ButtonPanel = null;
	private javax.swing.JPanel ButtonPanel1 = null;
	private javax.swing.JButton OKButton = null;
	private javax.swing.JButton CancelButton = null;
	private javax.swing.JButton AddButton = null;
	private javax.swing.JScrollPane BoundScrollPane = null;
	private javax.swing.JTable BoundTable = null;
	private javax.swing.JButton DeleteButton = null;
	private javax.swing.JPanel InputPanel = null;
	private javax.swing.JLabel HeaderLabel = null;
	private javax.swing.JTextField HeaderRowsEdit = null;
	private javax.swing.JLabel FooterLabel = null;
	private javax.swing.JTextField FooterRowsEdit = null;
	private javax.swing.JPanel WorkPanel = null;
	private javax.swing.JPanel EntryTablePanel = null;
	private javax.swing.JScrollPane HeaderScrollPane = null;
	private javax.swing.JTable HeaderTable = null;
	private javax.swing.JScrollPane FooterScrollPane = null;
	private javax.swing.JTable FooterTable = null;
	private javax.swing.JPanel HeaderButtonPanel = null;
	private javax.swing.JPanel DataButtonPanel = null;
	private javax.swing.JPanel FooterButtonPanel = null;
	private javax.swing.JButton AddHeadButton = null;
	private javax.swing.JButton DeleteHeadButton = null;
	private javax.swing.JButton AddFootButton = null;
	private javax.swing.JButton DeleteFootButton = null;
	private javax.swing.JPanel HeaderPanel = null;
	private javax.swing.JPanel DataPanel = null;
	private javax.swing.JLabel HeaderLabel1 = null;
	private javax.swing.JLabel DetailLabel1 = null;
	private javax.swing.JPanel FooterPanel = null;
	private javax.swing.JLabel FooterLabel1 = null;
	private javax.swing.JButton EditorButton = null;
	private TextEditor editor = null;

	private JPanel WordingPanel = null;

	private JLabel WordingLabel = null;

	private JTextField WordingEdit = null;

	/**
	 * Creates the TextEditor on first request with this dialog as owner and reuses it after that.
	 * clear() also calls this getter, so clearing builds the editor even if it was never opened.
	 */
	private TextEditor getTextEditor() {
		if (editor == null) {
			editor = new TextEditor(this);
		}
		return editor;
	}

	/**
	 * This method initializes EditorButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getEditorButton() {
		if (EditorButton == null) {
			EditorButton = new javax.swing.JButton();
			EditorButton.setPreferredSize(new java.awt.Dimension(80, 26));
			EditorButton.setLocation(new java.awt.Point(10, 148));
			EditorButton.setSize(new java.awt.Dimension(80, 26));
			EditorButton.setName("EditorButton");
			EditorButton.setText("Editor");
			EditorButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getTextEditor().setVisible(true);
				}
			});
		}
		return EditorButton;
	}

	/**
	 * This method initializes WordingPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWordingPanel() {
		if (WordingPanel == null) {
			FlowLayout flowLayout4 = new FlowLayout();
			flowLayout4.setAlignment(FlowLayout.LEFT);
			flowLayout4.setVgap(8);
			flowLayout4.setHgap(5);
			WordingLabel = new JLabel();
			WordingLabel.setText("Except Wording ");
			WordingLabel.setPreferredSize(new Dimension(100, 20));
			WordingPanel = new JPanel();
			WordingPanel.setLayout(flowLayout4);
			WordingPanel.setPreferredSize(new Dimension(100, 35));
			WordingPanel.add(WordingLabel, null);
			WordingPanel.add(getWordingEdit(), null);
		}
		return WordingPanel;
	}

	/**
	 * This method initializes WordingEdit
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getWordingEdit() {
		if (WordingEdit == null) {
			WordingEdit = new JTextField();
			WordingEdit.setPreferredSize(new java.awt.Dimension(330, 20));
			WordingEdit.setName("WordingEdit");
		}
		return WordingEdit;
	}

	/**
	 * This method runs this dialog class
	 *
	 * @param  args
	 */
	public static void main(String[] args) {
		try {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception exc) {
				exc.printStackTrace();
				System.err.println("Error loading L&F: " + exc);
			}

			BoundDialog aDialog = new BoundDialog();
			aDialog.setModal(false);
			// Standalone run: the dialog is non-modal and closing it ends the process.
			aDialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			// Adds the window insets to the current width and height so the frame decorations are
			// counted on top of the size set by initialize.
			Insets insets = aDialog.getInsets();
			aDialog.setSize(aDialog.getWidth() + insets.left + insets.right, aDialog.getHeight() + insets.top + insets.bottom);
			aDialog.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This method makes to dispose the dialog.
	 *
	 */
	public void doDispose() {
		dispose();
	}

	/**
	 * This method initializes AddButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getAddButton() {
		if (AddButton == null) {
			AddButton = new javax.swing.JButton();
			AddButton.setName("AddButton");
			AddButton.setPreferredSize(new java.awt.Dimension(30, 26));
			AddButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif")));
			// Appends an empty DataBound, which addData shows at once by repainting the detail
			// table.
			AddButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addData(new DataBound());
				}
			});
		}
		return AddButton;
	}

	/**
	 * This method initializes AddFootButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getAddFootButton() {
		if (AddFootButton == null) {
			AddFootButton = new javax.swing.JButton();
			AddFootButton.setPreferredSize(new java.awt.Dimension(30, 26));
			AddFootButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif")));
			AddFootButton.setName("AddFootButton");
			AddFootButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addFooter(new DataBound());
				}
			});
		}
		return AddFootButton;
	}

	/**
	 * This method initializes AddHeadButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getAddHeadButton() {
		if (AddHeadButton == null) {
			AddHeadButton = new javax.swing.JButton();
			AddHeadButton.setPreferredSize(new java.awt.Dimension(30, 26));
			AddHeadButton.setName("AddHeadButton");
			AddHeadButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif")));
			AddHeadButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addHeader(new DataBound());
				}
			});
		}
		return AddHeadButton;
	}

	/**
	 * This method initializes BoundScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getBoundScrollPane() {
		if (BoundScrollPane == null) {
			BoundScrollPane = new javax.swing.JScrollPane();
			BoundScrollPane.setPreferredSize(new java.awt.Dimension(453, 85));
			BoundScrollPane.setViewportView(getBoundTable());
		}
		return BoundScrollPane;
	}

	/**
	 * This method initializes BoundTable
	 * 
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getBoundTable() {
		if (BoundTable == null) {
			BoundTable = new javax.swing.JTable();
			BoundTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			BoundTable.setCellSelectionEnabled(true);
			BoundTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// The model must be installed before the columns are looked up, because the
			// TableColumn objects are created from the model's column names.
			BoundTable.setModel(getDataModel());

			// Column identifiers default to header names, so the empty name finds the row-number
			// column.
			TableColumn firstColumn = BoundTable
					.getColumn(BoundTable.getColumnName(0));
			firstColumn.setCellRenderer(new RowNumberRenderer());
			firstColumn
					.setPreferredWidth(40);
			BoundTable.setFocusable(true);
			// TAB is rebound to move focus to the next component, so it leaves the table instead
			// of stepping to the next cell.
			Action tabOut = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.focusNextComponent();
				}
			};
			BoundTable.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke("TAB"), "TABOUT");
			BoundTable.getActionMap().put("TABOUT", tabOut);
			
			// getBoundScrollPane returns the pane already being built, because its field is set
			// before it calls this getter. The pane is not yet laid out, so only the 20-pixel
			// header height is a fixed value here.
			BoundTable.getTableHeader().setPreferredSize(new Dimension(getBoundScrollPane().getWidth(), 20));
			
			// Column 6 is "Style", so the shared cellEditor governs style edits in this table.
			TableColumn styleColumn = BoundTable.getColumn(BoundTable.getColumnName(6)); 
			styleColumn.setCellEditor(cellEditor);
		}
		return BoundTable;
	}

	/**
	 * This method initializes ButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (ButtonPanel == null) {
			ButtonPanel = new javax.swing.JPanel();
			ButtonPanel.setName("ButtonPanel");
			ButtonPanel.setLayout(new java.awt.BorderLayout());
			ButtonPanel.setPreferredSize(new java.awt.Dimension(100, 200));
			ButtonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
			ButtonPanel.add(getButtonPanel1(), java.awt.BorderLayout.SOUTH);
			ButtonPanel.add(getInputPanel(), java.awt.BorderLayout.CENTER);
		}
		return ButtonPanel;
	}

	/**
	 * This method initializes ButtonPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getButtonPanel1() {
		if (ButtonPanel1 == null) {
			java.awt.FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.CENTER);
			flowLayout.setVgap(10);
			ButtonPanel1 = new javax.swing.JPanel();
			ButtonPanel1.setLayout(flowLayout);
			ButtonPanel1.setPreferredSize(new java.awt.Dimension(100, 80));
			ButtonPanel1.add(getOKButton(), null);
			ButtonPanel1.add(getCancelButton(), null);
		}
		return ButtonPanel1;
	}

	/**
	 * This method initializes CancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getCancelButton() {
		if (CancelButton == null) {
			CancelButton = new javax.swing.JButton();
			CancelButton.setName("CancelButton");
			CancelButton.setPreferredSize(new java.awt.Dimension(75, 26));
			CancelButton.setText("Cancel");
			CancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDialogResult(MRCANCEL);
					doDispose();
				}
			});
		}
		return CancelButton;
	}

	/**
	 * This method initializes DataButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getDataButtonPanel() {
		if (DataButtonPanel == null) {
			java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout();
			flowLayout1.setVgap(5);
			flowLayout1.setHgap(5);
			DataButtonPanel = new javax.swing.JPanel();
			DataButtonPanel.setPreferredSize(new java.awt.Dimension(50, 120));
			DataButtonPanel.setLayout(flowLayout1);
			DataButtonPanel.add(getAddButton(), null);
			DataButtonPanel.add(getDeleteButton(), null);
		}
		return DataButtonPanel;
	}

	/**
	 * Returns the model made at field initialization; a new one over the same list is built only
	 * if the field is null.
	 */
	private TableModel getDataModel() {
		if (dataModel == null) {
			dataModel = new AbstractTableModelHandler(data);
		}
		return dataModel;
	}

	/**
	 * This method initializes DataPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getDataPanel() {
		if (DataPanel == null) {
			DetailLabel1 = new javax.swing.JLabel();
			DetailLabel1.setText("  Detail");
			DetailLabel1.setPreferredSize(new java.awt.Dimension(38, 18));
			java.awt.BorderLayout borderLayout1 = new java.awt.BorderLayout();
			borderLayout1.setVgap(4);
			DataPanel = new javax.swing.JPanel();
			DataPanel.setLayout(borderLayout1);
			DataPanel.setPreferredSize(new java.awt.Dimension(100, 120));
			DataPanel.setName("DataPanel");
			DataPanel.add(getDataButtonPanel(), java.awt.BorderLayout.EAST);
			DataPanel.add(getBoundScrollPane(), java.awt.BorderLayout.CENTER);
			DataPanel.add(DetailLabel1, java.awt.BorderLayout.NORTH);
		}
		return DataPanel;
	}

	/**
	 * This method initializes DeleteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getDeleteButton() {
		if (DeleteButton == null) {
			DeleteButton = new javax.swing.JButton();
			DeleteButton.setIcon(new ImageIcon(getClass().getResource("/images/minus.gif")));
			DeleteButton.setPreferredSize(new java.awt.Dimension(30, 26));
			DeleteButton.setFont(new java.awt.Font("Dialog",
					java.awt.Font.BOLD, 12));
			DeleteButton.setName("DeleteButton");
			DeleteButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// getSelectedRow gives -1 when nothing is selected, which the range check
					// turns into no action.
					int currentRow = getBoundTable().getSelectedRow();
					if (currentRow >= 0 && currentRow < data.size()) {
						// Any open edit is cancelled before removal; otherwise committing it later
						// would write into whichever row has taken over that index.
						if (getBoundTable().isEditing())
							getBoundTable().getCellEditor().cancelCellEditing();
						data.remove(currentRow);
						// The model fires no events, so updateUI is what makes the table re-read
						// the shortened list.
						getBoundTable().updateUI();
					}
				}
			});
		}
		return DeleteButton;
	}

	/**
	 * This method initializes DeleteFootButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getDeleteFootButton() {
		if (DeleteFootButton == null) {
			DeleteFootButton = new javax.swing.JButton();
			DeleteFootButton.setPreferredSize(new java.awt.Dimension(30, 26));
			DeleteFootButton.setIcon(new ImageIcon(getClass().getResource("/images/minus.gif")));
			DeleteFootButton.setName("DeleteFootButton");
			DeleteFootButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int currentRow = getFooterTable().getSelectedRow();
					if (currentRow >= 0 && currentRow < footers.size()) {
						// Same steps as the detail delete button, applied to the footer list and
						// table.
						if (getFooterTable().isEditing())
							getFooterTable().getCellEditor().cancelCellEditing();
						footers.remove(currentRow);
						getFooterTable().updateUI();
					}
				}
			});
		}			
		return DeleteFootButton;
	}

	/**
	 * This method initializes DeleteHeadButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getDeleteHeadButton() {
		if (DeleteHeadButton == null) {
			DeleteHeadButton = new javax.swing.JButton();
			DeleteHeadButton.setPreferredSize(new java.awt.Dimension(30, 26));
			DeleteHeadButton.setIcon(new ImageIcon(getClass().getResource("/images/minus.gif")));
			DeleteHeadButton.setName("DeleteHeadButton");
			
			DeleteHeadButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int currentRow = getHeaderTable().getSelectedRow();
					if (currentRow >= 0 && currentRow < headers.size()) {
						if (getHeaderTable().isEditing())
							getHeaderTable().getCellEditor().cancelCellEditing();
						headers.remove(currentRow);
						getHeaderTable().updateUI();
					}
				}
			});
			
		}
		return DeleteHeadButton;
	}

	/**
	 * Read by showDialog after the modal show returns.
	 */
	private int getDialogResult() {
		return dialogResult;
	}

	/**
	 * This method initializes EntryPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getEntryPanel() {
		// The table area goes in the centre; the OK/Cancel buttons and row-count inputs go on the
		// east side.
		if (EntryPanel == null) {
			EntryPanel = new javax.swing.JPanel();
			EntryPanel.setLayout(new java.awt.BorderLayout());
			EntryPanel.add(getButtonPanel(), java.awt.BorderLayout.EAST);
			EntryPanel.add(getWorkPanel(), java.awt.BorderLayout.CENTER);
		}
		return EntryPanel;
	}

	/**
	 * This method initializes EntryTablePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getEntryTablePanel() {
		// Header table on top, detail table in the middle, and the footer table with the wording
		// field at the bottom.
		if (EntryTablePanel == null) {
			EntryTablePanel = new javax.swing.JPanel();
			EntryTablePanel.setLayout(new java.awt.BorderLayout());
			EntryTablePanel.add(getHeaderPanel(), java.awt.BorderLayout.NORTH);
			EntryTablePanel.add(getDataPanel(), java.awt.BorderLayout.CENTER);
			EntryTablePanel.add(getFooterPanel(), java.awt.BorderLayout.SOUTH);
		}
		return EntryTablePanel;
	}

	/**
	 * This method initializes FooterButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getFooterButtonPanel() {
		if (FooterButtonPanel == null) {
			java.awt.FlowLayout flowLayout3 = new java.awt.FlowLayout();
			flowLayout3.setVgap(5);
			FooterButtonPanel = new javax.swing.JPanel();
			FooterButtonPanel.setLayout(flowLayout3);
			FooterButtonPanel.setPreferredSize(new java.awt.Dimension(50, 120));
			FooterButtonPanel.add(getAddFootButton(), null);
			FooterButtonPanel.add(getDeleteFootButton(), null);
		}
		return FooterButtonPanel;
	}

	private TableModel getFooterModel() {
		if (footerModel == null) {
			footerModel = new AbstractTableModelHandler(footers);
		}
		return footerModel;
	}

	/**
	 * This method initializes FooterPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getFooterPanel() {
		if (FooterPanel == null) {
			FooterLabel1 = new javax.swing.JLabel();
			FooterLabel1.setText("  Footer");
			FooterLabel1.setPreferredSize(new java.awt.Dimension(42, 18));
			java.awt.BorderLayout borderLayout2 = new java.awt.BorderLayout();
			borderLayout2.setVgap(4);
			FooterPanel = new javax.swing.JPanel();
			FooterPanel.setLayout(borderLayout2);
			FooterPanel.setPreferredSize(new java.awt.Dimension(100, 160));
			// The wording field sits below the footer table.
			FooterPanel.add(getWordingPanel(), java.awt.BorderLayout.SOUTH);
			FooterPanel.add(getFooterButtonPanel(), java.awt.BorderLayout.EAST);
			FooterPanel.add(FooterLabel1, java.awt.BorderLayout.NORTH);
			FooterPanel.add(getFooterScrollPane(),
					java.awt.BorderLayout.CENTER);
		}
		return FooterPanel;
	}

	/**
	 * This method initializes FooterScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getFooterScrollPane() {
		if (FooterScrollPane == null) {
			FooterScrollPane = new javax.swing.JScrollPane();
			FooterScrollPane.setPreferredSize(new java.awt.Dimension(453, 120));
			FooterScrollPane.setViewportView(getFooterTable());
		}
		return FooterScrollPane;
	}

	/**
	 * This method initializes FooterTable
	 * 
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getFooterTable() {
		if (FooterTable == null) {
			FooterTable = new javax.swing.JTable();
			FooterTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			FooterTable.setCellSelectionEnabled(true);
			
			FooterTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			FooterTable.setModel(getFooterModel());
			TableColumn firstColumn = FooterTable
					.getColumn(FooterTable.getColumnName(0));
			firstColumn.setCellRenderer(new RowNumberRenderer());
			firstColumn
					.setPreferredWidth(40);
			FooterTable.setFocusable(true);
			Action tabOut = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.focusNextComponent();
				}
			};
			FooterTable.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke("TAB"), "TABOUT");
			FooterTable.getActionMap().put("TABOUT", tabOut);

			FooterTable.getTableHeader().setPreferredSize(new Dimension(getFooterScrollPane().getWidth(), 20));
			TableColumn styleColumn = FooterTable.getColumn(FooterTable.getColumnName(6)); 
			styleColumn.setCellEditor(cellEditor);
		}
		return FooterTable;
	}

	/**
	 * This method initializes HeaderButtonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getHeaderButtonPanel() {
		if (HeaderButtonPanel == null) {
			java.awt.FlowLayout flowLayout2 = new java.awt.FlowLayout();
			flowLayout2.setVgap(5);
			HeaderButtonPanel = new javax.swing.JPanel();
			HeaderButtonPanel.setLayout(flowLayout2);
			HeaderButtonPanel.setPreferredSize(new java.awt.Dimension(50, 120));
			HeaderButtonPanel.add(getAddHeadButton(), null);
			HeaderButtonPanel.add(getDeleteHeadButton(), null);
		}
		return HeaderButtonPanel;
	}

	private TableModel getHeaderModel() {
		if (headerModel == null) {
			headerModel = new AbstractTableModelHandler(headers);
		}
		return headerModel;
	}

	/**
	 * This method initializes HeaderPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getHeaderPanel() {
		if (HeaderPanel == null) {
			HeaderLabel1 = new javax.swing.JLabel();
			HeaderLabel1.setText("  Header");
			HeaderLabel1.setPreferredSize(new java.awt.Dimension(47, 18));
			java.awt.BorderLayout borderLayout = new java.awt.BorderLayout();
			borderLayout.setVgap(4);

			HeaderPanel = new javax.swing.JPanel();
			HeaderPanel.setLayout(borderLayout);
			HeaderPanel.setPreferredSize(new java.awt.Dimension(100, 120));
			HeaderPanel.setName("HeaderPanel");
			HeaderPanel.add(getHeaderScrollPane(),
					java.awt.BorderLayout.CENTER);
			HeaderPanel.add(HeaderLabel1, java.awt.BorderLayout.NORTH);
			HeaderPanel.add(getHeaderButtonPanel(), java.awt.BorderLayout.EAST);
		}
		return HeaderPanel;
	}

	/**
	 * This method initializes HeaderScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getHeaderScrollPane() {
		if (HeaderScrollPane == null) {
			HeaderScrollPane = new javax.swing.JScrollPane();
			HeaderScrollPane.setPreferredSize(new java.awt.Dimension(453, 120));
			HeaderScrollPane.setViewportView(getHeaderTable());
		}
		return HeaderScrollPane;
	}

	/**
	 * This method initializes HeaderTable
	 * 
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getHeaderTable() {
		if (HeaderTable == null) {
			HeaderTable = new javax.swing.JTable();
			HeaderTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
			HeaderTable.setCellSelectionEnabled(true);
			
			HeaderTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			HeaderTable.setModel(getHeaderModel());
			TableColumn firstColumn = HeaderTable
					.getColumn(HeaderTable.getColumnName(0));
			firstColumn.setCellRenderer(new RowNumberRenderer());
			firstColumn
					.setPreferredWidth(40);
			HeaderTable.setFocusable(true);
			Action tabOut = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					KeyboardFocusManager.getCurrentKeyboardFocusManager()
							.focusNextComponent();
				}
			};
			HeaderTable.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(
					KeyStroke.getKeyStroke("TAB"), "TABOUT");
			HeaderTable.getActionMap().put("TABOUT", tabOut);

			HeaderTable.getTableHeader().setPreferredSize(new Dimension(getHeaderScrollPane().getWidth(), 20));
			TableColumn styleColumn = HeaderTable.getColumn(HeaderTable.getColumnName(6)); 
			styleColumn.setCellEditor(cellEditor);
		}
		return HeaderTable;
	}

	/**
	 * This method initializes InputPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getInputPanel() {
		if (InputPanel == null) {
			FooterLabel = new javax.swing.JLabel();
			FooterLabel.setName("FooterLabel");
			FooterLabel.setSize(new java.awt.Dimension(80, 21));
			FooterLabel.setLocation(new java.awt.Point(10, 80));
			FooterLabel.setPreferredSize(new java.awt.Dimension(80, 21));
			FooterLabel.setText("Footer Rows");
			HeaderLabel = new javax.swing.JLabel();
			HeaderLabel.setText("Header Rows");
			HeaderLabel.setLocation(new java.awt.Point(10, 20));
			HeaderLabel.setName("HeaderLabel");
			HeaderLabel.setPreferredSize(new java.awt.Dimension(80, 21));
			HeaderLabel.setSize(new java.awt.Dimension(80, 21));
			InputPanel = new javax.swing.JPanel();
			// With a null layout, children are placed by their setLocation and setSize calls, and
			// their preferred sizes are ignored.
			InputPanel.setLayout(null);
			InputPanel.add(HeaderLabel, null);
			InputPanel.add(getHeaderRowsEdit(), null);
			InputPanel.add(FooterLabel, null);
			InputPanel.add(getFooterRowsEdit(), null);
			InputPanel.add(getEditorButton(), null);
		}
		return InputPanel;
	}

	/**
	 * This method initializes OKButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getOKButton() {
		if (OKButton == null) {
			OKButton = new javax.swing.JButton();
			OKButton.setText("OK");
			OKButton.setName("OKButton");
			OKButton.setPreferredSize(new java.awt.Dimension(75, 26));
			OKButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDialogResult(MROK);
					doDispose();
				}
			});
		}
		return OKButton;
	}

	/**
	 * This method initializes WorkPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getWorkPanel() {
		if (WorkPanel == null) {
			WorkPanel = new javax.swing.JPanel();
			WorkPanel.setLayout(new java.awt.BorderLayout());
			WorkPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(
					javax.swing.border.BevelBorder.LOWERED));
			WorkPanel.add(getEntryTablePanel(), java.awt.BorderLayout.CENTER);
		}
		return WorkPanel;
	}

	/**
	 * This method initializes this dialog
	 */
	private void initialize() {
		// Modal by default; main switches the dialog back to non-modal for a standalone run.
		this.setSize(new java.awt.Dimension(850, 530));
		this.setName("BoundDialog");
		this.setModal(true);
		this.setTitle("Bounding Dialog");
		this.setContentPane(getEntryPanel());
	}

	private void setDialogResult(int result) {
		dialogResult = result;
	}

	/**
	 * Called by show() before positioning. It is empty here so subclasses can fill the fields
	 * before display.
	 */
	protected void setupScreen() {
		// need override at children
	}

	/**
	 * 이 Bound Dialog의 데이터를 더한다. 
	 * 
	 * @param dataList datas
	 */
	public void addAllDatas(Collection<DataBound> dataList) {
		// Adds the same DataBound references, not copies, so table edits then change the caller's
		// objects. The table is not repainted here; call refresh or show the dialog afterwards.
		if (dataList != null)
			this.data.addAll(dataList);
	}

	/**
	 * 이 Bound Dialog의 Footer 더한다.
	 * 
	 * @param dataList footer data
	 */
	public void addAllFooters(Collection<DataBound> dataList) {
		// Adds footer references the same way as addAllDatas, also without a repaint.
		if (dataList != null)
			this.footers.addAll(dataList);
	}

	/**
	 * 이 Bound Dialog의 Header 더한다.
	 * 
	 * @param dataList header data
	 */
	public void addAllHeaders(Collection<DataBound> dataList) {
		if (dataList != null)
			this.headers.addAll(dataList);
	}

	/**
	 * 데이터를 추가한다.
	 * 
	 * @param db data
	 */
	public void addData(DataBound db) {
		// Null is ignored. After appending, updateUI repaints the table because the model raises
		// no events.
		if (db == null)
			return;

		data.add(db);
		getBoundTable().updateUI();
	}

	/**
	 * Footer를 추가한다. 
	 * 
	 * @param db footer
	 */
	public void addFooter(DataBound db) {
		if (db == null)
			return;

		footers.add(db);
		getFooterTable().updateUI();
	}

	/**
	 * Header를 추가한다. 
	 * 
	 * @param db header
	 */
	public void addHeader(DataBound db) {
		if (db == null)
			return;

		headers.add(db);
		getHeaderTable().updateUI();
	}

	/**
	 * 이 Dialog를 Clear한다. 
	 */
	public void clear() {
		// The row-count fields become empty text, not the "0" they start with.
		getHeaderRowsEdit().setText("");
		getFooterRowsEdit().setText("");
		getWordingEdit().setText("");
		// Lists are cleared in place so the models keep pointing at them; all three tables are
		// then repainted.
		if (data != null)
			data.clear();
		if (headers != null)
			headers.clear();
		if (footers != null)
			footers.clear();

		getBoundTable().updateUI();
		getHeaderTable().updateUI();
		getFooterTable().updateUI();
		// Also clears the TextEditor, creating it first if it was never opened.
		getTextEditor().clear();
	}

	/**
	 * 이 Dialog의 데이터를 Clear한다. 
	 */
	public void clearingDatas() {
		// No repaint happens here; the detail table shows the change only after refresh or another
		// updateUI.
		data.clear();
	}

	/**
	 * 이 Dialog의 footer를 Clear한다. 
	 */
	public void clearingFooters() {
		footers.clear();
	}

	/**
	 * 이 Dialog의 header를 Clear한다. 
	 */
	public void clearingHeaders() {
		headers.clear();
	}

	/**
	 * 이 Dialog의 데이터 리스트를 구한다. 
	 * 
	 * @return data list
	 */
	public List<DataBound> getDataList() {
		// The live list behind the detail table, not a copy; changes made to it appear after a
		// repaint.
		return this.data;
	}

	/**
	 * This method initializes FooterRowsEdit
	 * 
	 * @return javax.swing.JTextField
	 */
	public javax.swing.JTextField getFooterRowsEdit() {
		if (FooterRowsEdit == null) {
			FooterRowsEdit = new javax.swing.JTextField();
			FooterRowsEdit.setSize(new java.awt.Dimension(80, 20));
			FooterRowsEdit.setPreferredSize(new java.awt.Dimension(65, 20));
			FooterRowsEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			// The row count starts as the text "0"; nothing here checks that the field holds a
			// number.
			FooterRowsEdit.setText("0");
			FooterRowsEdit.setLocation(new java.awt.Point(10, 105));
		}
		return FooterRowsEdit;
	}

	/**
	 * Footer 리스트를 구한다. 
	 * 
	 * @return footer list
	 */
	public List<DataBound> getFooterList() {
		return footers;
	}

	/**
	 * 이 Dialog의 Header 리스트를 구한다. 
	 * 
	 * @return header list
	 */
	public List<DataBound> getHeaderList() {
		return this.headers;
	}

	/**
	 * This method initializes HeaderRowsEdit
	 * 
	 * @return javax.swing.JTextField
	 */
	public javax.swing.JTextField getHeaderRowsEdit() {
		if (HeaderRowsEdit == null) {
			HeaderRowsEdit = new javax.swing.JTextField();
			HeaderRowsEdit.setPreferredSize(new java.awt.Dimension(65, 20));
			HeaderRowsEdit.setLocation(new java.awt.Point(10, 45));
			HeaderRowsEdit.setName("HeaderRowsEdit");
			HeaderRowsEdit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			HeaderRowsEdit.setText("0");
			HeaderRowsEdit.setSize(new java.awt.Dimension(80, 20));
		}
		return HeaderRowsEdit;
	}

	public int getPosition() {
		return dialogPosition;
	}

	/**
	 * 이 Dialog를 화면에 갱신한다.
	 */
	public void refresh() {
		// Repaints only the detail table; this call does not refresh the header and footer tables.
		getBoundTable().updateUI();
	}

	/**
	 * Stores pos, then places the dialog using the full screen size from the toolkit and the
	 * dialog's current size. For example, a 1920x1080 screen and the 850x530 size set by
	 * initialize put CENTER at (535, 275) and BOTTOM_RIGHT at (1070, 550).
	 */
	public void setPosition(int pos) {
		dialogPosition = pos;
		Dimension dn = Toolkit.getDefaultToolkit().getScreenSize();
		switch (pos) {
		case LEFT:
			setLocation(0, (dn.height - getSize().height) / 2);
			break;
		case CENTER:
			setLocation((dn.width - getSize().width) / 2, (dn.height - getSize().height) / 2);
			break;
		case RIGHT:
			setLocation((dn.width - getSize().width), (dn.height - getSize().height) / 2);
			break;
		case TOP_LEFT:
			setLocation(0, 0);
			break;
		case TOP_CENTER:
			setLocation((dn.width - getSize().width) / 2, 0);
			break;
		case TOP_RIGHT:
			setLocation((dn.width - getSize().width), 0);
			break;
		case BOTTOM_LEFT:
			setLocation(0, dn.height - getSize().height);
			break;
		case BOTTOM_CENTER:
			setLocation((dn.width - getSize().width) / 2, dn.height - getSize().height);
			break;
		case BOTTOM_RIGHT:
			setLocation((dn.width - getSize().width),
					dn.height - getSize().height);
			break;
		}
	}

	/**
	 * This method rewrite show() method.
	 * 
	 */
	@Override
	public void show() {
		// Runs the subclass hook first, then positions the dialog using its size at that moment,
		// then displays it. For a modal dialog, super.show() blocks until the dialog is hidden or
		// disposed.
		setupScreen();
		setPosition(getPosition());
		super.show();
	}

	/**
	 * Shows the dialog with its current title.
	 */
	public int showDialog() {
		return showDialog(getTitle());
	}

	/**
	 * Dialog를 화면에 보여준다. 
	 * 
	 * @param title dialog title
	 * @return modal result
	 * @see #setDialogResult(int)
	 */
	public int showDialog(String title) {
		// Forcing modal makes show() block, so getDialogResult reads the value set by OK or
		// Cancel. Resetting to MRCANCEL first means a dialog closed from its title bar reports
		// cancel, even if an earlier run ended with OK.
		setTitle(title);
		setModal(true);
		setDialogResult(MRCANCEL);
		show();
		return getDialogResult();
	}

}
