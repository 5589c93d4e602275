/*
 * Collects received notifications in a list guarded by the instance lock; getEvents hands out a
 * copy so a caller can iterate it while further notifications arrive, and getEventCount reads the
 * current size.
 */
package oracle.oc4j.admin.jmx.server.mbeans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Records the notifications it receives.
 */
public class TestListener implements NotificationListener
{
    private final List events_ = new ArrayList();

    public synchronized void handleNotification(Notification notification, Object handback)
    {
        events_.add(notification);
    }

    public synchronized Collection getEvents()
    {
        return new ArrayList(events_);
    }

    public synchronized int getEventCount()
    {
        return events_.size();
    }
}
