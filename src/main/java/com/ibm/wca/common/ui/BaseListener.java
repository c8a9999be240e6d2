package com.ibm.wca.common.ui;

import java.util.Vector;

/**
 * Keeps only StatusBarListener instances. Other objects passed to add or remove are ignored, and a
 * listener already present is not added twice.
 */
public class BaseListener {

   private Vector theStatusBarListener = null;

   public BaseListener() {
      super();

      theStatusBarListener = new Vector();
   }



   // Add a status bar listener, ignoring duplicates and other types
   public void addActionListener (Object l) {
      if(l instanceof StatusBarListener) {
         if(!theStatusBarListener.contains(l)) {
            theStatusBarListener.addElement(l);
         }
      }
   }



   // Remove a status bar listener
   public void removeActionListener (Object l) {
      if(l instanceof StatusBarListener) {
         theStatusBarListener.removeElement(l);
      }
   }



   // Method to support listener events
   public synchronized void notifyActionListeners (BaseEvent e) {
      // Events that are not StatusBarEvents are dropped without notice.
      if(e instanceof StatusBarEvent) {
         notifyActionListeners((StatusBarEvent) e);
      }
   }



   // Notify each status bar listener, working on a copy of the list
   public synchronized void notifyActionListeners (StatusBarEvent aEvent) {
      StatusBarListener aListener = null;
      Vector aWorkList = null;

      // Listeners are called from a copy, so a listener that adds or removes listeners during
      // update does not shift the loop.
      aWorkList = (Vector) (theStatusBarListener.clone());
      for(int i = 0; i < aWorkList.size(); i++) {
         aListener = (StatusBarListener) aWorkList.elementAt(i);
         if (aListener != null) {
            aListener.update(aEvent);
         }
      }

      return;
   }

}
