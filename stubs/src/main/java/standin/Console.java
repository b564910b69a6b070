// Stand-in for the server's console: starts the plugin in a server folder and lets a person play
// its one player from standard input, a line at a time (see README). After each line it prints
// what was sent, whether a click or drag was cancelled, and the open GUI.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Runs a plugin for one player, Steve, from text lines: each call to run dispatches a command,
 * fires a click, drag or chat event, or changes the player's state, then runs the queued scheduler
 * tasks and reports messages, the open GUI and the cursor. A RuntimeException during a line is
 * printed as "Error:" and does not end the session. Raw slot numbers count the GUI's slots first,
 * then the player's inventory, so with a 27-slot GUI, raw 30 is inventory slot 3. Unlike a real
 * server, chat events fire on the calling thread, and the console sender passes every permission
 * check.
 */
public class Console {
    private static final LegacyComponentSerializer AMPERSAND = LegacyComponentSerializer.legacyAmpersand();

    private final Server server = new Server();
    private final Player player;
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            consoleMessages.add(AMPERSAND.serialize(message));
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    /**
     * Loads the plugin whose plugin.yml the loader finds and enables it.
     */
    public Console(File serverFolder, ClassLoader loader, boolean op) throws Exception {
        player = new Player("Steve", op);
        server.load(loader, serverFolder);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: standin.Console <server folder> <plugin jar> [op]");
            System.exit(2);
        }
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[1]).toURI().toURL()},
                Console.class.getClassLoader());
        Console console = new Console(new File(args[0]), loader, args.length > 2 && args[2].equals("op"));
        System.out.println("Started; the player is Steve. Type a line, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(console.run(line));
            if (line.trim().equals("stop")) return;
        }
        System.out.print(console.run("stop"));
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Carries out one console line and returns what it printed.
     */
    public String run(String line) {
        StringBuilder out = new StringBuilder();
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "console" -> server.dispatchCommand(console, line.trim().substring("console".length()));
                case "click" -> {
                    int slot = Integer.parseInt(words[1]);
                    out.append(fire(new InventoryClickEvent(player, openGui(), slot), "click", Set.of(slot), true));
                }
                case "drag" -> {
                    Set<Integer> slots = new LinkedHashSet<>();
                    for (int i = 1; i < words.length; i++) slots.add(Integer.parseInt(words[i]));
                    out.append(fire(new InventoryDragEvent(openGui(), slots), "drag", slots, false));
                }
                case "close" -> player.closeInventory();
                case "give" -> player.getInventory().setItem(player.getInventory().firstEmpty(),
                        new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT))));
                case "perm" -> player.setPermission(words[1], Boolean.parseBoolean(words[2]));
                case "stop" -> server.disable();
                default -> {
                    if (line.startsWith("/")) {
                        server.dispatchCommand(player, line.substring(1));
                    } else {
                        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, line);
                        server.getPluginManager().callEvent(chat);
                        if (!chat.isCancelled()) out.append("<").append(player.getName()).append("> ").append(line).append('\n');
                    }
                }
            }
            server.getScheduler().runPending();
        } catch (RuntimeException e) {
            out.append("Error: ").append(e).append('\n');
        }
        player.takeMessages().forEach(m -> out.append("[to ").append(player.getName()).append("] ").append(m).append('\n'));
        consoleMessages.forEach(m -> out.append("[to console] ").append(m).append('\n'));
        consoleMessages.clear();
        Inventory gui = player.getOpenInventory().getTopInventory();
        if (gui != null) {
            out.append("GUI: ").append(AMPERSAND.serialize(gui.title())).append('\n');
            describe(out, gui, 0);
            describe(out, player.getInventory(), gui.getSize());
            if (player.getItemOnCursor() != null) out.append("  cursor: ").append(describe(player.getItemOnCursor())).append('\n');
        }
        return out.toString();
    }

    private Inventory openGui() {
        Inventory gui = player.getOpenInventory().getTopInventory();
        if (gui == null) throw new IllegalStateException("no GUI is open");
        return gui;
    }

    /**
     * Fires the click or drag; if nothing cancels it, the cursor's item is swapped with the slot
     * (a click) or put into the empty slots it covers (a drag).
     */
    private String fire(Event event, String what, Set<Integer> rawSlots, boolean swap) {
        Inventory gui = openGui();
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return what + " cancelled\n";
        for (int raw : rawSlots) {
            Inventory inventory = raw < gui.getSize() ? gui : player.getInventory();
            int slot = raw < gui.getSize() ? raw : raw - gui.getSize();
            ItemStack there = inventory.getItem(slot);
            if (!swap && there != null) continue;
            inventory.setItem(slot, player.getItemOnCursor());
            player.setItemOnCursor(there);
        }
        return what + " went through\n";
    }

    private static void describe(StringBuilder out, Inventory inventory, int firstRawSlot) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) out.append("  ").append(firstRawSlot + slot).append(": ").append(describe(item)).append('\n');
        }
    }

    private static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType().name());
        if (!item.hasItemMeta()) return text.toString();
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) text.append(" \"").append(AMPERSAND.serialize(meta.displayName())).append('"');
        if (meta.lore() != null) meta.lore().forEach(l -> text.append(" | ").append(AMPERSAND.serialize(l)));
        return text.toString();
    }
}
