/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
 * this MIDlet calls. It goes on the emulator's classpath, not into the MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * A message sent through a MessageConnection.
 */
public interface Message {
}
