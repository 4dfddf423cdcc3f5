package app.ui;

/**
 * Base of the program's activities. Each one calls ScreenFilterHelper.applyTheme(this) in onCreate
 * before it inflates its layout.
 */
public abstract class BaseActivity extends ThemedActivity {
}
