/*
 * Prints the type, source and message of each notification it gets to standard output and ignores
 * the handback; it holds no state, so one instance can serve several broadcasters.
 */
package oracle.oc4j.admin.jmx.server.mbeans;

import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Prints each notification it receives on the standard output.
 */
public class DumpEventListener implements NotificationListener
{
    public void handleNotification(Notification notification, Object handback)
    {
        System.out.println("Event received: " + notification.getType() + " from " +
                           notification.getSource() + ": " + notification.getMessage());
    }
}
