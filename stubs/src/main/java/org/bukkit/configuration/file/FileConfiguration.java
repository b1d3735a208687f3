// Stand-in of Bukkit's FileConfiguration: the top-level keys of a YAML file, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	private Map<String, Object> _values = new HashMap<String, Object>();
	
	/**
	 * A missing or empty file gives no keys, so every number reads as 0.
	 */
	public FileConfiguration(File file){
		try(InputStream in = new FileInputStream(file)){
			Map<String, Object> values = new Yaml().load(in);
			if(values != null) _values = values;
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public int getInt(String path){
		Object value = _values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public double getDouble(String path){
		Object value = _values.get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}
}
