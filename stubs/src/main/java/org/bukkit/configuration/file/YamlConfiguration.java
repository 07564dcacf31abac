// Stand-in for the Bukkit 1.8.8 API (not the real server): loads YAML files; a missing file loads empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(InputStream stream){
		YamlConfiguration config = new YamlConfiguration();
		try(Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)){
			// Malformed YAML throws out of this stub; Bukkit logs it and returns an empty
			// configuration.
			Object data = new Yaml().load(reader);
			if(data instanceof Map)
				config.root = (Map<Object, Object>) data;
		}catch(IOException e){
			e.printStackTrace();
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(File file){
		try{
			return loadConfiguration(new FileInputStream(file));
		}catch(IOException e){
			return new YamlConfiguration();
		}
	}
}
