// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989), not the game's code.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class class_2989 {
    private static final Pattern FILE = Pattern.compile("([^/]+)/advancement/(.+)\\.json");
    private final Map<class_2960, class_8779> field_13404 = new LinkedHashMap<>();

    /**
     * Loads at construction by scanning each classpath data folder in a directory or jar, whereas
     * the game reads advancements from data packs.
     */
    public class_2989() {
        try {
            Enumeration<URL> roots = class_2989.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) scan(roots.nextElement());
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not load advancements", e);
        }
    }

    public class_8779 method_12896(class_2960 id) {
        return field_13404.get(id);
    }

    private void scan(URL root) throws IOException, URISyntaxException {
        if ("file".equals(root.getProtocol())) {
            Path dir = Path.of(root.toURI());
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    load(dir.relativize(file).toString().replace('\\', '/'), Files.readString(file));
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : jar.stream().toList()) {
                    if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        load(entry.getName().substring(5), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    /**
     * Keeps only criterion names and the display title, and drops the parent, rewards and
     * requirements that the game parses.
     */
    private void load(String relative, String json) {
        Matcher m = FILE.matcher(relative);
        if (!m.matches()) return;
        class_2960 id = class_2960.method_60655(m.group(1), m.group(2));
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        List<String> criteria = new ArrayList<>(root.getAsJsonObject("criteria").keySet());
        class_2561 title = class_2561.method_43470(id.toString());
        if (root.has("display") && root.getAsJsonObject("display").has("title")) {
            title = text(root.getAsJsonObject("display").get("title"));
        }
        field_13404.put(id, new class_8779(id, new class_161(criteria, title)));
    }

    /**
     * Objects with neither translate nor text give empty text, and translate arguments are not
     * read.
     */
    private static class_2561 text(JsonElement element) {
        if (element.isJsonPrimitive()) return class_2561.method_43470(element.getAsString());
        JsonObject obj = element.getAsJsonObject();
        if (obj.has("translate")) return class_2561.method_43471(obj.get("translate").getAsString());
        return class_2561.method_43470(obj.has("text") ? obj.get("text").getAsString() : "");
    }
}
