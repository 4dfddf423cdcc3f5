package g5;

import com.shawnlin.numberpicker.NumberPicker;

/**
 * NumberPicker.Formatter under its obfuscated name: b(value).
 */
public interface c_2 extends NumberPicker.Formatter {

    String b(int value);

    @Override
    default String format(int value) {
        return b(value);
    }
}
