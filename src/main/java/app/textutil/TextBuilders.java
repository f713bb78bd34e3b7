package app.textutil;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import org.xmlpull.v1.XmlPullParser;

/**
 * Patterns for StringBuilder/String concatenation and value extraction.
 */
public class TextBuilders {

    // Pattern for linear mapping: (x - inMin) * outDiff + outMin
    public static float mapRange(float x, float inMin, float outDiff, float outMin) {
        // outDiff is the output span, not the output maximum. For example, x=5, inMin=0,
        // outDiff=2, outMin=10 gives 20.
        return (x - inMin) * outDiff + outMin;
    }

    // Pattern for summing multiple integer fields
    public static int sumInts(int a, int b, int c, int d) {
        // The int sum wraps silently on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
        return a + b + c + d;
    }

    // Pattern for StringBuilder with String, Object, String
    public static String concatWithObject(String prefix, Fragment obj, String suffix) {
        // String concatenation renders a null prefix, obj or suffix as "null".
        return prefix + obj + suffix;
    }

    // Pattern for StringBuilder with 2 String parameters
    public static String concatTwo(String str1, String str2) {
        return str1 + str2;
    }

    // Pattern for StringBuilder with 3 String parameters
    public static String concatThree(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    // Pattern for StringBuilder append 2 strings
    public static String appendTwo(StringBuilder sb, String str1, String str2) {
        // The result includes whatever sb already held. For example, sb "a" with "b" and "c"
        // returns "abc", and sb keeps that content afterwards.
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    // Pattern for StringBuilder append 3 strings
    public static String appendThree(StringBuilder sb, String str1, String str2, String str3) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    // Pattern for StringBuilder append 4 strings
    public static String appendFour(StringBuilder sb, String str1, String str2, String str3, String str4) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String str2) {
        // The parser's position text is appended after the existing contents of sb.
        sb.append(parser.getPositionDescription());
        sb.append(str2);
        return sb.toString();
    }
    public static StringBuilder newBuilderMixed(int capacity, String str1, int n1, String str2, int n2) {
        // capacity is only the initial size; the builder grows past it when needed.
        return new StringBuilder(capacity).append(str1).append(n1).append(str2).append(n2);
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderPair(String str1, String str2) {
        return new StringBuilder().append(str1).append(str2);
    }



    public static RemoteException remoteExceptionFrom(String msg, Throwable cause) {
        Log.e("TextBuilders", msg, cause);
        // The returned exception carries neither msg nor cause; both are only logged.
        return new RemoteException();
    }

    // Pattern for StringBuilder append string, long, string
    public static void appendLong(StringBuilder sb, String str1, long num, String str2) {
        // Returns nothing, so callers read the result from sb.
        sb.append(str1);
        sb.append(num);
        sb.append(str2);
    }

    // Pattern for StringBuilder append 4 strings (void)
    public static void appendStrings(StringBuilder sb, String str1, String str2, String str3, String str4) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    // Pattern for reading binder from Parcel and recycling
    public static IObjectWrapper readBinder(Parcel parcel) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not use it after this call.
        parcel.recycle();
        return binder;
    }

    public static String buildString(int capacity, String str1, int n1) {
        return new StringBuilder(capacity).append(str1).append(n1).toString();
    }

    public static String buildMixedString(int capacity, String str1, int n1, String str2, int n2) {
        return new StringBuilder(capacity).append(str1).append(n1).append(str2).append(n2).toString();
    }

    public static String buildLongString(int capacity, String str1, long num, String str2) {
        return new StringBuilder(capacity).append(str1).append(num).append(str2).toString();
    }

    public static String appendViewState(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    // Pattern for concatenating String with int
    public static String concatInt(String str, int num) {
        return str + num;
    }

    // Pattern for concatenating String with Uri
    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }
}
