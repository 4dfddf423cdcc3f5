/*
 * Broadcasts overlay actions to in-process observers as Event objects and starts OverlayService
 * with an explicit, package-scoped intent. The single instance is marked changed on creation and
 * clearChanged does nothing, so the changed flag is never reset and every notifyObservers call
 * reaches the registered observers. Each start path also sets the xPressed preference to false,
 * cancels the reminder alarm, and uses a foreground-service start on Android O and later. Any
 * exception thrown inside a start method is swallowed.
 */
package app.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.color.Event;

import app.notification.NotificationChannelHelper;

import app.base.BaseReceiver;

import com.lannero.nightshift.service.OverlayService;

import java.util.Observable;

/**
 * Process-wide observable that broadcasts overlay actions as Event values and starts
 * OverlayService.
 */
public final class OverlayController extends Observable {
    public static OverlayController instance;

    public static OverlayController getInstance() {
        if (instance == null) {
            synchronized (OverlayController.class) {
                if (instance == null) {
                    OverlayController overlayController = new OverlayController();
                    // Without this, Observable.notifyObservers would return without calling any
                    // observer.
                    overlayController.setChanged();
                    instance = overlayController;
                }
            }
        }
        return instance;
    }

    public final void notifyAction(final String actionName) {
        notifyObservers(new Event(actionName));
    }

    public final void notifyWithData(final Object data, final String actionName) {
        notifyObservers(new Event(data, actionName));
    }

   public static void startOverlay(final Context ctx) {
        try {
            Intent intent = new Intent(ctx, OverlayService.class);
            intent.setPackage(ctx.getPackageName());
            PrefsStore sp = PrefsStore.getInstance(ctx);
            sp.setXPressed(false);
            ScreenFilterHelper.cancelReminderAlarm(ctx);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.startForegroundService(ctx, intent);
            } else {
                BaseReceiver.startService(ctx, intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Left empty so that notifyObservers cannot clear the flag set in getInstance.
     */
    @Override
    public final void clearChanged() {
    }

    /**
     * Observers are notified before the intent is built, and the preference reset and alarm cancel
     * run after the start call, so they are skipped if starting throws. Below O it calls
     * ctx.startService directly.
     */
    public final void startOverlayAction(final int data, final Context ctx, String actionName) {
        try {
            PrefsStore sp = PrefsStore.getInstance(ctx);
            notifyWithData(data, actionName);
            Intent intent = new Intent(ctx, OverlayService.class);
            intent.setPackage(ctx.getPackageName());
            // The action name and the int data travel as extras for the service to read.
            intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION", actionName);
            intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", data);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.startForegroundService(ctx, intent);
            } else {
                ctx.startService(intent);
            }
            sp.setXPressed(false);
            ScreenFilterHelper.cancelReminderAlarm(ctx);
        } catch (Exception ignored) {
		}
    }


    /**
     * Builds the same intent as startOverlayAction, but resets xPressed and cancels the reminder
     * alarm before starting the service, and below O it goes through BaseReceiver.startService.
     */
    public final void forwardOverlayAction(final int data, final Context ctx, String actionName) {
        try {
            PrefsStore sp = PrefsStore.getInstance(ctx);
            notifyWithData(data, actionName);
            Intent intent = new Intent(ctx, OverlayService.class);
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_ACTION", actionName);
            intent.putExtra("com.lannero.screenfilterlibrary.service.KEY_DATA_INT", data);
            sp.setXPressed(false);
            ScreenFilterHelper.cancelReminderAlarm(ctx);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper.startForegroundService(ctx, intent);
            } else {
                BaseReceiver.startService(ctx, intent);
            }
        } catch (Exception ignored) {
        }
    }
}
