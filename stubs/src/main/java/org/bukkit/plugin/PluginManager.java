// Stand-in for the Bukkit 1.8.8 API (not the real server): listeners of enabled plug-ins get the events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public void registerEvents(Listener listener, Plugin plugin){
		listeners.put(listener, plugin);
	}

	/**
	 * Unlike Bukkit, this stub only clears the plug-in's enabled flag; it cancels no tasks and
	 * unregisters no listeners.
	 */
	public void disablePlugin(Plugin plugin){
		((JavaPlugin) plugin).setEnabled(false);
	}

	public void callEvent(Event event){
		for(Map.Entry<Listener, Plugin> entry : new ArrayList<Map.Entry<Listener, Plugin>>(listeners.entrySet())){
			for(Method method : entry.getKey().getClass().getMethods()){
				if(entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class)
						&& method.getParameterTypes()[0].isInstance(event)){
					try{
						method.invoke(entry.getKey(), event);
					}catch(InvocationTargetException e){
						e.getCause().printStackTrace(System.out);
					}catch(IllegalAccessException e){
						e.printStackTrace(System.out);
					}
				}
			}
		}
	}
}
