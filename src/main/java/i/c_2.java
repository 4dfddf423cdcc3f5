package i;

import android.content.Context;
import android.view.View;

import app.ui.DialogParams;

/** AlertController.AlertParams under its obfuscated name: j is the custom view. */
public class c_2 extends DialogParams {

    public View j;

    public c_2(Context context) {
        super(context);
    }
}
