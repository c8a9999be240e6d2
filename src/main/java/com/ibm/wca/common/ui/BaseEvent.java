package com.ibm.wca.common.ui;

import java.util.EventObject;

/**
 * The base of the events that a BaseListener hands to its listeners.
 */
public class BaseEvent extends EventObject {

   /**
    * Creates an event.
    * @param zSource The object that sends the event.
    */
   public BaseEvent(Object zSource) {
      super(zSource);
   }
}
