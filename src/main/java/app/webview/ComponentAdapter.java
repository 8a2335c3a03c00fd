/*
 * Bundles several unrelated callbacks into one class whose kind field, fixed at construction,
 * picks the branch taken in each switch. apply either lists SQLite transport contexts that have
 * events or tells whether a cursor has rows. parse turns JSON objects into thread, native library,
 * file or rollout records. createComponent hands a component container to registrar factories, and
 * getEnvironmentTag reads device and package facts. The remaining callbacks do nothing or always
 * throw, so an instance is only useful through the methods whose switch handles its kind.
 */
package app.webview;

import W1.Listener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import l2.DefaultExecutors;

import s2.NativeLibrary;
import s2.NativeFile;
import s2.NativeThread;
import s2.RolloutVariant;

public final class ComponentAdapter implements y1.ResultListener, k2.Callback, C0.Adapter, M0.Observer, Listener, c2.ComponentProvider, J2.ErrorHandler, t2.FrameProvider {
    /**
     * Chooses the branch in every switch below; a value a method does not list falls into that
     * method's default branch, so the same number can lead to different behaviour in different
     * methods.
     */
    public final int kind;

    public ComponentAdapter(int kind) {
        this.kind = kind;
    }

    private final void ignoreResult(J2.Task task) {
    }

    @Override
    public final Object get() {
        // Always throws, whatever the kind.
        throw new IllegalStateException();
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 5 expects an SQLiteDatabase and every other kind a Cursor; the wrong argument type
        // fails with ClassCastException.
        switch (this.kind) {
            case 5:
                // Joining events to transport_contexts keeps only contexts that have at least one
                // event, and DISTINCT lists a context once however many events point at it; the
                // empty argument array fits a query with no placeholders.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    // Columns are read by position: 1 backend name, 2 priority, 3 extras; the _id
                    // in column 0 is selected but not read here.
                    while (cursor.moveToNext()) {
                        TransportContext.Builder contextBuilder = F0.EventBuilder.newBuilder();
                        contextBuilder.setBackendName(cursor.getString(1));
                        int priority = cursor.getInt(2);
                        // The stored integer goes through PriorityMapper.fromValue before it
                        // reaches the builder.
                        contextBuilder.setPriority(P0.PriorityMapper.fromValue(priority));
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text; a NULL column leaves the field null
                        // rather than an empty array.
                        contextBuilder.setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT));
                        contexts.add(contextBuilder.build());
                    }
                    // With no events in the database the result is an empty list, not null.
                    return contexts;
                } finally {
                    // Closing in finally also runs when Base64.decode throws on a malformed extras
                    // value.
                    cursor.close();
                }
            default:
                // Returns Boolean true when the cursor has at least one row, so a cursor with 0
                // rows gives false.
                return ((Cursor) obj).getCount() > 0;
        }
    }

    /**
     * Errors are ignored for every kind.
     */
    @Override
    public final void onError(Exception exc) {
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        // Kinds 26, 27 and 28 have their own cases; every other kind takes the default branch,
        // which reads a thread object even though it is written first.
        switch (this.kind) {
            default: {
                // Each object is read the same way: keys may come in any order, unknown keys are
                // skipped, and required fields are checked only after endObject, so one
                // IllegalStateException names every missing field.
                jsonReader.beginObject();
                String name = null;
                Integer importance = null;
                List frames = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "frames":
                            frames = t2.FrameParser.readList(jsonReader, new t2.FrameFactory(1));
                            if (frames == null) {
                                throw new NullPointerException("Null frames");
                            }
                            break;
                        case "name":
                            String value = jsonReader.nextString();
                            if (value == null) {
                                throw new NullPointerException("Null name");
                            }
                            name = value;
                            break;
                        case "importance":
                            // importance must fit an int: JsonReader.nextInt also parses a numeric
                            // string and throws NumberFormatException otherwise.
                            importance = jsonReader.nextInt();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // The message is built from space-led names; for example an object holding only
                // frames ends with "Missing required properties: name importance".
                String missing = name == null ? " name" : "";
                if (importance == null) {
                    missing = missing.concat(" importance");
                }
                if (frames == null) {
                    missing = G.ErrorFormatter.join(missing, " frames");
                }
                if (missing.isEmpty()) {
                    return new NativeThread(name, importance, frames);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            case 26: {
                jsonReader.beginObject();
                String arch = null;
                String libraryName = null;
                String buildId = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "libraryName":
                            libraryName = jsonReader.nextString();
                            if (libraryName == null) {
                                throw new NullPointerException("Null libraryName");
                            }
                            break;
                        case "arch":
                            arch = jsonReader.nextString();
                            if (arch == null) {
                                throw new NullPointerException("Null arch");
                            }
                            break;
                        case "buildId":
                            buildId = jsonReader.nextString();
                            if (buildId == null) {
                                throw new NullPointerException("Null buildId");
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // All three strings are required; an object lacking only arch fails with "Missing
                // required properties: arch".
                String missing = arch == null ? " arch" : "";
                if (libraryName == null) {
                    missing = missing.concat(" libraryName");
                }
                if (buildId == null) {
                    missing = G.ErrorFormatter.join(missing, " buildId");
                }
                if (missing.isEmpty()) {
                    return new NativeLibrary(arch, libraryName, buildId);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            case 27: {
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "contents":
                            // Contents arrive as Base64 text without line breaks; malformed input
                            // makes Base64.decode throw.
                            contents = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        case "filename":
                            String value = jsonReader.nextString();
                            if (value == null) {
                                throw new NullPointerException("Null filename");
                            }
                            filename = value;
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Both fields are required; when both are absent the message lists " filename
                // contents" in that order.
                String missing = filename == null ? " filename" : "";
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new NativeFile(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            case 28: {
                // Unlike the other cases, the top-level fields go into RolloutBuilder without a
                // missing-field check here; the builder's build produces the result.
                I0.RolloutBuilder builder = new I0.RolloutBuilder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "parameterValue": {
                            String value = jsonReader.nextString();
                            if (value == null) {
                                throw new NullPointerException("Null parameterValue");
                            }
                            builder.parameterValue = value;
                            break;
                        }
                        case "rolloutVariant": {
                            // The nested rolloutVariant object is parsed inline with the same
                            // pattern; if either id is missing the whole parse fails before the
                            // outer object is finished.
                            jsonReader.beginObject();
                            String rolloutId = null;
                            String variantId = null;
                            while (jsonReader.hasNext()) {
                                String variantKey = jsonReader.nextName();
                                switch (variantKey) {
                                    case "variantId":
                                        variantId = jsonReader.nextString();
                                        if (variantId == null) {
                                            throw new NullPointerException("Null variantId");
                                        }
                                        break;
                                    case "rolloutId":
                                        rolloutId = jsonReader.nextString();
                                        if (rolloutId == null) {
                                            throw new NullPointerException("Null rolloutId");
                                        }
                                        break;
                                    default:
                                        jsonReader.skipValue();
                                        break;
                                }
                            }
                            jsonReader.endObject();
                            String missing = rolloutId == null ? " rolloutId" : "";
                            if (variantId == null) {
                                missing = missing.concat(" variantId");
                            }
                            if (missing.isEmpty()) {
                                builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                                // This break leaves the outer key switch, so parsing continues
                                // with the next top-level key.
                                break;
                            } else {
                                throw new IllegalStateException("Missing required properties:".concat(missing));
                            }
                        }
                        case "parameterKey": {
                            String value = jsonReader.nextString();
                            if (value == null) {
                                throw new NullPointerException("Null parameterKey");
                            }
                            builder.parameterKey = value;
                            break;
                        }
                        case "templateVersion":
                            // templateVersion is read as a long; it is the only numeric field of
                            // the rollout.
                            builder.templateVersion = jsonReader.nextLong();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return builder.build();
            }
        }
    }

    @Override
    public final void onEvent(y1.ResultEvent resultEvent) {
    }

    @Override
    public final Object createComponent(H.ComponentContainer componentContainer) {
        switch (this.kind) {
            case 1:
                return TransportRegistrar.a(componentContainer);
            case 4:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 7:
                // Kind 7 pairs the set of ComponentMarker components from the container with one
                // SingletonHolder that every ComponentRegistry built here reuses once it exists.
                Set markers = componentContainer.setOf(Q2.ComponentMarker.class);
                Q2.SingletonHolder singletonHolder = Q2.SingletonHolder.instance;
                // The holder is checked once without the lock and again inside it, so threads that
                // race here still create only one instance.
                if (singletonHolder == null) {
                    synchronized (Q2.SingletonHolder.class) {
                        singletonHolder = Q2.SingletonHolder.instance;
                        if (singletonHolder == null) {
                            singletonHolder = new Q2.SingletonHolder(0);
                            Q2.SingletonHolder.instance = singletonHolder;
                        }
                    }
                }
                return new Q2.ComponentRegistry(markers, singletonHolder);
            case 8:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 9:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 10:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 11:
                return FirebaseSessionsRegistrar.c(componentContainer);
            case 12:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 13:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 21:
                return ExecutorsRegistrar.a.get();
            case 22:
                return ExecutorsRegistrar.c.get();
            case 23:
                return ExecutorsRegistrar.b.get();
            default:
                return DefaultExecutors.INSTANCE;
        }
    }

    /**
     * Returns a short text fact chosen by kind, or an empty string when that fact is not
     * available.
     */
    public final String getEnvironmentTag(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        switch (this.kind) {
            case 16: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // Kind 16 gives the target SDK as text, e.g. targetSdkVersion 33 gives "33".
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            }
            case 17: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // minSdkVersion exists on ApplicationInfo only from API 24, so older devices get
                // an empty string.
                if (applicationInfo != null && sdkInt >= Build.VERSION_CODES.N) {
                    return String.valueOf(applicationInfo.minSdkVersion);
                }
                return "";
            }
            // Kind 18 checks device types in a fixed order and the first match wins: a device
            // reporting both the television and watch features yields "tv"; automotive is checked
            // only from API 23 and embedded only from API 26.
            case 18:
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    return "tv";
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    return "watch";
                }
                if (sdkInt >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto";
                }
                return (sdkInt < Build.VERSION_CODES.O || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded";
            default:
                // Default kind: the installer's package name, which is null when no installer is
                // recorded; that case returns an empty string.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (installerPackageName != null) {
                    return FirebaseCommonRegistrar.a(installerPackageName);
                }
                return "";
        }
    }

    @Override
    public final void onTaskResult(J2.Task task) {
        switch (this.kind) {
            case 20:
                return;
            default:
                G.ErrorFormatter.consume(task.get());
                throw null;
        }
    }
}
