package com.ibm.wca.common.ui;

/**
 * An event that carries a message for the status bar.
 */
public class StatusBarEvent extends BaseEvent {

   /** the message to show */
   private String theMessage = "";

   /**
    * Creates a status bar event.
    * @param zSource The object that sends the event.
    * @param zMessage The message to show.
    */
   public StatusBarEvent(Object zSource, String zMessage) {
      super(zSource);
      theMessage = zMessage;
   }

   /**
    * Returns the message to show.
    */
   public String getMessage() {
      return theMessage;
   }
}
