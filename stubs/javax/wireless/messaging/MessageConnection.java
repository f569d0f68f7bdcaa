/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
 * this MIDlet calls. It goes on the emulator's classpath, not into the MIDlet jar.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Connection that makes and sends messages.
 */
public interface MessageConnection extends Connection {
    public Message newMessage(String type);

    public void send(Message msg) throws IOException;
}
