package com.ibm.wca.common.ui;

/**
 * A listener of the status bar events.
 */
public interface StatusBarListener {

   /**
    * Receives a status bar event.
    * @param zEvent The event with its message.
    */
   void update(StatusBarEvent zEvent);
}
