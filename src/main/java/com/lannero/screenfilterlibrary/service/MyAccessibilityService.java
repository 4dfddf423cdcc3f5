package com.lannero.screenfilterlibrary.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.lannero.eyeshieldpro.R;

import app.filter.OverlayController;

import java.util.Locale;

/**
 * Reports every accessibility event as either an excluded window or another app, sending exactly
 * one broadcast per event.
 */
public class MyAccessibilityService extends AccessibilityService {
    /** This service while the system has it connected, else null; OverlayService adds its overlay through it. */
    public static MyAccessibilityService connected;

    @Override
    protected void onServiceConnected() {
        connected = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        boolean isExcludedWindow = false;

        // A null class name skips both checks, so the event is reported as another app.
        CharSequence rawEventClassName = event.getClassName();
        if (rawEventClassName != null) {
            String eventClassName = rawEventClassName.toString();
            String[] classNames = getResources().getStringArray(R.array.excluded_classes_array);
            for(String className : classNames) {
                // The match is exact and case-sensitive, and the first hit ends the loop.
                if (eventClassName.equals(className)) {
                    isExcludedWindow = true;
                    break;
                }
            }

            if (!isExcludedWindow) {
                // Only devices whose default language is English run the Settings check.
                String deviceLanguage = Locale.getDefault().getLanguage();
                // Check if the dialog comes from the Settings app:
                // We'll count the words typical to the UI of the Settings app in the text of the popup -> if we find at least 5 of them,
                // then this popup is treated as part of the UI of the Settings app
                if (deviceLanguage.equals("en") && eventClassName.equals("android.app.AlertDialog") &&
                        event.getPackageName() != null && event.getPackageName().toString().equals("com.android.settings") &&
                        event.getText() != null) {
                    String text = "";
                    for (CharSequence eventText : event.getText()) {
                        // Fragments are lowercased and joined without separators, so the
                        // word-array entries only match when written in lowercase.
                        text += eventText.toString().toLowerCase();
                    }

                    String[] excludedWords = getResources().getStringArray(R.array.excluded_strings_array);
                    int countFoundExcludedWords = 0;
                    for (String excludedWord : excludedWords) {
                        // Each listed word counts once, however often it appears in the text.
                        if (text.contains(excludedWord)) {
                            countFoundExcludedWords++;
                        }
                    }
                    if (countFoundExcludedWords >= 5) {
                        isExcludedWindow = true;
                    }
                }
            }
        }

        if (isExcludedWindow) {
            // the new window is from an excluded app
            OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.EXCLUDED_APP_SHOWN");
        } else {
            // the new window is not from an excluded app
            OverlayController.getInstance().notifyAction("com.lannero.screenfilterlibrary.util.OTHER_APP_SHOWN");
        }
    }

    @Override
    public void onInterrupt() {

    }
}
