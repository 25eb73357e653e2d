package pin.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows each PIN digit as a dot at once, without the brief display of the typed digit.
 */
class PinTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Dots(source);
    }

    private static class Dots implements CharSequence {
        private final CharSequence source;

        Dots(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '\u2022';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new Dots(source.subSequence(start, end));
        }
    }
}
