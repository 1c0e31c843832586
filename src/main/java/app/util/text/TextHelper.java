/*
 * Static helpers that build strings and do small numeric scaling, used by callers such as the log
 * lines in ExpandClickListener. The string helpers are thin wrappers over concatenation or
 * StringBuilder, so null String arguments are appended as the four letters null rather than
 * failing.
 */
package app.util.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Subtracts offset, multiplies by scale, then adds base: value 5, offset 1, scale 2 and base 3
     * give 11.
     */
    public static float scaleAndOffset(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }
    
    /**
     * Multiplies before dividing, so integer division truncates only once. For example, 7, 3, 2
     * and 1 give 21 / 2 = 10, plus 1 is 11. A zero divisor throws ArithmeticException, and a large
     * product can overflow int.
     */
    public static int scaleInt(int value, int multiplier, int divisor, int base) {
        int scaled = value * multiplier / divisor;
        return scaled + base;
    }

    public static String appendInt(String text, int number) {
        return text + number;
    }

    /**
     * The fragment is rendered with its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder and returns its full content, so the builder keeps the added
     * text afterwards.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appends four strings in order. Capacity only sizes the starting buffer, and a negative value
     * throws NegativeArraySizeException.
     */
    public static StringBuilder newBuilderWithThreeParts(int capacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder;
    }

    /**
     * Returns the builder rather than a string so callers can chain more appends.
     */
    public static StringBuilder startBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * A null text becomes the string null, so the result is then 4 plus offset.
     */
    public static int lengthOffset(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    public static String concatWithCapacity(int capacity, String text, int number) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(text);
        builder.append(number);
        return builder.toString();
    }

    /**
     * Appends its four parts alternately as text and number: x, 1, y, 2 gives x1y2.
     */
    public static String concatFiveWithCapacity(int capacity, String first, int second, String third, int fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * Joins its two strings; capacity only affects the starting buffer size.
     */
    public static String concatThreeWithCapacity(int capacity, String first, String second) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concatFourWithCapacity(int capacity, String first, String second, String third) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
