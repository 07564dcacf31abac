// Stand-in for the Bukkit 1.8.8 API (not the real server): YAML data read and written through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<Object, Object> root = new LinkedHashMap<Object, Object>();
	private FileConfiguration defaults;

	/**
	 * Follows a dotted path through the sections; a value absent here comes from the defaults.
	 */
	private Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		if(value == null && defaults != null)
			return defaults.get(path);
		return value;
	}

	/**
	 * A section gives its text too, so a non-null answer tells that the path exists.
	 */
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List){
			for(Object o : (List<?>) value){
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		Map<Object, Object> section = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<Object, Object>());
			section = (Map<Object, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
