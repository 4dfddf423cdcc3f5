package d.h.c;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder under the name the tree uses: q stands for the builder's notification
 * (its icon is the small icon), f and e set title and text, b builds.
 */
public class h_2 extends NotificationCompat.Builder {
    public final Notification q = new Notification();

    public h_2(Context context, String channelId) {
        super(context, channelId);
    }

    public h_2 f(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public h_2 e(CharSequence text) {
        setContentText(text);
        return this;
    }

    public Notification b() {
        setSmallIcon(q.icon);
        return build();
    }
}
