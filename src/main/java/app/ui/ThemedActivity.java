/*
 * Sits between o_2 and BaseActivity. Subclasses may override onContentReady, and dismiss is
 * finish() under another name.
 */
package app.ui;

/**
 * The activity that ScreenFilterHelper.applyTheme themes: the program's activities extend it through
 * BaseActivity.
 */
public abstract class ThemedActivity extends c.o_2 {

    /**
     * Called by a screen once its content view is set up. Nothing more to do here.
     */
    public void onContentReady() {
    }

    /**
     * Closes the screen.
     */
    public void dismiss() {
        finish();
    }
}
