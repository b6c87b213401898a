// The start: plays Unity's part for a run of the app in Robolectric; not part of the app.
// Run: mvn -q -B -Pstart test -Dscript=FILE (line forms: see examples/sample.script).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.playlinksdk.PSPlaylinkInitProvider;
import com.jalriria.stubs.server.PlayLinkStubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs as one Robolectric test that reads a script file line by line. Each line either drives an
 * activity (activity, intent, wait) or is a reflective Java call whose non-void result prints
 * after "= ". After every line, settle() lets the SDK's network calls and posted tasks finish. The
 * fields text and pos hold the parse state of the current line, which call(), name(), peek(),
 * args() and value() share and move forward together.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLinkStart {
    /**
     * Marks a null the script wrote, or a static field that holds null, so cost() can match it to
     * reference types; a real Java null reaches convert() only as a listener answer that was never
     * given.
     */
    private static final Object NULL = new Object();
    /**
     * Cost of a parameter that does not fit; invoke() starts bestCost here, so a candidate with
     * any one NO in its sum can never win.
     */
    private static final int NO = 1000;
    /** Number types, preferred first; the first four take whole numbers only. */
    private static final List<Class<?>> NUMBERS = List.of(int.class, long.class, Integer.class, Long.class,
            double.class, float.class, Double.class, Float.class, Number.class);

    /**
     * A parsed listener(...) argument; answers maps a callback method name to the script value it
     * returns.
     */
    private record Listener(Map<String, Object> answers) {}

    /**
     * The Robolectric application, also the value of the script word "context".
     */
    private Context context;
    /**
     * Stub server started on the app's playlink_server_base_url string resource and stopped when
     * the run ends.
     */
    private PlayLinkStubServer server;
    /**
     * The activity from the last "activity" line; "intent" lines and the argument "activity" use
     * it, and it is null until such a line runs.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The line being parsed and the cursor in it.
     */
    private String text;
    private int pos;
    /**
     * Set by invoke() and cleared by field reads, so call() prints only when the last step gave a
     * value.
     */
    private boolean isVoid;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        // Rejects a missing or empty value and one still in ${...} form.
        if (script.isEmpty() || script.startsWith("${")) throw new IllegalArgumentException("give the script: -Dscript=FILE");
        context = RuntimeEnvironment.getApplication();
        PlayLinkStubServer.verbose = true;
        // The resource is looked up by name at run time, so the server takes whatever base URL the
        // app is built with.
        server = PlayLinkStubServer.start(context.getString(context.getResources()
                .getIdentifier("playlink_server_base_url", "string", context.getPackageName())));
        // finally stops the server even when reading the script throws.
        try {
            // Robolectric creates the provider and runs its onCreate, which starts the SDK as app
            // start would.
            Robolectric.setupContentProvider(PSPlaylinkInitProvider.class, "com.jalriria.mykonami.PSPlaylinkInitProvider");
            // Prints every message the SDK sends toward Unity, with object, method and text.
            UnityPlayer.messageHandler = (o, m, msg) -> System.out.println("UnitySendMessage " + o + "." + m + "(" + msg + ")");
            // Lets calls made at start finish before the first script line.
            settle();
            for (String line : Files.readAllLines(Path.of(script), UTF_8)) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // A failing line is printed and the script goes on with the next one.
                try {
                    perform(line);
                } catch (Throwable t) {
                    fail(t);
                }
                // Runs after failing lines too, so their pending work cannot leak into the next
                // line.
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private void perform(String line) throws Exception {
        String[] words = line.split("\\s+");
        // A command is chosen only when the keyword is followed by whitespace; anything else, such
        // as "com.a.B.m()", is a call.
        switch (line.matches("(activity|intent|wait)\\s.*") ? words[0] : "") {
            case "activity" -> {
                // load() gives null for an unknown class, so requireNonNull names it; asSubclass
                // throws when the class is no Activity.
                Class<? extends Activity> cls = Objects.requireNonNull(load(words[1]), "no class " + words[1]).asSubclass(Activity.class);
                // With a third word, the activity starts from an ACTION_VIEW intent carrying that
                // URI as data; setup() takes it through create, start and resume.
                controller = Robolectric.buildActivity(cls, words.length > 2
                        ? new Intent(Intent.ACTION_VIEW, Uri.parse(words[2]), context, cls) : new Intent(context, cls)).setup();
            }
            // Delivers a new VIEW intent to the running activity; it needs an earlier "activity"
            // line, since controller is null until then.
            case "intent" -> controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1]), context, controller.get().getClass()));
            case "wait" -> {
                // Moves the looper clock in 20 ms steps while real time passes, so delayed posts
                // and network threads both go on; "wait 500" is about 25 rounds.
                for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
            }
            default -> call(line);
        }
    }

    /**
     * Runs the looper until every network call started so far has been answered and its callback
     * has run: the looper idle and no call running for 100 ms (at most 10 s).
     */
    private void settle() throws InterruptedException {
        // Holds until five rounds in a row, 20 ms apart, find nothing to do; any busy round sets
        // the count back to 0.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Upper bound of 10 s, so a call that never answers cannot hang the run.
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            try {
                // Runs the tasks posted so far; an exception thrown by one is printed and the
                // waiting goes on.
                looper.idle();
            } catch (RuntimeException e) {
                fail(e);
            }
            quiet = looper.isIdle() && !callsRunning() ? quiet + 1 : 0;
        }
    }

    /** OkHttp runs each call, to its callback, on a thread it names after the call's URL. */
    private static boolean callsRunning() {
        // The dispatcher thread counts only while RUNNABLE, not while it waits.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")
                || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE);
    }

    private static void fail(Throwable t) {
        // Unwraps a reflective call so the callee's own exception prints.
        if (t instanceof InvocationTargetException e) t = e.getCause();
        StackTraceElement[] at = t.getStackTrace();
        // The place is added only when the top frame is outside this class, so a parse error here
        // prints just its message.
        System.out.println("! " + t + (at.length > 0 && !at[0].getClassName().equals("PlayLinkStart") ? " (at " + at[0] + ")" : ""));
    }

    // ---- the call: [new] pkg.Class[.field]*.method(args)[.member(args)]* ----

    private void call(String line) throws Exception {
        // Starts a new parse of the whole line.
        text = line;
        pos = 0;
        boolean isNew = text.startsWith("new ");
        if (isNew) pos = 4;
        // Reads the dotted run before the first "(", e.g. "com.a.B.f.m" from "com.a.B.f.m(1)".
        List<String> names = List.of(name().split("\\."));
        // With "new" the whole run may be the class; otherwise at least the last name is a member.
        int k = isNew ? names.size() : names.size() - 1;
        // Loads the longest prefix that is a class, dropping one name at a time: for com.a.B.f.m
        // it tries com.a.B.f, then com.a.B.
        Class<?> cls = null;
        while (k > 0 && (cls = load(String.join(".", names.subList(0, k)))) == null) k--;
        if (cls == null) throw new IllegalArgumentException("no class in " + String.join(".", names));
        Object cur = null;
        boolean onClass = !isNew;
        // The constructor's arguments follow the class name straight away.
        if (isNew) cur = invoke(null, Arrays.asList(cls.getConstructors()), args(), "new " + cls.getName());
        // Each round handles one dotted run; after ")" a "." starts the next run, so
        // "a.B.get().x.y()" is two rounds.
        for (names = names.subList(k, names.size()); ; names = List.of(name().split("\\."))) {
            for (int j = 0; j < names.size(); j++) {
                String n = names.get(j);
                // A null partway through a chain stops the line here with the member's name.
                if (!onClass && cur == null) throw new IllegalStateException(n + " on null");
                // After the first step, members are found on the runtime class of the value.
                Class<?> c = onClass ? cls : cur.getClass();
                // Only the last name of a run can be a call, and only when "(" follows; every
                // other name reads a public field.
                if (j == names.size() - 1 && peek('(')) {
                    List<Executable> found = new ArrayList<>();
                    // getMethods gives public methods, inherited ones included; on the class
                    // itself only static ones count.
                    for (Method m : c.getMethods()) if (m.getName().equals(n) && (!onClass || Modifier.isStatic(m.getModifiers()))) found.add(m);
                    List<Object> args = args();
                    cur = invoke(cur, found, args, (onClass ? "static " : "") + c.getName() + "." + n);
                } else {
                    Field f;
                    try {
                        f = c.getField(n);
                    } catch (NoSuchFieldException e) {
                        throw new IllegalArgumentException("no field " + c.getName() + "." + n);
                    }
                    // Lets a public field of a non-public class be read.
                    f.trySetAccessible();
                    cur = f.get(onClass ? null : cur);
                    isVoid = false;
                }
                // From here every member applies to the value, not the class.
                onClass = false;
            }
            if (!peek('.')) break;
            pos++;
        }
        // Text left after the chain, e.g. a stray ")", fails the line.
        if (pos < text.length()) throw new IllegalArgumentException("cannot read from: " + text.substring(pos));
        if (!isVoid) System.out.println("= " + show(cur));
    }

    /**
     * Keeps the candidate with as many parameters as arguments and the lowest summed cost; ties
     * keep the first found because the test is strict. For the argument 5, m(int) costs 0, m(long)
     * 1 and m(double) 4, so m(int) is called.
     */
    private Object invoke(Object target, List<? extends Executable> found, List<Object> args, String what) throws Exception {
        Executable best = null;
        int bestCost = NO;
        for (Executable e : found) {
            Class<?>[] t = e.getParameterTypes();
            if (t.length != args.size()) continue;
            int cost = 0;
            // A listener prefers the interface nested in the method's class, as the proxies have it.
            for (int i = 0; i < t.length; i++) cost += cost(args.get(i), t[i])
                    + (args.get(i) instanceof Listener && t[i].getEnclosingClass() != e.getDeclaringClass() ? 1 : 0);
            if (cost < bestCost) {
                best = e;
                bestCost = cost;
            }
        }
        // The error lists the kinds of the given arguments and the parameter types of each
        // candidate by that name.
        if (best == null) {
            StringJoiner kinds = new StringJoiner(", ", "(", ")"), has = new StringJoiner("; ");
            for (Object v : args) kinds.add(v == NULL ? "null" : v instanceof Listener ? "listener" : v instanceof BigDecimal ? "number" : v.getClass().getSimpleName());
            for (Executable e : found) has.add(Arrays.stream(e.getParameterTypes()).map(Class::getSimpleName).toList().toString());
            throw new IllegalArgumentException("no " + what + " fits " + kinds + (found.isEmpty() ? "" : "; there are " + has));
        }
        Object[] a = new Object[args.size()];
        // Arguments are converted to the chosen parameter types only now, after the choice.
        for (int i = 0; i < a.length; i++) a[i] = convert(args.get(i), best.getParameterTypes()[i]);
        // Lets a public method of a non-public class be called.
        best.trySetAccessible();
        // A constructor never counts as void, so a "new" line prints the object.
        isVoid = best instanceof Method m && m.getReturnType() == void.class;
        return best instanceof Method m ? m.invoke(target, a) : ((Constructor<?>) best).newInstance(a);
    }

    /** How well an argument fits a parameter type: 0 best, NO when it does not fit. */
    private static int cost(Object v, Class<?> t) {
        // A written null fits any reference type at cost 1 and no primitive.
        if (v == NULL) return t.isPrimitive() ? NO : 1;
        // A listener fits only interface types, as a proxy needs one.
        if (v instanceof Listener) return t.isInterface() ? 0 : NO;
        if (v instanceof BigDecimal n) {
            // The cost is the type's place in NUMBERS, so int wins over long over double. 2.0
            // strips to scale 0 and fits int; 2.5 keeps scale 1, so the whole-number types refuse
            // it and double costs 4.
            int i = NUMBERS.indexOf(t);
            return i < 0 || (i < 4 && n.stripTrailingZeros().scale() > 0) ? NO : i;
        }
        // JSON text fits JsonObject at 1, so a String parameter at 0 wins over it.
        if (v instanceof String && t == JsonObject.class) return 1;
        // Checks against the boxed type; an exact class or a primitive costs 0, a supertype 1,
        // e.g. Boolean for boolean 0, String for Object 1.
        return !wrap(t).isInstance(v) ? NO : t == v.getClass() || t.isPrimitive() ? 0 : 1;
    }

    private static Class<?> wrap(Class<?> t) {
        // Primitive to its box; other types come back unchanged.
        return MethodType.methodType(t).wrap().returnType();
    }

    private Object convert(Object v, Class<?> t) {
        // A primitive gets its default value from a one-element array (0, false); void is left
        // out, as there are no void arrays, and a void callback gets null.
        if (v == null || v == NULL) return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
        if (v instanceof Listener l) return listener(t, l);
        // Text that is not a JSON object throws while parsing.
        if (v instanceof String json && t == JsonObject.class) return JsonParser.parseString(json).getAsJsonObject();
        if (v instanceof BigDecimal n) {
            Class<?> w = wrap(t);
            // Narrows with intValue and the like; a Number parameter gets a Long for a whole value
            // and a Double otherwise, e.g. 3 gives 3L and 3.5 gives 3.5.
            return w == Integer.class ? n.intValue() : w == Long.class ? n.longValue() : w == Float.class ? n.floatValue()
                    : w == Number.class && n.stripTrailingZeros().scale() <= 0 ? (Number) n.longValue() : (Number) n.doubleValue();
        }
        return v;
    }

    /** A listener as Unity's bridge makes one: prints each callback and answers as the line says. */
    private Object listener(Class<?> type, Listener l) {
        // The simple name with nesting shown by dots, e.g. a.b.Outer$Cb gives Outer.Cb.
        String name = type.getName().substring(type.getName().lastIndexOf('.') + 1).replace('$', '.');
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods are answered here, so the proxy prints by name and works in hash maps
            // by identity.
            if (m.getDeclaringClass() == Object.class) {
                return switch (m.getName()) {
                    case "equals" -> proxy == a[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> "listener " + name;
                };
            }
            StringJoiner args = new StringJoiner(", ");
            // A method with no parameters gets a null array.
            for (Object o : a == null ? new Object[0] : a) args.add(show(o));
            System.out.println("callback " + name + "." + m.getName() + "(" + args + ")");
            // The answer is chosen by method name alone, so overloads share it; a missing answer
            // gives null or the primitive default.
            return convert(l.answers().get(m.getName()), m.getReturnType());
        });
    }

    /** The SDK's network data models, which have no toString, print as their JSON. */
    private static String show(Object v) {
        if (v instanceof Object[] a) return Arrays.deepToString(a);
        // A collection holding any model is printed whole as JSON.
        return isModel(v) || v instanceof Collection<?> c && c.stream().anyMatch(PlayLinkStart::isModel)
                ? new Gson().toJson(v) : String.valueOf(v);
    }

    private static boolean isModel(Object v) {
        return v != null && v.getClass().getName().startsWith("com.jalriria.playlinksdk.system.services.network.network_helper.data.");
    }

    private Class<?> load(String name) {
        try {
            // The class is initialized on load, so its static initializers run.
            return Class.forName(name, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            // Callers test for null to try a shorter name or report an unknown class.
            return null;
        }
    }

    // ---- reading the line ----

    private boolean peek(char c) {
        while (pos < text.length() && text.charAt(pos) == ' ') pos++;
        // Skips spaces and leaves pos on c without consuming it; callers move past it.
        return pos < text.length() && text.charAt(pos) == c;
    }

    private String name() {
        // Here peek() is used only to skip spaces.
        peek(' ');
        int start = pos;
        while (pos < text.length() && (Character.isJavaIdentifierPart(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        // Digits may begin a name, but value() takes numbers before it calls here.
        if (start == pos) throw new IllegalArgumentException("expected a name at: " + text.substring(pos));
        return text.substring(start, pos);
    }

    private void expect(char c) {
        // Consumes c, or fails showing the rest of the line.
        if (!peek(c)) throw new IllegalArgumentException("expected " + c + " at: " + text.substring(pos));
        pos++;
    }

    /**
     * Parses "(v, v, ...)" and leaves pos past ")".
     */
    private List<Object> args() {
        expect('(');
        List<Object> out = new ArrayList<>();
        while (!peek(')')) {
            // A comma is required between values and not before the first; "(1,)" fails in name()
            // at ")".
            if (!out.isEmpty()) expect(',');
            out.add(value());
        }
        pos++;
        return out;
    }

    private Object value() {
        if (peek('"')) {
            StringBuilder b = new StringBuilder();
            // A backslash takes the next character as it is, so \" gives ". A missing closing
            // quote runs off the end and throws.
            for (pos++; text.charAt(pos) != '"'; pos++) b.append(text.charAt(pos) == '\\' ? text.charAt(++pos) : text.charAt(pos));
            pos++;
            return b.toString();
        }
        // A number starts with "-" or a digit; BigDecimal keeps it exact, e.g. "1.50", and a lone
        // "-" throws.
        if (pos < text.length() && (text.charAt(pos) == '-' || Character.isDigit(text.charAt(pos)))) {
            int start = pos;
            while (pos < text.length() && "0123456789.eE+-".indexOf(text.charAt(pos)) >= 0) pos++;
            return new BigDecimal(text.substring(start, pos));
        }
        String word = name();
        switch (word) {
            case "true", "false": return Boolean.valueOf(word);
            case "null": return NULL;
            case "context": return context;
            // Before any "activity" line this is a written null.
            case "activity": return controller == null ? NULL : controller.get();
            case "listener":
                Map<String, Object> answers = new HashMap<>();
                // Optional answers, e.g. listener(onCheck=true); each value is any script value,
                // another listener included.
                if (peek('(')) {
                    for (pos++; !peek(')'); ) {
                        if (!answers.isEmpty()) expect(',');
                        String key = name();
                        expect('=');
                        answers.put(key, value());
                    }
                    pos++;
                }
                return new Listener(answers);
            default:
                // A static field, enum constants included: pkg.Class.FIELD
                Class<?> owner = word.contains(".") ? load(word.substring(0, word.lastIndexOf('.'))) : null;
                try {
                    // A bare word with no loadable class goes to the same error as an unknown
                    // field.
                    if (owner == null) throw new NoSuchFieldException();
                    Object v = owner.getField(word.substring(word.lastIndexOf('.') + 1)).get(null);
                    // A null field becomes NULL so it passes as a null argument.
                    return v == null ? NULL : v;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("unknown argument " + word);
                }
        }
    }
}
