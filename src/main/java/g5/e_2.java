package g5;

import com.shawnlin.numberpicker.NumberPicker;

/**
 * NumberPicker.OnValueChangeListener under its obfuscated name: a(picker, old, new).
 */
public interface e_2 extends NumberPicker.OnValueChangeListener {

    void a(NumberPicker picker, int oldVal, int newVal);

    @Override
    default void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        a(picker, oldVal, newVal);
    }
}
