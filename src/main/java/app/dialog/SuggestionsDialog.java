/*
 * Builds the suggestions dialog with three buttons wired to SuggestionsButtonListener: positive to
 * 2 for feedback email, negative to 0 for dismiss, and neutral to 1 for the help page. Two static
 * helpers serve the email path. deviceInfo joins manufacturer, model, Android release and a fixed
 * app version into one line, and sendFeedbackEmail puts that line into the subject of an email
 * intent shown through a chooser.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lannero.eyeshieldpro.R;

import i.e0_2;

public class SuggestionsDialog extends e0_2 {

    /**
     * The result has the manufacturer and model separated by a space, then ", Android " and the
     * release, then a fixed app version suffix.
     */
    public static String deviceInfo(){
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", App v25.10.2";
    }

    public static void sendFeedbackEmail(Activity activity){

        try {
            // The subject is the localized subject text, then " Pro: ", then the device line.
            String subject = activity.getString(R.string.mail_send_feedback_subject) + " Pro: ";
            subject += deviceInfo();

            // The mailto SENDTO intent is used as the selector, so the chooser lists apps that
            // handle mailto while the SEND intent still carries the recipient and subject.
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
            emailSelectorIntent.setData(Uri.parse("mailto:"));

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@vendor.example "});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            emailIntent.setSelector(emailSelectorIntent);

            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog createDialog() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.dialog_suggestions, null);

        Button positiveButton = rootView.findViewById(R.id.button_positive);
        Button negativeButton = rootView.findViewById(R.id.button_negative);
        Button neutralButton = rootView.findViewById(R.id.button_neutral);

        positiveButton.setOnClickListener(new SuggestionsButtonListener(this, 2));
        negativeButton.setOnClickListener(new SuggestionsButtonListener(this, 0));
        neutralButton.setOnClickListener(new SuggestionsButtonListener(this, 1));

        a4.f extended = new a4.f(getActivity());
        i.c_2 builder = (i.c_2) extended.b;
        builder.view = rootView;
        return extended.b();
    }


}
