/*
 * Provides a Swing frame for building a JGraph diagram: a tool tree on the left picks a tool name,
 * and clicks on the graph insert a vertex or an edge for that tool. The Delete key removes the
 * cells recorded from the last selection event. Each component is built lazily by its getter. The
 * graph, model and layout cache are shared single instances, so events from any of them reach one
 * handler. Selection events update currentTool, curCell, curCells and selected, which the mouse
 * and key handlers then read; initialize wires all listeners before it fills the tool tree and
 * inserts a sample graph.
 */
package com.fs.dev.tool;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jgraph.JGraph;
import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

public class SmartGraph extends JFrame {

  private JMenuBar ivjBuilderJMenuBar = null;
   private JMenuItem ivjExitMenuItem = null;
   private JPanel ivjJFrameContentPane = null;
   private JMenu ivjMainMenu = null;
   private JScrollPane ivjToolScrollPane = null;
   private JSplitPane ivjToolSplitPane = null;
   private JTree ivjToolTree = null;
   private JScrollPane ivjWorkScrollPane = null;
   private JLabel ivjMessageLabel = null;
   private JPanel ivjMessagePanel = null;
   private JPanel ivjWorkPanel = null;
   
   private JGraph graph = null;
   private GraphModel model = null;
   private GraphLayoutCache view = null;
   /**
    * Label of the last selected tree node, compared case-insensitively in connEtoM1; null until
    * the tree has a selection.
    */
   private String currentTool = null;
   /**
    * Last cell reported as selected. It is not cleared on deselection, so the Edge tool can attach
    * to a cell that was selected earlier.
    */
   private GraphCell curCell = null;
   /**
    * Snapshot of the whole graph selection after each selection event; the Delete key removes
    * exactly these cells.
    */
   private Object[] curCells = null;
   private Point curPoint = null;
   /**
    * True while the cell in the latest selection event is selected; while it is true, clicks do
    * not create cells.
    */
   private boolean selected = false;

/**
 * Forwards only actions from the Exit menu item.
 */
class IvjEventHandler implements java.awt.event.ActionListener { 
      public void actionPerformed(java.awt.event.ActionEvent e) {
         if (e.getSource() == SmartGraph.this.getExitMenuItem()) 
            connEtoC1(e);
      };
   };
   IvjEventHandler ivjEventHandler = new IvjEventHandler();

class TreeSelectionHandler implements javax.swing.event.TreeSelectionListener { 
      public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
         if (e.getSource() == SmartGraph.this.getToolTree()) 
            connEtoT1(e);
      };
   };
   TreeSelectionHandler treeSelectionHandler = new TreeSelectionHandler();

/**
 * A single instance is registered on the model, the graph and the layout cache, so it receives all
 * three kinds of event.
 */
class GraphHandler implements GraphModelListener, GraphSelectionListener,
 GraphLayoutCacheListener {

	  public void valueChanged(GraphSelectionEvent e) {
	      connEtoG1(e);
	   }
	  
      public void graphChanged(GraphModelEvent e) {
    	  connEtoG2(e);
	   }
      
      public void graphLayoutCacheChanged(GraphLayoutCacheEvent e) {
    	  connEtoG3(e);
	   }
   }
   GraphHandler graphHandler = new GraphHandler();
   
/**
 * Only clicks are handled; press, release, enter and exit are ignored.
 */
class MouseHandler implements MouseListener {

	public void mouseClicked(MouseEvent e) {
		connEtoM1(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
   MouseHandler mouseHandler = new MouseHandler();

class KeyHandler implements KeyListener {

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		connEtoK1(e);
	}
}
   KeyHandler keyHandler = new KeyHandler();
   
	public SmartGraph() {
		super();
		initialize();
	}
/**
 * Any throwable from exiting goes to handleException, which discards it.
 */
private void connEtoC1(ActionEvent arg1) {
	try {
		this.exitMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

  private void connEtoG1(GraphSelectionEvent e) {
	  // The event's cell is the first cell in the selection change. Clicking empty space after a
	  // selection reports the deselected cell, so this becomes false.
	  selected = this.getGraph().isCellSelected(e.getCell());
	  System.out.println("graph selection event : "+e);
	  System.out.println("select cell : "+e.getCell()+" selected : "+selected);
	  System.out.println("select cells : "+e.getCells()+" len="+e.getCells().length);
	  if (selected) { 
		  curCell = (GraphCell)e.getCell();
	  }
	  // Read from the graph rather than the event, so this holds the full current selection, which
	  // may be an empty array.
	  curCells = getGraph().getSelectionCells();
  }

  private void connEtoG2(GraphModelEvent e) {
	  System.out.println("graph model event : "+e);
  }

  private void connEtoG3(GraphLayoutCacheEvent e) {
	  System.out.println("layout event : "+e);
  }

  private void connEtoK1(KeyEvent e) {
	 System.out.println("key event : "+e); 
	 // remove with both flags true also removes the cells' children (ports) and the edges
	 // connected to them.
	 if (e.getKeyCode() == KeyEvent.VK_DELETE) {
		 System.out.println("curCells : "+curCells);
		 // curCells is null only before the first selection event.
		 if (curCells != null)
		   getView().remove(curCells, true, true);
	 }
  }

  private void connEtoM1(MouseEvent e) {
	  System.out.println("mouse event : "+e);
	  curPoint = e.getPoint();
	  // A click acts only when a tool is chosen and no cell is selected. A click that deselects a
	  // cell fires the selection event first, so selected is usually already false here.
	  if (currentTool != null && !selected) {
	   // Inserts a 60x40 vertex whose top-left corner is at the click. For example, a click at
	   // (100,50) gives bounds (100,50,60,40).
	   if (currentTool.equalsIgnoreCase("Rectangle")) {
		   double x = curPoint.getX();
		   double y = curPoint.getY();
		   DefaultGraphCell cell=createVertex("Vertex", x, y, 60, 40,null,false);
		   getView().insert(cell);
	   }
	   else if (currentTool.equalsIgnoreCase("Edge")) {
		   double x = curPoint.getX();
		   double y = curPoint.getY();
		   // The edge runs from (x-60,y-40) to the click. For example, a click at (100,50) gives
		   // points (40,10) to (100,50).
		   DefaultGraphCell cell=createEdge("Edge", GraphConstants.ARROW_CLASSIC, x, y, 60, 40);
		   DefaultEdge edge = (DefaultEdge)cell;
		   // The source is the first child of the last selected cell, which is the port that
		   // createVertex adds. A cell without children leaves the edge with no source.
		   Object selObject = curCell;
		   System.out.println("selection : "+selObject);
		   if (selObject instanceof DefaultGraphCell && ((DefaultGraphCell)selObject).getChildCount() > 0) {
			   edge.setSource(((DefaultGraphCell)selObject).getChildAt(0));
		   }
		   getView().insert(cell);
	   }
	  }
  }

  private void connEtoT1(TreeSelectionEvent e) {
	  // For a DefaultMutableTreeNode this is the user object's text. Choosing "Tools" or "Default"
	  // sets a name that matches neither branch in connEtoM1, so clicks then do nothing.
	  currentTool = e.getPath().getLastPathComponent().toString();
	  System.out.println("current tool : "+currentTool);
  }

  /**
   * A Swing component has only one parent, so placing the tool pane in the split pane takes it out
   * of the work panel's WEST slot.
   */
  private void connPtoP1SetTarget() {
	try {
		getToolSplitPane().setLeftComponent(getToolScrollPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

  /**
   * Likewise moves the graph's scroll pane out of the work panel's EAST slot and into the split
   * pane.
   */
  private void connPtoP2SetTarget() {
	try {
		getToolSplitPane().setRightComponent(getWorkScrollPane());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
   /**
    * Builds an unconnected edge with two points; w and h are the offset of the start point back
    * from the end point (x, y).
    */
   public DefaultGraphCell createEdge(String name, int arrow, double x, double y,
   	   double w, double h) {
        // Define a default edge with a label
        DefaultEdge edge = new DefaultEdge(name);
        // Set edge points, ending at (x, y)
        GraphConstants.setPoints(edge.getAttributes(), new ArrayList<Object>(Arrays.asList(
            new Point2D.Double(x - w, y - h), new Point2D.Double(x, y))));
        // Set Arrowhead
        GraphConstants.setLineEnd(edge.getAttributes(), arrow);
        // Fills the arrowhead instead of drawing only its outline.
        GraphConstants.setEndFill(edge.getAttributes(), true);
        return edge;
    }

    public DefaultGraphCell createVertex(String name, double x, double y,
        double w, double h, Color bg, boolean raised) {
        // Define a default vertex with a label
        DefaultGraphCell cell = new DefaultGraphCell(name);

        // Set bounds
        GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(x,
            y, w, h));
        // With a null bg, no gradient or opacity is set, so the vertex keeps JGraph's default
        // fill.
        if (bg != null) {
            GraphConstants.setGradientColor(cell.getAttributes(), bg);
            GraphConstants.setOpaque(cell.getAttributes(), true);
        }

        // Add a Border
        if (raised)
            GraphConstants.setBorder(cell.getAttributes(), BorderFactory
                .createRaisedBevelBorder());
        else
            GraphConstants.setBorderColor(cell.getAttributes(), Color.black);

        // Add a Port
        DefaultPort port = new DefaultPort();
        // The port becomes child 0. connEtoM1 and setupGraph both rely on getChildAt(0) returning
        // this port.
        cell.add(port);
        port.setParent(cell);

        return cell;
    }
   public void exitMenuItem_ActionPerformed(ActionEvent actionEvent) {

      System.exit(0);
      return;
   }
   static void getBuilderData() {
   }
   /**
    * Return the BuilderJMenuBar property value.
    * 
    * @return javax.swing.JMenuBar
    */

   private javax.swing.JMenuBar getBuilderJMenuBar() {
      // Same lazy pattern as the other getters: a throwable is swallowed, so the field can stay
      // null and be retried on the next call.
      if (ivjBuilderJMenuBar == null) {
         try {
            ivjBuilderJMenuBar = new javax.swing.JMenuBar();
            ivjBuilderJMenuBar.setName("BuilderJMenuBar");
            ivjBuilderJMenuBar.add(getMainMenu());
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjBuilderJMenuBar;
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
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjExitMenuItem;
   }
   /**
    * Uses the same model and layout cache as getModel and getView, so cells inserted through
    * either of them appear in this graph.
    */
   public JGraph getGraph() {
       if (graph == null) {
           // Construct Graph
           graph = new JGraph(getModel(), getView());
           // Show the grid and enable cloning
           graph.setGridVisible(true);
           graph.setCloneable(true);
           // Commits an in-progress label edit when editing is interrupted, instead of discarding
           // it.
           graph.setInvokesStopCellEditing(true);
           // Jump to Default Port on MouseDown
           graph.setJumpToDefaultPort(true);
       }
       return graph;
   }
   /**
    * Return the JFrameContentPane property value.
    *  
    */
   private JPanel getJFrameContentPane() {
      // Holds the work panel in the center and the message bar at the bottom.
      if (ivjJFrameContentPane == null) {
         try {
            ivjJFrameContentPane = new javax.swing.JPanel();
            ivjJFrameContentPane.setName("JFrameContentPane");
            ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
            // The field is already set, so this nested getter call returns the same panel instead
            // of building a new one.
            getJFrameContentPane().add(getWorkPanel(),
                  java.awt.BorderLayout.CENTER);
            getJFrameContentPane().add(getMessagePanel(),
                  java.awt.BorderLayout.SOUTH);
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjJFrameContentPane;
   }
   /**
    * Return the MainMenu property value.
    * 
    * @return javax.swing.JMenu
    */
   private javax.swing.JMenu getMainMenu() {
      // The File menu, which holds only the Exit item.
      if (ivjMainMenu == null) {
         try {
            ivjMainMenu = new javax.swing.JMenu();
            ivjMainMenu.setName("MainMenu");
            ivjMainMenu.setText("File");
            ivjMainMenu.add(getExitMenuItem());
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjMainMenu;
   }
   /**
    * Return the MessageLabel property value.
    * 
    * @return javax.swing.JLabel
    */
   private javax.swing.JLabel getMessageLabel() {
      if (ivjMessageLabel == null) {
         try {
            ivjMessageLabel = new javax.swing.JLabel();
            ivjMessageLabel.setName("MessageLabel");
            ivjMessageLabel.setText("Message");
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjMessageLabel;
   }
   /**
    * Return the MessagePanel property value.
    * 
    * @return javax.swing.JPanel
    */
   private javax.swing.JPanel getMessagePanel() {
      if (ivjMessagePanel == null) {
         try {
            ivjMessagePanel = new javax.swing.JPanel();
            ivjMessagePanel.setName("MessagePanel");
            ivjMessagePanel.setLayout(new java.awt.BorderLayout());
            // The label text stays "Message"; no code here changes it.
            getMessagePanel().add(getMessageLabel(),
                  java.awt.BorderLayout.CENTER);
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjMessagePanel;
   }

    public GraphModel getModel() {
        // Construct Model
        if (model == null)
           model= new DefaultGraphModel();
        return model;
    }
   /**
    * Return the ToolScrollPane property value.
    * 
    * @return javax.swing.JScrollPane
    */

   private javax.swing.JScrollPane getToolScrollPane() {
      if (ivjToolScrollPane == null) {
         try {
            ivjToolScrollPane = new javax.swing.JScrollPane();
            ivjToolScrollPane.setName("ToolScrollPane");
            getToolScrollPane().setViewportView(getToolTree());
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjToolScrollPane;
   }
   /**
    * Return the ToolSplitPane property value.
    * 
    * @return javax.swing.JSplitPane
    */

   private javax.swing.JSplitPane getToolSplitPane() {
      if (ivjToolSplitPane == null) {
         try {
            // Horizontal split: the tool tree goes on the left and the graph on the right.
            ivjToolSplitPane = new javax.swing.JSplitPane(
                  javax.swing.JSplitPane.HORIZONTAL_SPLIT);
            ivjToolSplitPane.setName("ToolSplitPane");
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjToolSplitPane;
   }

   /**
    * Return the ToolTree property value.
    * 
    * @return javax.swing.JTree
    */
   private javax.swing.JTree getToolTree() {
      if (ivjToolTree == null) {
         try {
            // The no-argument JTree starts with a sample DefaultTreeModel. setupTool later
            // replaces its root.
            ivjToolTree = new javax.swing.JTree();
            ivjToolTree.setName("ToolTree");
            ivjToolTree.setBounds(0, 0, 78, 72);
         } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
         }
      }
      return ivjToolTree;
   }

        /**
         * Returns the view.
         * @return GraphLayoutCache
         */
        public GraphLayoutCache getView() {
			// Built on the shared model with the default view factory. getGraph and setupGraph go
			// through this same instance.
			if (view == null)
				view = new GraphLayoutCache(getModel(), new DefaultCellViewFactory());
            return view;
        }

	/**
	 * Return the WorkPanel property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getWorkPanel() {
		if (ivjWorkPanel == null) {
			try {
				ivjWorkPanel = new javax.swing.JPanel();
				ivjWorkPanel.setName("WorkPanel");
				ivjWorkPanel.setLayout(new java.awt.BorderLayout());
				// All three panes are added here, but connPtoP1SetTarget and connPtoP2SetTarget
				// later move both scroll panes into the split pane.
				getWorkPanel().add(getToolScrollPane(),
						java.awt.BorderLayout.WEST);
				getWorkPanel().add(getToolSplitPane(),
						java.awt.BorderLayout.CENTER);
				getWorkPanel().add(getWorkScrollPane(),
						java.awt.BorderLayout.EAST);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkPanel;
	}

	/**
	 * Return the WorkScrollPane property value.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getWorkScrollPane() {
		if (ivjWorkScrollPane == null) {
			try {
				ivjWorkScrollPane = new javax.swing.JScrollPane();
				ivjWorkScrollPane.setName("WorkScrollPane");
				ivjWorkScrollPane.setViewportView(getGraph());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjWorkScrollPane;
	}

   /**
    * Exceptions are silently ignored.
    */
   private void handleException(java.lang.Throwable exception) {
   }
   /**
    * Initializes connections
    */
   private void initConnections() throws java.lang.Exception {
      getModel().addGraphModelListener(graphHandler);
      getGraph().addGraphSelectionListener(graphHandler);
      getView().addGraphLayoutCacheListener(graphHandler);
      getGraph().addMouseListener(mouseHandler);
      getGraph().addKeyListener(keyHandler);
      getToolTree().addTreeSelectionListener(treeSelectionHandler);
      getExitMenuItem().addActionListener(ivjEventHandler);
      connPtoP1SetTarget();
      connPtoP2SetTarget();
   }
   /**
    * Initializes the class.
    */
   private void initialize() {
      try {
         setName("Builder");
         // DISPOSE_ON_CLOSE only closes this frame; main adds a window listener that ends the
         // process.
         setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
         setJMenuBar(getBuilderJMenuBar());
         setSize(650, 500);
         setTitle("Graph Builder");
         setContentPane(getJFrameContentPane());
         // A throwable from here is swallowed, so the tree and the sample graph below are still
         // set up.
         initConnections();
      } catch (java.lang.Throwable ivjExc) {
         handleException(ivjExc);
      }
      // Both calls run after the listeners are attached. The sample graph's insert therefore
      // reaches graphHandler and is printed.
      setupTool();
      setupGraph();
   }
   public static void main(String[] args) {

      try {
         SmartGraph aBuilder;
         aBuilder = new SmartGraph();
         aBuilder.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
               System.exit(0);
            }
         });
         aBuilder.show();
         // Widens the frame by its border insets, so the area inside the border is about the
         // 650x500 set in initialize.
         java.awt.Insets insets = aBuilder.getInsets();
         aBuilder.setSize(aBuilder.getWidth() + insets.left + insets.right,
               aBuilder.getHeight() + insets.top + insets.bottom);
         aBuilder.setVisible(true);
      } catch (Throwable exception) {
         System.err.println(
                  "Exception occurred in main() of javax.swing.JFrame");
         exception.printStackTrace(System.out);
      }
   }
    /**
     * Sets up a sample graph
     */
    protected void setupGraph() {
        // Add some cells
        DefaultGraphCell[] cells = new DefaultGraphCell[3];
        // "Hello" is plain at (20,20); "World" is orange with a raised border at (140,140); both
        // are 40x20.
        cells[0] = createVertex("Hello", 20, 20, 40, 20, null, false);
        cells[1] = createVertex("World", 140, 140, 40, 20, Color.orange, true);
        DefaultEdge edge = new DefaultEdge();
        // Connects the edge to the ports that createVertex put at index 0 of each vertex.
        edge
            .setSource(cells[0]
                .getChildAt(0));
        edge
            .setTarget(cells[1]
                .getChildAt(0));
        cells[2] = edge;
        int arrow = GraphConstants.ARROW_CLASSIC;
        GraphConstants.setLineEnd(edge.getAttributes(), arrow);
        GraphConstants.setEndFill(edge.getAttributes(), true);
        // This is the same cache returned by getView, so the three cells join the shared model.
        getGraph().getGraphLayoutCache().insert(cells);
    }

  /**
   * Fills the tool tree with the available tools
   */
  protected void setupTool() {
	  // The cast holds because the default JTree model is a DefaultTreeModel.
	  DefaultTreeModel model = (DefaultTreeModel)getToolTree().getModel();
	  DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tools");
	  DefaultMutableTreeNode node1 = new DefaultMutableTreeNode("Default");
	  DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("Rectangle");
	  DefaultMutableTreeNode node3 = new DefaultMutableTreeNode("Edge");
	  root.add(node1);
	  root.add(node2);
	  root.add(node3);
	  // Replacing the root discards the sample tree and leaves "Default", "Rectangle" and "Edge"
	  // as selectable leaves.
	  model.setRoot(root);
  }

  /**
   * Returns the last selected cell. It can be null, or a cell that has since been deselected or
   * removed.
   */
  public GraphCell getCurrentCell() {
	return curCell;
  }
}
