// Stand-in for the Minecraft server, which is not rebuilt here: a console program that does the
// server's part for the plug-in named by plugin.yml, beside the stand-ins for DisguiseCraft and Vault.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import net.milkbowl.vault.Vault;
import pgDev.bukkit.DisguiseCraft.DisguiseCraft;

/**
 * Reads lines: join NAME [PERMISSION...], NAME /COMMAND [ARGS...], /COMMAND [ARGS...] from the
 * console, hit NAME VICTIM, move NAME X Y Z, quit NAME, wait TICKS and stop. Arguments
 * --no-disguisecraft and --no-vault leave those plug-ins out.
 */
public class ConsoleServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    static final String LINES = "join NAME [PERMISSION...], NAME /COMMAND [ARGS...], /COMMAND [ARGS...], "
            + "hit NAME VICTIM, move NAME X Y Z, quit NAME, wait TICKS, stop";

    private record Registered(Plugin plugin, Listener listener, Method method) {
    }

    private record Task(long due, Runnable task) {
    }

    private final PrintStream out;
    private final File root;
    private final World world = new World("world");
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastTaskId;
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }
    };

    /** Loads the plug-ins, with data folders under root/plugins, and enables them. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File root, PrintStream out, String... args) throws ReflectiveOperationException {
        this.root = root;
        this.out = out;
        if (!Arrays.asList(args).contains("--no-disguisecraft")) {
            load("DisguiseCraft", new DisguiseCraft());
        }
        if (!Arrays.asList(args).contains("--no-vault")) {
            load("Vault", new Vault());
        }
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = load((String) yml.get("name"), (JavaPlugin) Class.forName((String) yml.get("main"))
                .getDeclaredConstructor().newInstance());
        ((Map<String, Map<String, String>>) yml.get("commands"))
                .forEach((name, c) -> commands.put(name, new PluginCommand(name, c.get("usage"), plugin)));
        for (JavaPlugin p : plugins.values()) {
            enablePlugin(p);
        }
    }

    private JavaPlugin load(String name, JavaPlugin plugin) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                print("[" + r.getLevel() + "] [" + name + "] " + r.getMessage()
                        + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        plugin.init(this, name, new File(root, "plugins/" + name), logger);
        plugins.put(name, plugin);
        return plugin;
    }

    private void print(String line) {
        out.println(line.replaceAll("\u00A7.", ""));
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean type(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (w[0].equals("join")) {
                if (online.containsKey(w[1])) {
                    throw new IllegalArgumentException(w[1] + " is online already");
                }
                Player p = new Player(w[1], new Location(world, 0, 64, 0), Arrays.asList(w).subList(2, w.length),
                        this::print);
                online.put(w[1], p);
                print(w[1] + " joined the game");
                fire(new PlayerJoinEvent(p));
            } else if (w[0].equals("hit")) {
                boolean cancelled = fire(new EntityDamageByEntityEvent(player(w[1]), player(w[2]))).isCancelled();
                print(cancelled ? "The hit of " + w[1] + " on " + w[2] + " is cancelled" : w[1] + " hurts " + w[2]);
            } else if (w[0].equals("move")) {
                Player p = player(w[1]);
                Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                        Double.parseDouble(w[4]));
                if (fire(new PlayerMoveEvent(p, to)).isCancelled()) {
                    print("The move of " + w[1] + " is cancelled; it stays at " + p.getLocation());
                } else {
                    p.moveTo(to);
                }
            } else if (w[0].equals("quit")) {
                fire(new PlayerQuitEvent(player(w[1])));
                online.remove(w[1]);
                print(w[1] + " left the game");
            } else if (w[0].equals("wait")) {
                // The tick counter moves only inside a wait line, while a running Bukkit server
                // ticks twenty times a second on its own. So a task runs only when the console
                // waits past its due tick. Example: at tick 10, "wait 5" runs ticks 11 to 15 and
                // any task due at or before each of them.
                for (long end = tick + Long.parseLong(w[1]); tick < end;) {
                    tick++;
                    for (Task t : new ArrayList<>(tasks)) {
                        if (t.due <= tick) {
                            tasks.remove(t);
                            t.task.run();
                        }
                    }
                }
            } else if (w[0].equals("stop")) {
                // Plug-ins are disabled only through setEnabled(false). Their listeners, services
                // and pending tasks stay registered. Bukkit's disablePlugin also unregisters all
                // three for that plug-in.
                List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
                for (int i = loaded.size() - 1; i >= 0; i--) {
                    if (loaded.get(i).isEnabled()) {
                        loaded.get(i).getLogger().info("Disabling " + loaded.get(i).getName());
                        loaded.get(i).setEnabled(false);
                    }
                }
                return false;
            } else if (w[0].startsWith("/")) {
                command(console, w);
            } else if (w.length > 1 && w[1].startsWith("/")) {
                command(player(w[0]), Arrays.copyOfRange(w, 1, w.length));
            } else if (!w[0].isEmpty()) {
                print("Lines: " + LINES);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            print("Cannot do \"" + line.trim() + "\": " + e.getMessage() + ". Lines: " + LINES);
        }
        return true;
    }

    private Player player(String name) {
        if (!online.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return online.get(name);
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].substring(1).toLowerCase();
        PluginCommand cmd = commands.get(label);
        if (cmd == null || !cmd.getPlugin().isEnabled()) {
            sender.sendMessage("Unknown command /" + label);
            return;
        }
        try {
            CommandExecutor executor = cmd.getExecutor();
            if (executor == null || !executor.onCommand(sender, cmd, label, Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(cmd.getUsage().replace("<command>", label));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("[SEVERE] /" + label + " failed in " + cmd.getPlugin().getName() + ": " + e);
        }
    }

    /**
     * Handlers run in the order they were registered, and each one gets the event even after an
     * earlier handler cancelled it. Bukkit instead orders handlers by EventPriority and skips a
     * cancelled event for handlers marked ignoreCancelled.
     */
    private <E extends Event> E fire(E event) {
        for (Registered r : handlers) {
            if (r.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    r.method.invoke(r.listener, event);
                } catch (InvocationTargetException e) {
                    print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to "
                            + r.plugin.getName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out, args);
        server.print("Ready. Lines: " + LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.type(line)) {
                return;
            }
        }
        server.type("stop");
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    @Override
    public void broadcastMessage(String message) {
        print("[Broadcast] " + message);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            ((JavaPlugin) plugin).getLogger().info("Enabling " + plugin.getName());
            ((JavaPlugin) plugin).setEnabled(true);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Registered(plugin, listener, m));
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider) {
        services.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // The due tick counts from the current tick, which stands still between console lines.
        // Example: a delay of 40 set at tick 10 is due at 50, so "wait 40" runs it on its last
        // step. The returned id is never linked to the task here, so nothing can cancel it by id.
        tasks.add(new Task(tick + delay, task));
        return ++lastTaskId;
    }
}
