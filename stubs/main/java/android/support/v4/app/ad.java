package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder (short name), which no registry serves as a
 * jar: it hands each call on to android.app.Notification.Builder.
 */
public class ad
{
    private final Notification.Builder builder;

    public ad(Context context)
    {
        builder = new Notification.Builder(context);
    }

    /** Uses the default app icon as the small icon. */
    public ad a()
    {
        builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
        return this;
    }

    public ad c(String ticker)
    {
        builder.setTicker(ticker);
        return this;
    }

    public ad a(String title)
    {
        builder.setContentTitle(title);
        return this;
    }

    public ad b(String text)
    {
        builder.setContentText(text);
        return this;
    }

    public ad a(PendingIntent intent)
    {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification b()
    {
        return builder.build();
    }
}
