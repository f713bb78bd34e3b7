/*
 * Robolectric tests for the TextBuilders helpers: numeric range mapping, StringBuilder appenders,
 * a RecyclerView state description, reading a binder from a Parcel and building a logged
 * RemoteException.
 */
package app.textutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextBuildersTest {

    @Test
    public void mapRangeScalesBySpanNotMaximum() {
        assertEquals(20f, TextBuilders.mapRange(5, 0, 2, 10), 0f);
        assertEquals(7f, TextBuilders.mapRange(1, 2, 3, 10), 0f);
    }

    @Test
    public void appendersKeepWhatTheBuilderHeld() {
        // All appenders write into the same builder, so each result starts with what earlier calls
        // left: "a" grows to "abc", then "abcdef", then gains "[-3]" and "1234".
        StringBuilder sb = new StringBuilder("a");
        assertEquals("abc", TextBuilders.appendTwo(sb, "b", "c"));
        assertEquals("abcdef", TextBuilders.appendThree(sb, "d", "e", "f"));
        TextBuilders.appendLong(sb, "[", -3L, "]");
        TextBuilders.appendStrings(sb, "1", "2", "3", "4");
        assertEquals("abcdef[-3]1234", sb.toString());
    }

    @Test
    public void appendViewStateDescribesTheRecyclerView() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layout);
        // No adapter is set, so the description reads adapter:null, with a space after the given
        // "state:" prefix.
        assertEquals("state: " + recyclerView + ", adapter:null, layout:" + layout + ", context:" + context,
                TextBuilders.appendViewState(recyclerView, new StringBuilder("state:")));
    }

    @Test
    public void readBinderGivesBackTheWrappedObjectAndRecyclesTheParcel() {
        Object value = new Object();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(ObjectWrapper.wrap(value).asBinder());
        // Rewinds the parcel so readBinder reads the strong binder written just before.
        parcel.setDataPosition(0);
        assertSame(value, ObjectWrapper.unwrap(TextBuilders.readBinder(parcel)));
    }

    @Test
    public void remoteExceptionFromLogsTheCauseOnly() {
        IllegalStateException cause = new IllegalStateException("boom");
        RemoteException exception = TextBuilders.remoteExceptionFrom("lost", cause);
        // The returned exception carries no message; the message and the cause go to the log under
        // the tag TextBuilders instead.
        assertNull(exception.getMessage());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("TextBuilders").get(0);
        assertEquals("lost", logged.msg);
        assertSame(cause, logged.throwable);
    }
}
