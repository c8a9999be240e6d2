/*
 * Checks BaseListener as a publisher of status bar events: a StatusBarListener added twice still
 * hears each event once, other objects and plain BaseEvents reach nobody, and a removed listener
 * hears nothing. The listener records every message it gets in theMessages.
 */
package com.ibm.wca.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class BaseListenerTest {

    private final Vector theMessages = new Vector();

    private final StatusBarListener theListener = new StatusBarListener() {
        public void update(StatusBarEvent zEvent) {
            theMessages.add(zEvent.getMessage());
        }
    };

    @Test
    void statusBarEventsReachEachStatusBarListenerOnce() {
        BaseListener aPublisher = new BaseListener();
        aPublisher.addActionListener(theListener);
        aPublisher.addActionListener(theListener);
        aPublisher.addActionListener("not a listener");
        aPublisher.notifyActionListeners((BaseEvent) new StatusBarEvent(this, "mapped"));
        aPublisher.notifyActionListeners(new BaseEvent(this));
        // Two adds and two notifications give one message: the duplicate add is ignored and the
        // plain BaseEvent reaches no StatusBarListener.
        assertEquals(1, theMessages.size());
        assertEquals("mapped", theMessages.get(0));
    }

    @Test
    void aRemovedListenerHearsNothing() {
        BaseListener aPublisher = new BaseListener();
        aPublisher.addActionListener(theListener);
        aPublisher.removeActionListener(theListener);
        aPublisher.notifyActionListeners(new StatusBarEvent(this, "mapped"));
        assertEquals(0, theMessages.size());
    }
}
