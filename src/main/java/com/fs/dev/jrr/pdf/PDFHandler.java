/*
 * Keeps a lazily created list of PDFRenderListener objects and notifies them of new pages and of
 * each line about to be rendered. Each notification copies the list under its lock and calls the
 * listeners outside it. A listener may therefore add or remove listeners during a callback without
 * changing the current round.
 */
package com.fs.dev.jrr.pdf;

import java.util.Vector;

public class PDFHandler implements java.io.Serializable{

    /**
     * Null until the first listener is added or copied, and every method checks for null first.
     */
    private  Vector<PDFRenderListener> listeners  = null;
    
    
    protected void firedPage(PDFRender render, int pageNumber) {
        if(listeners==null) return;
        Vector aList = null;

        synchronized (listeners) {
            aList = (Vector)listeners.clone();
        }
        
        for (int i = 0; i < aList.size(); i++) {
            PDFRenderListener  target = (PDFRenderListener)aList.elementAt(i);
            target.newPage(render, pageNumber);
        }

    }

    /**
     * source is passed through unchanged. PDFGenerator passes the line's StringBuffer here, so
     * listeners may edit it.
     */
    protected void firedRender(PDFRender render, int pageNumber, int lineNo, Object source) {
        if(listeners==null) return;
        Vector aList = null;
        synchronized (listeners) {
            aList = (Vector)listeners.clone();
        }

        for (int i = 0; i < aList.size(); i++) {
            PDFRenderListener target = (PDFRenderListener)aList.elementAt(i);
            target.beforeRender(render, pageNumber, lineNo, source);
        }

    }

    
    /**
     * Instantiates the named class with its no-argument constructor. An object that is not a
     * listener is dropped silently, and any failure is printed rather than thrown.
     */
    public void addHandler(String className){
        if(className==null) return;
        try{
            Object object = Class.forName(className).newInstance();
            if(object instanceof PDFRenderListener){
                addPDFRenderListener((PDFRenderListener)object);
            }
        }catch(Exception ex){
            ex.printStackTrace(); 
        }
    }
    
    
    /**
     * A listener already present, compared by equals, is not added again.
     */
    public void addPDFRenderListener(PDFRenderListener listener) {
        if(listener==null) return; 

        if(listeners==null) listeners = new Vector<PDFRenderListener>();

        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }
    }

    /**
     * Replaces this list with the same listener objects that src holds. If src has no list, the
     * current listeners are kept.
     */
    public void obtain(PDFHandler src) {
        if(src==null) return;
        if(src.listeners!=null){
            if(listeners==null) listeners = new Vector<PDFRenderListener>();
            listeners.clear();
            listeners.addAll(src.listeners);
        }
    }

    public void removePDFRenderListener(PDFRenderListener listener) {
        if(listeners==null) return;
        synchronized (listeners) {
            listeners.removeElement(listener);
        }
    }

    public void removePDFRenderListeners() {
        if(listeners==null) return;
        synchronized (listeners) {
            listeners.removeAllElements();
        }
    }

}
