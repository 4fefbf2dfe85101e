package unnamed;

import android.app.Notification;

/**
 * Provides a notification builder.
 */
interface NotificationBuilderProvider
{
    /**
     * Returns a notification builder.
     *
     * @return notification builder
     */
    Notification.Builder createBuilder();
}
