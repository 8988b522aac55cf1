/*
 * Drives the Swing tools as a user would: it fills their text fields through their own getters,
 * clicks buttons and menu items, sends mouse and key events, and then checks the files and models
 * they produce. Reflection reaches private getters and fields, and components are found by walking
 * the container tree. Modal dialogs are answered from a helper thread that waits for them to show
 * and then acts on the event thread. A daemon thread started once for the class dismisses any
 * message box, so no warning can block a test.
 */
package com.fs.dev.tool;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.dev.grm.DataBound;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the windows' own components; needs a display (xvfb-run). */
class GuiTest {

	/**
	 * JUnit gives each test a fresh directory for its report, config, PDF and image files.
	 */
	@TempDir
	File dir;

	/** closes every message box as it shows, as a user pressing its button */
	@BeforeAll
	static void closeMessages() {
		// The loop polls every 100 milliseconds for the whole run. It disposes only showing
		// dialogs that contain a JOptionPane, so the tools' own dialogs stay open.
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class) != null) {
						w.dispose();
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		// As a daemon, the endless loop does not keep the JVM alive after the tests end.
		closer.setDaemon(true);
		closer.start();
	}

	static Object call(Object target, String name, Object... args) throws Exception {
		// The search walks up from the runtime class, so inherited private methods are found too.
		// It matches on name and argument count only, so among overloads of equal arity it calls
		// the first one reflection lists.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object field(Object target, String name) throws Exception {
		// Only the object's own class is searched, not its superclasses.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	static void type(Object window, String getter, String text) throws Exception {
		((JTextComponent) call(window, getter)).setText(text);
	}

	static <T> T find(Container root, Class<T> type) {
		return find(root, type, c -> true);
	}

	static JButton button(Container root, String text) {
		// The button text is trimmed before comparing, so padded labels still match.
		return find(root, JButton.class, b -> b.getText().trim().equals(text));
	}

	/**
	 * The search is depth-first in component order: a container that matches is returned before
	 * its children are searched, and null means nothing below root matched.
	 */
	static <T> T find(Container root, Class<T> type, java.util.function.Predicate<T> match) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && match.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** once the modal dialog shows, runs the user's steps on the event thread */
	static void whenShowing(Window dialog, Runnable steps) {
		// A separate thread is needed because showDialog blocks the test thread until the modal
		// dialog closes. invokeLater then runs the steps on the event thread inside the dialog's
		// own loop.
		new Thread(() -> {
			while (!dialog.isShowing()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					return;
				}
			}
			SwingUtilities.invokeLater(steps);
		}).start();
	}

	static String decode(String file) throws Exception {
		// Reads back the text encoded in a QR image so the tests can compare it with what was
		// typed.
		return new QRCode().read(new File(file));
	}

	private String report() throws Exception {
		File file = new File(dir, "report.txt");
		// The five lines are a title, a heading, two items and a total; the third line holds
		// ITEM-1-1 from character 8.
		Files.write(file.toPath(), Arrays.asList("ACME CORPORATION      PAGE 1", "CODE   NAME       AMOUNT",
				"0101   ITEM-1-1      10.50", "0102   ITEM-1-2      21.00", "TOTAL"));
		return file.getPath();
	}

	@Test
	void smartConverterSavesOpensAndViewsWithEditorBounds() throws Exception {
		SmartConverter converter = new SmartConverter();
		String report = report();
		String pdf = new File(dir, "view.pdf").getPath();
		type(converter, "getTextFileEdit", report);
		// Three lines per page on a five-line report gives the two pages asserted below.
		type(converter, "getLPPEdit", "3");
		type(converter, "getLeftEdit", "20");
		type(converter, "getTopEdit", "30");
		type(converter, "getFontSizeEdit", "10");
		type(converter, "getOutFileEdit", pdf);

		BoundDialog bounds = (BoundDialog) call(converter, "getBoundDialog");
		TextEditor editor = (TextEditor) call(bounds, "getTextEditor");
		editor.loadFile(report);
		JTextArea area = (JTextArea) call(editor, "getDataTextArea");
		// This is the offset of the third line, the first item row.
		int line = area.getLineStartOffset(2);
		area.setCaretPosition(line + 15); // selected from right to left
		// Moving the caret back to offset 7 selects offsets 7 to 14, the eight characters of
		// ITEM-1-1.
		area.moveCaretPosition(line + 7);
		((JMenuItem) field(editor, "withoutLineItem")).doClick();
		// The menu item adds a bound from the selection as the last in the list; it reads back
		// with start index 8, one past the zero-based offset 7.
		DataBound bound = bounds.getDataList().get(bounds.getDataList().size() - 1);
		assertEquals("ITEM-1-1", bound.getText(area.getText().split("\n")[2]));
		// Placing the name at x 200 leaves the amount outside the bound, and the PDF check below
		// expects 10.50 to vanish.
		bound.setX(200);

		File config = new File(dir, "config.xml");
		((AbstractButton) call(converter, "getSaveAllTags")).setSelected(true);
		// The wording mixes an ampersand with non-ASCII letters, so the saved XML must escape and
		// encode them for them to read back unchanged.
		bounds.getWordingEdit().setText("A&B,\u0e22\u0e2d\u0e14");
		converter.saveAs(config);
		converter.generateButton_ActionPerformed(null);
		try (PDDocument document = PDDocument.load(new File(pdf))) {
			assertEquals(2, document.getNumberOfPages());
			String text = new PDFTextStripper().getText(document);
			assertTrue(text.contains("ITEM-1-1") && text.contains("ITEM-1-2"), text);
			assertFalse(text.contains("10.50"), text);
		}

		// A fresh converter reads the saved file, so every value checked below must come from the
		// XML.
		SmartConverter opened = new SmartConverter();
		opened.readFrom(new FileInputStream(config));
		assertEquals("3", ((JTextComponent) call(opened, "getLPPEdit")).getText());
		assertEquals("20", ((JTextComponent) call(opened, "getLeftEdit")).getText());
		assertEquals(report, ((JTextComponent) call(opened, "getTextFileEdit")).getText());
		assertEquals("A&B,\u0e22\u0e2d\u0e14", ((BoundDialog) call(opened, "getBoundDialog")).getWordingEdit().getText());
		BoundDialog read = (BoundDialog) call(opened, "getBoundDialog");
		// The restored bound keeps the start index 8 and the x 200 that were set before saving.
		assertEquals(8, read.getDataList().get(0).getStartIndex());
		assertEquals(200, read.getDataList().get(0).getX());
	}

	@Test
	void smartConverterViewWritesWithThePasswordFromItsMenu() throws Exception {
		SmartConverter converter = new SmartConverter();
		String pdf = new File(dir, "locked.pdf").getPath();
		type(converter, "getTextFileEdit", report());
		type(converter, "getOutFileEdit", pdf);
		// The item is found by its text inside the popup of the first menu.
		JMenuItem item = find(((javax.swing.JMenu) call(converter, "getJMenu1")).getPopupMenu(), JMenuItem.class,
				i -> i.getText().equals("Password"));
		PasswordDialog dialog = (PasswordDialog) call(converter, "getPasswordDialog");
		// These steps are registered before the click, because the click opens the modal dialog
		// and blocks until OK closes it.
		whenShowing(dialog, () -> {
			dialog.getPasswordField().setText("secret");
			button(dialog, "OK").doClick();
		});
		item.doClick();
		converter.generateButton_ActionPerformed(null);
		// Opening without a password must fail, which shows that the file was encrypted with the
		// password typed in the dialog.
		assertThrows(InvalidPasswordException.class, () -> PDDocument.load(new File(pdf)).close());
		try (PDDocument document = PDDocument.load(new File(pdf), "secret")) {
			assertTrue(new PDFTextStripper().getText(document).contains("ITEM-1-1"));
		}
	}

	@Test
	void smartConverterButtonRowFitsItsWindow() throws Exception {
		SmartConverter converter = new SmartConverter();
		// Showing the window runs the layout so that the components get real bounds.
		converter.setVisible(true);
		Component retrieve = (Component) call(converter, "getRetrieveButton");
		Component view = (Component) call(converter, "getButtonPanel1");
		// The view panel must start above the retrieve button's bottom edge, so both sit in one
		// row instead of the panel falling below.
		assertTrue(view.getY() < retrieve.getY() + retrieve.getHeight(), view.getBounds() + " " + retrieve.getBounds());
		converter.dispose();
	}

	@Test
	void qrGenerWritesTheContactCode() throws Exception {
		QRGener gener = new QRGener();
		String png = new File(dir, "card.png").getPath();
		// The decoded card is checked for the name line, the id as a note, and the e-mail line.
		type(gener, "getEmpidEdit", "E017");
		type(gener, "getEmpNameEdit", "Somchai Jaidee");
		type(gener, "getEmpCompNameEdit", "ACME");
		type(gener, "getEmpEmailEdit", "s@acme.example");
		type(gener, "getOutFileEdit", png);
		gener.generateButton_ActionPerformed(null);
		String card = decode(png);
		assertTrue(card.contains("N:Somchai Jaidee") && card.contains("NOTE:E017") && card.contains("EMAIL:s@acme.example"), card);
	}

	@Test
	void qrLogoGenerWritesTheTextCode() throws Exception {
		QRLogoGener gener = new QRLogoGener();
		java.awt.image.BufferedImage logo = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(logo, "png", new File(dir, "logo.png"));
		String png = new File(dir, "logo-qr.png").getPath();
		type(gener, "getEmpidEdit", "https://acme.example/\u0e2a");
		type(gener, "getLogoFileEdit", new File(dir, "logo.png").getPath());
		type(gener, "getOutFileEdit", png);
		// This handler is reached through call, which also finds methods that are not public.
		call(gener, "generateButton_ActionPerformed", (Object) null);
		// The decoded text must match exactly, including its non-ASCII last character.
		assertEquals("https://acme.example/\u0e2a", decode(png));
	}

	/** a vertex drawn with the Rectangle tool, then selected, and an Edge click at (400, 300) */
	private DefaultGraphCell vertexWithEdge(SmartGraph graph) throws Exception {
		JGraph canvas = graph.getGraph();
		JTree tools = (JTree) call(graph, "getToolTree");
		// A new graph starts with three roots, so the drawn vertex becomes the fourth, at index 3.
		assertEquals(3, DefaultGraphModel.getRoots(graph.getModel()).length);
		choose(tools, "Rectangle");
		// With the Rectangle tool chosen, one click at (300, 200) adds a cell labelled Vertex.
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 300, 200, 1, false)));
		DefaultGraphCell vertex = (DefaultGraphCell) DefaultGraphModel.getRoots(graph.getModel())[3];
		assertEquals("Vertex", vertex.toString());

		choose(tools, "Edge");
		// The edge must still start at the vertex even though its selection is cleared before the
		// click.
		SwingUtilities.invokeAndWait(() -> {
			canvas.setSelectionCell(vertex);
			canvas.clearSelection(); // as the press on the canvas does
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 400, 300, 1, false));
		});
		return vertex;
	}

	@Test
	void smartGraphEdgeGoesFromTheSelectedVertexToTheClick() throws Exception {
		SmartGraph graph = new SmartGraph();
		graph.setVisible(true);
		DefaultGraphCell vertex = vertexWithEdge(graph);
		Object[] roots = DefaultGraphModel.getRoots(graph.getModel());
		// The vertex and the edge take the roots from three to five. The edge's source is the
		// vertex's first child, its port, and its last point is the click.
		assertEquals(5, roots.length);
		assertSame(vertex.getChildAt(0), graph.getModel().getSource(roots[4]));
		EdgeView edge = (EdgeView) graph.getGraph().getGraphLayoutCache().getMapping(roots[4], false);
		assertEquals(new Point2D.Double(400, 300), edge.getPoint(edge.getPointCount() - 1));
		graph.dispose();
	}

	@Test
	void smartGraphDeleteTakesTheVertexWithItsPortAndEdges() throws Exception {
		SmartGraph graph = new SmartGraph();
		graph.setVisible(true);
		DefaultGraphCell vertex = vertexWithEdge(graph);
		Object port = vertex.getChildAt(0);
		JGraph canvas = graph.getGraph();
		// Pressing Delete with nothing selected must leave all five roots.
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
				KeyEvent.CHAR_UNDEFINED)));
		assertEquals(5, DefaultGraphModel.getRoots(graph.getModel()).length); // nothing is selected any more
		SwingUtilities.invokeAndWait(() -> {
			canvas.setSelectionCell(vertex);
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		});
		// Deleting the selected vertex also removes its edge, which brings the model back to the
		// three starting roots, and its port leaves the model too.
		assertEquals(3, DefaultGraphModel.getRoots(graph.getModel()).length);
		assertFalse(graph.getModel().contains(port));
		graph.dispose();
	}

	private void choose(JTree tree, String tool) throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Only direct children of the root are searched, and a tool name with no matching node
		// selects nothing.
		for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.toString().equals(tool)) {
				// invokeAndWait makes the tool active before the next event is sent.
				SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node.getPath())));
			}
		}
	}

	@Test
	void boundDialogAddsRemovesAndAcceptsBounds() throws Exception {
		BoundDialog dialog = new BoundDialog(new JFrame());
		((AbstractButton) call(dialog, "getAddButton")).doClick();
		((AbstractButton) call(dialog, "getAddButton")).doClick();
		assertEquals(2, dialog.getDataList().size());
		javax.swing.JTable table = (javax.swing.JTable) call(dialog, "getBoundTable");
		table.setRowSelectionInterval(0, 0);
		// The cell in column 2 is still being edited, holding 99, when its row is deleted.
		table.editCellAt(0, 2);
		((JTextComponent) table.getEditorComponent()).setText("99");
		((AbstractButton) call(dialog, "getDeleteButton")).doClick();
		assertEquals(1, dialog.getDataList().size());
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		// The pending edit must not land on the bound that remains after the delete.
		assertNotEquals(99, dialog.getDataList().get(0).getX());
		whenShowing(dialog, () -> {
			dialog.getHeaderRowsEdit().setText("2");
			button(dialog, "OK").doClick();
		});
		// showDialog blocks until OK is pressed, then returns MROK with the typed header rows
		// kept.
		assertEquals(BoundDialog.MROK, dialog.showDialog("Bounds"));
		assertEquals("2", dialog.getHeaderRowsEdit().getText());
		// Closing the window instead of pressing OK returns MRCANCEL.
		whenShowing(dialog, () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals(BoundDialog.MRCANCEL, dialog.showDialog("Bounds"));
	}

	@Test
	void inputAndPasswordDialogsReturnOkWithTheValues() throws Exception {
		CustomInputDialog input = new CustomInputDialog(new JFrame());
		input.addInputField("Name");
		whenShowing(input, () -> {
			input.getTextFieldAt(0).setText("Somchai");
			button(input, "OK").doClick();
		});
		assertEquals(CustomInputDialog.MROK, input.showDialog());
		assertEquals("Somchai", input.getTextFieldAt(0).getText());
		whenShowing(input, () -> input.dispatchEvent(new WindowEvent(input, WindowEvent.WINDOW_CLOSING)));
		// This overload sets the first label and its text before showing, and cancelling keeps
		// both.
		assertEquals(CustomInputDialog.MRCANCEL, input.showDialog("Code", "A1"));
		assertEquals("Code", input.getLabelAt(0));
		assertEquals("A1", input.getTextFieldAt(0).getText());

		PasswordDialog password = new PasswordDialog(new JFrame());
		whenShowing(password, () -> {
			password.getPasswordField().setText("secret");
			button(password, "OK").doClick();
		});
		// The password dialog answers with the CustomInputDialog result constants.
		assertEquals(CustomInputDialog.MROK, password.showDialog());
		assertEquals("secret", new String(password.getPasswordField().getPassword()));
	}

	@Test
	void wizardPreviewsTheTemplatePage() throws Exception {
		File pdf = new File(dir, "template.pdf");
		// The template is the converter's plain output for the report.
		com.fs.dev.jrr.pdf.PDFWriter.main(new String[] { "-i", report(), "-s", pdf.getPath() });
		NewWizardDialog wizard = new NewWizardDialog(new JFrame());
		Object[] preview = new Object[2];
		whenShowing(wizard, () -> {
			// After the wizard shows, it jumps to step 5, lays out, opens the PDF, and reads the
			// preview label and the size option text.
			wizard.changeStep(5);
			wizard.validate();
			wizard.openPDFFile(pdf.getPath());
			try {
				preview[0] = ((JLabel) call(wizard, "getPDFImageLabel")).getIcon();
				preview[1] = ((AbstractButton) call(wizard, "getImageSizeOption")).getText();
			} catch (Exception ex) {
				// Keeping a failure as text lets the assertion below report it, so it is not lost
				// on the event thread.
				preview[1] = ex.toString();
			}
			button(wizard, "OK").doClick();
		});
		assertEquals(NewWizardDialog.MROK, wizard.showDialog());
		assertNotNull(preview[0]);
		// Once a page has been previewed, the size option must read Image Size followed by the
		// size.
		assertTrue(preview[1].toString().startsWith("Image Size ("), String.valueOf(preview[1]));
	}
}
