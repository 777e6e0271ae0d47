/*
 * Example of the host's part, as far as this plug-in needs it (the host is a whole program that
 * cannot be had here): it starts an embedded Apache Felix whose system bundle exports the packages
 * that the plug-in imports, installs and starts the plug-in bundle, takes its PluginMgmt service,
 * and runs the commands of standard input, one a line: the name of a method of PluginMgmt or of the
 * current node manager, then its arguments. KEY=VALUE words make the Properties argument,
 * NodeCapabilityType names the event array, and the other words fill the int, boolean, String and
 * address arguments in order; the NodeCommEventHandler argument is the example's own handler, which
 * prints what it is given. SNMP traps that come to UDP 127.0.0.1 port 162 go to parsePlatformEvent
 * of the current node manager. At the end of the input the framework stops.
 * Usage: HostExample <bundle jar>
 */
package host;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class HostExample {
	/**
	 * The system bundle exports these packages, so the plug-in bundle's imports resolve against
	 * the host's classes. If a package the bundle imports is missing here, the bundle cannot
	 * resolve and start() throws.
	 */
	static final String EXPORTS = "com.intel.dcm.core,com.intel.dcm.intf.plugin,com.intel.dcm.intf.plugin.helpers,"
			+ "com.intel.dcm.intf.plugin.helpers.pluginexceptions,ni.snmplib,org.snmp4j,org.snmp4j.smi";
	/**
	 * Volatile because the trap thread reads it while the input loop sets it.
	 */
	static volatile Object node;
	/**
	 * A new latch is made for each command in run. The handler counts down whichever latch is
	 * current when it is called.
	 */
	static volatile CountDownLatch answered;
	static final NodeCommEventHandler handler = (data, e) -> {
		System.out.println("handler: " + (e != null ? show(e) : show(data)));
		answered.countDown();
	};

	public static void main(String[] args) throws Exception {
		// This takes the first FrameworkFactory on the class path and throws if there is none. The
		// storage is cleaned only when this framework first initialises, so a bundle left from an
		// earlier run is not reused.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/felix-cache",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, EXPORTS));
		framework.start();
		BundleContext context = framework.getBundleContext();
		// With no argument this throws ArrayIndexOutOfBoundsException. The service is looked up
		// only after the bundle has started.
		context.installBundle(new File(args[0]).toURI().toString()).start();
		Object plugin = context.getService(context.getServiceReference(PluginMgmt.class.getName()));
		System.out.println("plug-in started: " + plugin.getClass().getName());
		// A daemon thread, because it blocks in receive for good and must not keep the JVM alive
		// once the input ends.
		Thread traps = new Thread(HostExample::listenForTraps);
		traps.setDaemon(true);
		traps.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			// A blank line splits to a single empty word.
			if (words[0].isEmpty())
				continue;
			try {
				// A name that both the node manager and the plug-in have goes to the node manager.
				run(node != null && method(node, words[0]) != null ? node : plugin, words);
			} catch (InvocationTargetException e) {
				// The invoked method's own exception is wrapped, so its cause is printed instead.
				System.out.println("thrown: " + show(e.getCause()));
			} catch (Exception e) {
				System.out.println("thrown: " + show(e));
			}
		}
		framework.stop();
		framework.waitForStop(10000);
		System.out.println("plug-in stopped");
	}

	static Method method(Object target, String name) {
		// If the name is overloaded, the method taken is whichever getMethods lists first, and
		// that order is not specified.
		return Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElse(null);
	}

	static void run(Object target, String[] words) throws Exception {
		Method method = method(target, words[0]);
		if (method == null) {
			System.out.println("no such method: " + words[0]);
			return;
		}
		Properties properties = new Properties();
		List<NodeCapabilityType> events = new ArrayList<>();
		Deque<String> rest = new ArrayDeque<>();
		for (String word : Arrays.asList(words).subList(1, words.length)) {
			if (word.contains("="))
				properties.setProperty(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
			else if (Arrays.stream(NodeCapabilityType.values()).anyMatch(t -> t.name().equals(word)))
				events.add(NodeCapabilityType.valueOf(word));
			else
				rest.add(word);
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] arguments = new Object[types.length];
		// Parameters are filled by type. The int, boolean, String and address parameters take the
		// remaining words in order, and extra words are ignored. With too few words,
		// parseInt(null) throws, parseBoolean(null) gives false, and a String gets null. Every
		// other type gets null.
		for (int i = 0; i < types.length; i++)
			arguments[i] = types[i] == NodeCommEventHandler.class ? handler
					: types[i] == Properties.class ? properties
					: types[i] == NodeCapabilityType[].class ? events.toArray(new NodeCapabilityType[0])
					: types[i] == int.class ? (Object) Integer.parseInt(rest.poll())
					: types[i] == boolean.class ? (Object) Boolean.parseBoolean(rest.poll())
					: types[i] == String.class ? rest.poll()
					: types[i] == InetAddress.class ? InetAddress.getByName(rest.poll())
					: null;
		// The latch is set before invoke, so an answer given inside the call is still counted.
		answered = new CountDownLatch(1);
		Object result = method.invoke(target, arguments);
		if (result instanceof NodeMgmt) {
			node = result;
			System.out.println("returned: a node manager, now the current one");
		} else if (method.getReturnType() != void.class)
			System.out.println("returned: " + show(result));
		// Waits only when the method took a handler.
		if (Arrays.asList(types).contains(NodeCommEventHandler.class) && !answered.await(10, TimeUnit.SECONDS))
			System.out.println("no answer in 10 s");
	}

	static void listenForTraps() {
		// Port 162 is privileged on Unix-like systems. If the bind fails, only this listener ends
		// and the commands keep running.
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 162))) {
			byte[] buffer = new byte[65535];
			while (true) {
				// A new packet each round, because receive shrinks a packet's length to the
				// datagram it got.
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				// Read once, so the null check and the cast see the same manager.
				Object current = node;
				System.out.println("trap: " + (current == null ? "no node manager yet"
						: show(((NodeMgmt) current).parsePlatformEvent(Arrays.copyOf(buffer, packet.getLength())))));
			}
		} catch (Exception e) {
			System.out.println("trap listener: " + show(e));
		}
	}

	/** A value with the public fields of result objects and the elements of arrays and lists. */
	static String show(Object value) {
		if (value == null)
			return "null";
		if (value instanceof Throwable t)
			return t.getClass().getSimpleName() + (t.getMessage() == null ? "" : ": " + t.getMessage());
		if (value instanceof Collection<?> c)
			value = c.toArray();
		if (value.getClass().isArray()) {
			StringJoiner items = new StringJoiner(", ", "[", "]");
			for (int i = 0; i < Array.getLength(value); i++)
				items.add(show(Array.get(value, i)));
			return items.toString();
		}
		// Only public instance fields are shown, and the values are shown recursively.
		StringJoiner fields = new StringJoiner(", ", value.getClass().getSimpleName() + "{", "}");
		for (Field field : value.getClass().getFields())
			if (!Modifier.isStatic(field.getModifiers()))
				try {
					fields.add(field.getName() + "=" + show(field.get(value)));
				} catch (IllegalAccessException e) {
					fields.add(field.getName() + "=" + show(e));
				}
		// With no fields the joiner is just "Name{}", which is the name plus 2 characters; for
		// example "Reply{}" has 5+2=7. In that case toString is used instead.
		return fields.length() > value.getClass().getSimpleName().length() + 2 ? fields.toString() : value.toString();
	}
}
