package app.util.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Subtracts the offset, scales, then adds the second offset: (5, 2, 3, 1) gives (5-2)*3+1 =
     * 10.
     */
    public static float scaleAndOffset(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        return (paramFloat1 - paramFloat2) * paramFloat3 + paramFloat4;
    }
    
    public static int scaleInt(int arg1, int paramInt2, int paramInt3, int paramInt4) {
        // Integer division truncates after the multiply, so (7, 3, 2, 0) gives 21/2 = 10; a zero
        // divisor throws ArithmeticException, and a large product can overflow int first.
        int i = arg1 * paramInt2 / paramInt3;
        return i + paramInt4;
    }

    public static String appendInt(String paramString, int paramInt) {
        return paramString + paramInt;
    }

    /**
     * The fragment is rendered via its toString, and a null argument becomes the text "null".
     */
    public static String concatFragment(String paramString1, Fragment paramFragment, String paramString2) {
        return paramString1 + paramFragment + paramString2;
    }

    public static String concat(String paramString1, String paramString2) {
        return paramString1 + paramString2;
    }

    public static String concat3(String paramString1, String paramString2, String paramString3) {
        return paramString1 + paramString2 + paramString3;
    }

    /**
     * Appends to the caller's builder in place, so the builder keeps the added text after the call
     * returns.
     */
    public static String appendPositionDescription(XmlPullParser paramXml, StringBuilder paramStringBuilder, String paramString2) {
        paramStringBuilder.append(paramXml.getPositionDescription());
        paramStringBuilder.append(paramString2);
        return paramStringBuilder.toString();
    }

    /**
     * The int only sets initial capacity; it does not limit the length, and the builder grows past
     * it as needed.
     */
    public static StringBuilder newBuilderWithThreeParts(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4) {
        StringBuilder localStringBuilder = new StringBuilder(paramInt);
        localStringBuilder.append(paramString1);
        localStringBuilder.append(paramString2);
        localStringBuilder.append(paramString3);
        localStringBuilder.append(paramString4);
        return localStringBuilder;
    }

    public static StringBuilder startBuilder(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(paramString);
        return localStringBuilder;
    }

    public static int lengthOffset(String paramString, int paramInt) {
        // String.valueOf turns null into "null", so a null string counts as length 4 rather than
        // throwing.
        return String.valueOf(paramString).length() + paramInt;
    }

    /**
     * The first int is only the starting capacity; the second is appended as decimal text.
     */
    public static String concatWithCapacity(int paramInt, String paramString, int i) {
        StringBuilder localStringBuilder = new StringBuilder(paramInt);
        localStringBuilder.append(paramString);
        localStringBuilder.append(i);
        return localStringBuilder.toString();
    }

    public static String concatFiveWithCapacity(int paramInt1, String paramString1, int paramInt2, String paramString2, int paramInt3) {
        StringBuilder localStringBuilder = new StringBuilder(paramInt1);
        localStringBuilder.append(paramString1);
        localStringBuilder.append(paramInt2);
        localStringBuilder.append(paramString2);
        localStringBuilder.append(paramInt3);
        return localStringBuilder.toString();
    }

    public static String concatThreeWithCapacity(int paramInt, String paramString1, String paramString2) {
        StringBuilder localStringBuilder = new StringBuilder(paramInt);
        localStringBuilder.append(paramString1);
        localStringBuilder.append(paramString2);
        return localStringBuilder.toString();
    }

    public static String concatFourWithCapacity(int paramInt, String paramString1, String paramString2, String paramString3) {
        StringBuilder localStringBuilder = new StringBuilder(paramInt);
        localStringBuilder.append(paramString1);
        localStringBuilder.append(paramString2);
        localStringBuilder.append(paramString3);
        return localStringBuilder.toString();
    }
}
