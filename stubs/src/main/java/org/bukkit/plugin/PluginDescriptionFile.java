/* Stand-in for the Bukkit API (Minecraft server 1.8): the contents of plugin.yml (name, main, version, depend, softdepend,
   loadbefore, prefix, description, authors). */
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private String name;
    private String main;
    private String version;
    private String description;
    private String prefix;
    private List<String> authors = new ArrayList<String>();
    private List<String> depend = new ArrayList<String>();
    private List<String> softDepend = new ArrayList<String>();
    private List<String> loadBefore = new ArrayList<String>();
    private Map<?, ?> commands = Collections.emptyMap();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is empty or not a map");
        }
        Map<?, ?> map = (Map<?, ?>) loaded;
        if (map.get("name") == null) {
            throw new InvalidDescriptionException("name is not defined");
        }
        if (map.get("main") == null) {
            throw new InvalidDescriptionException("main is not defined");
        }
        if (map.get("version") == null) {
            throw new InvalidDescriptionException("version is not defined");
        }
        // Bukkit also rejects a name with characters other than letters, digits, spaces, '_', '.'
        // and '-', and turns spaces into underscores; this stub keeps the name as written.
        name = map.get("name").toString();
        // Bukkit refuses a main class in the org.bukkit namespace; there is no such check here.
        main = map.get("main").toString();
        version = map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        prefix = map.get("prefix") == null ? null : map.get("prefix").toString();
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        authors.addAll(list(map.get("authors")));
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
        loadBefore = list(map.get("loadbefore"));
        if (map.get("commands") instanceof Map) {
            commands = (Map<?, ?>) map.get("commands");
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    /**
     * Bukkit throws when authors, depend, softdepend or loadbefore is not a list; this stub wraps
     * a single value in a one-item list.
     */
    private static List<String> list(Object o) {
        List<String> out = new ArrayList<String>();
        if (o instanceof Iterable) {
            for (Object e : (Iterable<?>) o) {
                out.add(String.valueOf(e));
            }
        } else if (o != null) {
            out.add(o.toString());
        }
        return out;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
