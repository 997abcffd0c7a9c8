// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plugins and passes events to their handlers in priority order.
 */
public class PluginManager {

	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	/**
	 * Reads plugin.yml through the loader, creates the main class, and enables it with its data
	 * folder under pluginsFolder.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		handlers.clear();
	}

	/**
	 * Finds the listener's public @EventHandler methods.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, method, handler });
			}
		}
		handlers.sort((a, b) -> ((EventHandler) a[2]).priority().compareTo(((EventHandler) b[2]).priority()));
	}

	/**
	 * Runs the handlers for this event, skipping ignoreCancelled ones once it is cancelled. A
	 * handler's exception comes back wrapped in an IllegalStateException.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
			if (!method.getParameterTypes()[0].isInstance(event) || cancelled && ((EventHandler) handler[2]).ignoreCancelled()) {
				continue;
			}
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getSimpleName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
