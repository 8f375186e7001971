// Stand-in for Minecraft's MutableText (intermediary class_5250), not the game's code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> translations;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        style = style.method_27705(formattings);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        // Plain text here; the game's toString gives a debug form with content, siblings and
        // style.
        return getString();
    }

    private String translate() {
        String pattern = translations().get(key);
        if (pattern == null) {
            return key;
        }
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = matcher.group();
            if (replacement.equals("%%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index >= 0 && index < args.length) {
                    replacement = args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
                }
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(out).toString();
    }

    /**
     * Loads once, merging every assets/<namespace>/lang/en_us.json found on the class path, with
     * later files overwriting the same key; only English is loaded, where the game follows the
     * chosen language and resource packs.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            for (Path root : classPathRoots()) {
                loadLang(root);
            }
        }
        return translations;
    }

    private static Set<Path> classPathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (ClassLoader loader : new ClassLoader[]{ClassLoader.getSystemClassLoader(), class_5250.class.getClassLoader(), Thread.currentThread().getContextClassLoader()}) {
            try {
                for (URL url : Collections.list(loader.getResources("assets"))) {
                    String spec = url.toString();
                    if (spec.startsWith("jar:")) {
                        roots.add(Path.of(URI.create(spec.substring(4, spec.indexOf("!/")))));
                    } else if (spec.startsWith("file:")) {
                        roots.add(Path.of(url.toURI()).getParent());
                    }
                }
            } catch (Exception ignored) {
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(Path.of(entry).toAbsolutePath().normalize());
            }
        }
        return roots;
    }

    private static void loadLang(Path root) {
        // Any IO or runtime failure, malformed JSON included, drops the rest of that root without
        // a message.
        try {
            if (Files.isDirectory(root)) {
                loadAssets(root.resolve("assets"));
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (var zip = FileSystems.newFileSystem(root)) {
                    loadAssets(zip.getPath("/assets"));
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static void loadAssets(Path assets) throws IOException {
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path namespace : namespaces) {
                Path file = namespace.resolve("lang/en_us.json");
                if (Files.isRegularFile(file)) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            translations.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        }
    }
}
