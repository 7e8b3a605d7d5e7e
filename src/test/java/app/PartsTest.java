/*
 * Unit tests for assorted helpers: comment buffering from a token source, two JSON grammar readers
 * that must agree, scope merging and registration, reflection descriptions, indentation utilities,
 * consumer chaining and keyword registration. Test doubles are built inline, either as anonymous
 * classes or as java.lang.reflect.Proxy instances that answer only the methods a test needs, and
 * MapSink records whatever a reader puts into it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.comment.CommentBuffer;
import app.comment.CommentInfo;
import app.comment.CommentType;
import app.location.SourcePosition;
import app.model.Item;
import app.model.Module;
import app.model.Scope;
import app.model.Scopes;
import app.plist.JsonPlistReader;
import app.plist.MapPlistReader;
import app.plist.PropertySink;
import app.reflect.ReflectionHelper;
import app.scope.MergedScope;
import app.scope.ScopeRegistry;
import app.scope.core.ScopeFactory;
import app.scope.handle.ScopeHandle;
import app.scope.names.ScopeName;
import app.source.TokenSource;
import app.text.IndentStyle;
import app.text.IndentUtils;
import app.token.CommentNode;
import app.token.Token;
import coding.yu.compiler.editor.text.Content;
import common.IndentSettings;
import document.TextLocation;
import keywords.CompositeKeywords;
import keywords.RandomKeywords;

import com.google.gson.JsonIOException;

import java.io.StringReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PartsTest {

    private static CommentNode comment(String text, CommentType type) {
        // Every comment spans positions (1, 0) to (1, text length), so only its text and type
        // differ between calls.
        return new CommentNode(new SourcePosition(1, 0), new SourcePosition(1, text.length()), text, type);
    }

    @Test
    public void commentBufferKeepsRunsOfChosenTypes() {
        Token code = new Token(Token.TokenType.Other);
        // The source holds a block comment, a blank-line comment and a code token, in that order,
        // for the buffer to read ahead into.
        Deque<Token> queue = new ArrayDeque<>(Arrays.asList(comment("# b", CommentType.BLOCK), comment("# c", CommentType.BLANK_LINE), code));
        TokenSource source = new TokenSource() {
            public Token peekToken() {
                return queue.peek();
            }

            public Token pollToken() {
                return queue.poll();
            }
        };
        // Only IN_LINE and BLOCK comments are collected; BLANK_LINE is not among the chosen types.
        CommentBuffer buffer = new CommentBuffer(source, CommentType.IN_LINE, CommentType.BLOCK);
        // A non-comment token passes straight through.
        assertSame(code, buffer.process(code));
        // The in-line comment is held and null is returned, and the buffer also pulls the
        // following block comment from the source.
        assertNull(buffer.process(comment("# a", CommentType.IN_LINE)));
        List<CommentInfo> comments = buffer.drainComments();
        assertEquals(Arrays.asList("# a", "# b"), Arrays.asList(comments.get(0).getText(), comments.get(1).getText()));
        assertTrue(buffer.isEmpty());
        // Collecting stopped at the blank-line comment, which is still at the head of the source
        // queue.
        assertEquals(CommentType.BLANK_LINE, ((CommentNode) queue.peek()).getType());
        assertTrue(buffer.flush().isEmpty());
    }

    private static Map<String, Object> sinkMap(Object sink) {
        return ((MapSink) sink).map;
    }

    static final class MapSink implements PropertySink {
        /**
         * LinkedHashMap keeps put order, so the toString output can be compared as plain strings.
         */
        final Map<String, Object> map = new LinkedHashMap<>();

        public void put(String key, Object value) {
            map.put(key, value);
        }

        @Override
        public String toString() {
            return map.toString();
        }
    }

    @Test
    public void bothPlistReadersGiveTheSameValues() throws Exception {
        String grammar = "{\"name\":\"Python\",\"patterns\":[{\"match\":\"#.*\",\"name\":\"comment\"},\"x\"],"
                + "\"repository\":{\"str\":{\"begin\":\"'\",\"end\":\"'\"}}}";
        // The factory ignores parent and returns a fresh MapSink for every object, so nested
        // objects become nested MapSinks.
        Object streamed = new JsonPlistReader(parent -> new MapSink()).parse(new StringReader(grammar));
        Object mapped = new MapPlistReader(parent -> new MapSink()).parse(new StringReader(grammar));
        // Objects print as maps and arrays as lists; this array mixes an object with the string x.
        assertEquals("{name=Python, patterns=[{match=#.*, name=comment}, x], repository={str={begin=', end='}}}", streamed.toString());
        assertEquals(streamed.toString(), mapped.toString());
        assertEquals("comment", sinkMap(((List<?>) sinkMap(mapped).get("patterns")).get(0)).get("name"));
        // MapPlistReader gives the number 2 back as the String "2", not as a Double.
        assertEquals("2", sinkMap(new MapPlistReader(parent -> new MapSink()).parse(new StringReader("{\"n\":2}"))).get("n"));
        String scalars = "{\"n\":2,\"ok\":true,\"none\":null,\"s\":\"x\"}";
        Object streamedScalars = new JsonPlistReader(parent -> new MapSink()).parse(new StringReader(scalars));
        // true, null and a string pass through unchanged, and both readers agree on them.
        assertEquals("{n=2, ok=true, none=null, s=x}", streamedScalars.toString());
        assertEquals(streamedScalars.toString(), new MapPlistReader(parent -> new MapSink()).parse(new StringReader(scalars)).toString());
    }

    @Test
    public void mergeKeepsEveryEntryLaterWinning() {
        MergedScope first = new MergedScope();
        first.put("a", "1");
        first.put("b", "2");
        MergedScope second = new MergedScope();
        second.put("b", "3");
        // The null argument is skipped, and for the shared key b the later scope's 3 wins over 2.
        Scope merged = Scopes.merge(first, null, second);
        MapSink sink = new MapSink();
        merged.attachTo(sink);
        assertEquals("{a=1, b=3}", sink.map.toString());

        Item baseComment = item("comment");
        Item extComment = item("comment");
        MergedScope base = new MergedScope();
        base.add(baseComment);
        MergedScope ext = new MergedScope();
        ext.add(extComment);
        Scope both = Scopes.merge(base, ext);
        // Removing the base item by identity leaves the extension's item of the same name for
        // lookup to find.
        both.remove(baseComment);
        assertSame(extComment, both.lookup("comment"));
    }

    private static Item item(String name) {
        return (Item) Proxy.newProxyInstance(Item.class.getClassLoader(), new Class[]{Item.class}, (proxy, method, args) ->
                method.getName().equals("getName") ? name : method.getName().equals("equals") ? (Object) (proxy == args[0]) : null);
    }

    @Test
    public void registryResolvesEachPathOnce() {
        Module module = (Module) Proxy.newProxyInstance(Module.class.getClassLoader(), new Class[]{Module.class},
                (proxy, method, args) -> method.getName().equals("getScopeName") ? "source.python" : null);
        List<ScopeName> made = new ArrayList<>();
        ScopeRegistry registry = new ScopeRegistry(new ScopeFactory() {
            public app.scope.core.Scope createScope(ScopeName name) {
                // Records each requested name so the test can count how many scopes were created.
                made.add(name);
                return (app.scope.core.Scope) Proxy.newProxyInstance(Module.class.getClassLoader(),
                        new Class[]{app.scope.core.Scope.class}, (proxy, method, args) -> null);
            }

            public app.scope.core.Scope getGlobalScope() {
                return null;
            }
        });
        registry.register(module, Collections.singletonList("print"));
        // A second registration under the same scope name does not replace the first symbols.
        registry.register(module, Collections.singletonList("other"));
        assertEquals(Collections.singletonList("print"), registry.getSymbols("source.python"));
        List<ScopeHandle> loaded = new ArrayList<>();
        ScopeHandle handle = registry.resolve("source.python", 1, null, null, loaded::add);
        // Resolving the same name again returns the same handle, and a name that was never
        // registered gives null.
        assertSame(handle, registry.resolve("source.python", 2, null, null, null));
        assertNull(registry.resolve("source.js", 1, null, null, null));
        handle.getScope();
        // Two getScope calls create the scope only once, and the callback passed to the first
        // resolve ran once.
        handle.getScope();
        assertEquals(Collections.singletonList(new ScopeName("source.python")), made);
        assertEquals(Collections.singletonList(handle), loaded);
    }

    record Point(int x, String label) {
    }

    /**
     * A private field that the reflection test describes and then makes accessible.
     */
    private int secret;

    @Test
    public void reflectionDescribesMembersAndRecords() throws Exception {
        Field field = PartsTest.class.getDeclaredField("secret");
        // With true, describe capitalizes the member kind; parameter types are written by their
        // simple names.
        assertEquals("Field 'app.PartsTest#secret'", ReflectionHelper.describe(field, true));
        assertEquals("method 'java.lang.String#indexOf(String, int)'",
                ReflectionHelper.describe(String.class.getMethod("indexOf", String.class, int.class), false));
        assertEquals("java.lang.String(String)", ReflectionHelper.constructorToString(String.class.getConstructor(String.class)));
        ReflectionHelper.makeAccessible(field);
        assertTrue(field.canAccess(this));
        assertTrue(ReflectionHelper.isRecord(Point.class));
        assertFalse(ReflectionHelper.isRecord(String.class));
        assertEquals(Arrays.asList("x", "label"), Arrays.asList(ReflectionHelper.getRecordComponentNames(Point.class)));
        assertEquals(2, ReflectionHelper.getCanonicalConstructor(Point.class).getParameterCount());
        AccessibleObject closed = String.class.getDeclaredField("value");
        // Opening the private value field of String is expected to fail and to surface as
        // JsonIOException.
        assertThrows(JsonIOException.class, () -> ReflectionHelper.makeAccessible(closed));
    }

    @Test
    public void indentHelpers() {
        // At width 4, six spaces become a tab and two spaces when false is passed, and the reverse
        // happens when true is passed.
        assertEquals("\t  x", IndentUtils.reindent("      x", 4, false));
        assertEquals("      x", IndentUtils.reindent("\t  x", 4, true));
        // With true, the tab and the spaces after it all count as indent; with false, only the tab
        // does.
        assertEquals("\t    ", IndentUtils.leadingIndentOf("\t    x", new IndentStyle(4, true)));
        assertEquals("\t", IndentUtils.leadingIndentOf("\t    x", new IndentStyle(4, false)));
        // TextLocation(1, 0) names the second line, whose indent is a tab followed by one space.
        assertEquals("\t ", IndentUtils.indentOfLine(new Content("a\n\t b\n"), new TextLocation(1, 0)));
        // IndentSettings(2, true) gives a style of size 2 that does not use tabs.
        IndentStyle style = IndentUtils.indentStyleOf(new IndentSettings(2, true));
        assertEquals(2, style.getSize());
        assertFalse(style.isTabs());
        assertTrue(IndentUtils.isBlank(" \t"));
        assertEquals("Abc", IndentUtils.capitalize("abc"));
        assertEquals("Abc", IndentUtils.capitalize("Abc"));
        // capitalize upper-cases a lowercase first letter, leaves a capital one as it is, and
        // returns empty for empty.
        assertEquals("", IndentUtils.capitalize(""));
    }

    @Test
    public void intConsumersCompose() {
        List<Integer> seen = new ArrayList<>();
        // The value 5 reaches each consumer added by andThen in chaining order, giving 5 and then
        // -5.
        new j$.util.stream.z3(0).andThen(seen::add).andThen(v -> seen.add(-v)).accept(5);
        assertEquals(Arrays.asList(5, -5), seen);
    }

    @Test
    public void compositeKeywordsRefuseNestingAndNull() {
        CompositeKeywords composite = new CompositeKeywords();
        composite.register(new RandomKeywords());
        // A composite may not contain another composite, and null is refused with
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> composite.register(new CompositeKeywords()));
        assertThrows(NullPointerException.class, () -> composite.register(null));
        // After a RandomKeywords is registered, the composite still reports no keywords.
        assertEquals(0, composite.getKeywords().length);
    }
}
