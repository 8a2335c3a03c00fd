/*
 * Tests ComponentAdapter, whose behaviour is chosen by the int kind given to its constructor. Each
 * test drives one interface method (apply, parse, createComponent, getEnvironmentTag or
 * onTaskResult) with several kinds. Robolectric supplies a real SQLite database, JsonReader,
 * MatrixCursor and a PackageManager whose features and installer can be set.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import H.ComponentContainer;
import Q2.ComponentRegistry;
import l2.DefaultExecutors;
import s2.Frame;
import s2.NativeFile;
import s2.NativeLibrary;
import s2.NativeThread;
import s2.Rollout;
import s2.RolloutVariant;

@RunWith(RobolectricTestRunner.class)
public class ComponentAdapterTest {
    /**
     * The reader starts before the first token, as a top-level parse call expects.
     */
    private static Object parse(int kind, String json) throws IOException {
        return new ComponentAdapter(kind).parse(new JsonReader(new StringReader(json)));
    }

    /**
     * Returns the exception's message so that tests can compare the listed missing properties
     * exactly.
     */
    private static String parseError(int kind, String json) {
        return assertThrows(IllegalStateException.class, () -> parse(kind, json)).getMessage();
    }

    @Test
    public void applyListsContextsWithEventsAndTellsIfCursorHasRows() {
        // A null path opens an in-memory database that lasts until close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        // The extras column holds Base64 text; the assertions below expect it decoded to the bytes
        // of "hi". A NULL extras value must stay null.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 1, 'aGk='), (2, 'idle', 2, 'eHk='), (3, 'log', 2, NULL)");
        // Contexts 1 and 3 have events and context 2 has none, so kind 5 must leave "idle" out.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (3)");
        Map<String, TransportContext> byName = new HashMap<>();
        for (Object context : (List<?>) new ComponentAdapter(5).apply(db)) {
            byName.put(((TransportContext) context).getBackendName(), (TransportContext) context);
        }
        // The map is keyed by backend name, so this checks which contexts appear, not how often.
        assertEquals(Set.of("cct", "log"), byName.keySet());
        // Stored priority 1 comes back as VERY_LOW and 2 as HIGHEST.
        assertEquals(Priority.VERY_LOW, byName.get("cct").getPriority());
        assertArrayEquals("hi".getBytes(), byName.get("cct").getExtras());
        assertEquals(Priority.HIGHEST, byName.get("log").getPriority());
        assertNull(byName.get("log").getExtras());
        db.close();

        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        // For kind 0, apply reports whether the cursor has any row: false while empty, true after
        // one row is added.
        assertEquals(false, new ComponentAdapter(0).apply(cursor));
        cursor.addRow(new Object[] {1});
        assertEquals(true, new ComponentAdapter(0).apply(cursor));
        cursor.close();
    }

    @Test
    public void parseReadsEachRecordKind() throws IOException {
        // Keys arrive in an unusual order, and the unknown keys "x" and "extra", including its
        // nested array and object, must be skipped.
        Object thread = parse(0, "{\"frames\":[{\"symbol\":\"f\",\"pc\":16,\"x\":1},{\"pc\":32,\"symbol\":\"g\"}],"
                + "\"extra\":[1,{\"a\":2}],\"importance\":4,\"name\":\"main\"}");
        assertEquals(new NativeThread("main", 4, List.of(new Frame(16, "f"), new Frame(32, "g"))), thread);
        assertEquals(new NativeLibrary("arm64", "libc.so", "b1"),
                parse(26, "{\"buildId\":\"b1\",\"libraryName\":\"libc.so\",\"arch\":\"arm64\"}"));
        // Like the extras column, the Base64 contents decode to the bytes of "hi".
        NativeFile file = (NativeFile) parse(27, "{\"contents\":\"aGk=\",\"filename\":\"tomb\"}");
        assertEquals("tomb", file.filename());
        assertArrayEquals("hi".getBytes(), file.contents());
        // The nested variant object is parsed as part of the rollout.
        assertEquals(new Rollout(new RolloutVariant("r", "v"), "k", "p", 7L),
                parse(28, "{\"rolloutVariant\":{\"variantId\":\"v\",\"rolloutId\":\"r\"},"
                        + "\"parameterKey\":\"k\",\"parameterValue\":\"p\",\"templateVersion\":7}"));
    }

    @Test
    public void parseReportsMissingProperties() {
        // An empty frames array is accepted; only the absent fields are named, in a fixed order.
        assertEquals("Missing required properties: name importance", parseError(0, "{\"frames\":[]}"));
        assertEquals("Missing required properties: arch libraryName", parseError(26, "{\"buildId\":\"b\"}"));
        // The nested variant fails first and its error propagates, so the rollout's own absent
        // fields are never reported.
        assertEquals("Missing required properties: rolloutId",
                parseError(28, "{\"rolloutVariant\":{\"variantId\":\"v\"}}"));
    }

    @Test
    public void createComponentBuildsPerKind() {
        Set<Object> markers = Set.of(new Q2.ComponentMarker() {});
        // The container ignores the requested type and returns the same set every time.
        ComponentContainer container = type -> markers;
        ComponentRegistry first = (ComponentRegistry) new ComponentAdapter(7).createComponent(container);
        ComponentRegistry second = (ComponentRegistry) new ComponentAdapter(7).createComponent(container);
        assertSame(markers, first.markers());
        // Two separate adapters share one holder instance.
        assertSame(first.holder(), second.holder());

        Object a = new ComponentAdapter(21).createComponent(container);
        Object c = new ComponentAdapter(22).createComponent(container);
        Object b = new ComponentAdapter(23).createComponent(container);
        assertTrue(a instanceof ScheduledExecutorService && b instanceof ScheduledExecutorService
                && c instanceof ScheduledExecutorService);
        assertNotSame(a, b);
        assertNotSame(a, c);
        assertNotSame(b, c);
        // Each of kinds 21, 22 and 23 yields its own executor, and a new adapter returns the same
        // one again.
        assertSame(a, new ComponentAdapter(21).createComponent(container));
        assertSame(c, new ComponentAdapter(22).createComponent(container));
        assertSame(b, new ComponentAdapter(23).createComponent(container));

        // The registrar components are compared with equals, not identity.
        assertEquals(new TransportRegistrar.Component(container), new ComponentAdapter(1).createComponent(container));
        assertEquals(new FirebaseSessionsRegistrar.Component("f", container),
                new ComponentAdapter(8).createComponent(container));
        // An unlisted kind falls back to the shared enum constant.
        assertSame(DefaultExecutors.INSTANCE, new ComponentAdapter(99).createComponent(container));
    }

    @Test
    public void getEnvironmentTagDescribesAppAndDevice() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // These expected values hold for the test's default Robolectric setup.
        assertEquals("34", new ComponentAdapter(16).getEnvironmentTag(context));
        assertEquals("24", new ComponentAdapter(17).getEnvironmentTag(context));

        shadowOf(packageManager).setSystemFeature("android.hardware.type.watch", true);
        shadowOf(packageManager).setSystemFeature("android.hardware.type.television", true);
        // When both features are present, kind 18 prefers tv over watch.
        assertEquals("tv", new ComponentAdapter(18).getEnvironmentTag(context));
        shadowOf(packageManager).setSystemFeature("android.hardware.type.television", false);
        assertEquals("watch", new ComponentAdapter(18).getEnvironmentTag(context));

        // With no installer recorded, kind 0 gives an empty string; once one is set, it returns
        // that package name as is.
        assertEquals("", new ComponentAdapter(0).getEnvironmentTag(context));
        packageManager.setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertEquals("com.android.vending", new ComponentAdapter(0).getEnvironmentTag(context));
    }

    @Test
    public void onTaskResultIgnoresOnlyKind20() {
        J2.Task task = () -> "done";
        // Kind 20 accepts the result without throwing, while kind 0 throws IllegalStateException.
        new ComponentAdapter(20).onTaskResult(task);
        assertThrows(IllegalStateException.class, () -> new ComponentAdapter(0).onTaskResult(task));
    }
}
