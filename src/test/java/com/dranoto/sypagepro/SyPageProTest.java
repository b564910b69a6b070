/*
 * Tests the plugin end to end by typing lines into a Console built over a fresh temporary folder
 * before each test, then checking the echoed output, the open GUI and the YAML files under
 * plugins/SyPagePro. Most expected texts come from the plugin's own LanguageManager through msg,
 * so they follow the language file; a few checks use literal Chinese or English text. Lines inside
 * a test depend on the state earlier lines leave: which GUI is open, whether edit mode is on, and
 * which items were given or moved.
 */
package com.dranoto.sypagepro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Drives the plugin through the stand-in server's console, as a person at the keyboard would.
 */
class SyPageProTest {
    /**
     * JUnit gives each test its own empty folder, so files from one test never reach another.
     */
    @TempDir
    File dir;
    private Console server;

    @BeforeEach
    void start() throws Exception {
        // Also called inside tests after "stop", which boots a new server over the same folder so
        // that the files written on disable are read back.
        server = new Console(dir, getClass().getClassLoader(), false);
    }

    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Outputs are joined in order, so a contains check passes if any of the lines produced the
        // text.
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    private String msg(String key) {
        // Valid only while the plugin is enabled; a key missing from the language file comes back
        // as the key itself.
        return SyPagePro.getInstance().getLanguageManager().getMessage(key);
    }

    private Path file(String name) {
        return dir.toPath().resolve("plugins/SyPagePro/" + name);
    }

    private Path playerFile() {
        // Player derives the UUID from the name, so Steve's file keeps the same name across
        // restarts.
        return file("data/" + server.getPlayer().getUniqueId() + ".yml");
    }

    private FileConfiguration playerData() {
        return YamlConfiguration.loadConfiguration(playerFile().toFile());
    }

    /**
     * Written before /ss loads the player's file.
     */
    private void writeButtons(String yaml) throws Exception {
        // The yaml must be indented as slot entries of page 1: "    0:\n      material: ..." ends
        // up as buttons.1.0.material.
        Files.writeString(playerFile(), "buttons:\n  1:\n" + yaml);
    }

    private Inventory gui() {
        // Null while no inventory is open, which the assertNull(gui()) checks rely on.
        return server.getPlayer().getOpenInventory().getTopInventory();
    }

    @Test
    void enableCreatesFilesAndDisableSavesData() throws Exception {
        for (String name : new String[] {"config.yml", "lang/zh_cn.yml", "lang/en_us.yml"}) {
            assertTrue(Files.isRegularFile(file(name)), name);
        }
        assertTrue(Files.isDirectory(file("data")));
        assertEquals("public", YamlConfiguration.loadConfiguration(file("PublicGUI.yml").toFile()).getString("type"));
        run("/ss");
        // These files are removed or overwritten while the server runs: stop must write the player
        // data and PublicGUI.yml again from memory, and the next start must leave the existing
        // config and language files untouched.
        Files.delete(playerFile());
        Files.delete(file("PublicGUI.yml"));
        Files.writeString(file("config.yml"), "language: zh_cn\n");
        Files.writeString(file("lang/zh_cn.yml"), "prefix: '> '\n");
        run("stop");
        assertEquals("Steve", playerData().getString("player.name"));
        assertTrue(Files.exists(file("PublicGUI.yml")));
        start();
        assertEquals("language: zh_cn\n", Files.readString(file("config.yml")));
        assertEquals("prefix: '> '\n", Files.readString(file("lang/zh_cn.yml")));
    }

    @Test
    void ssOpensPersonalGuiAtPageOne() {
        assertTrue(run("/ss").contains("GUI: " + msg("gui.personal-title").replace("{page}", "1")));
        assertEquals(54, gui().getSize());
        // Slots 45 to 53 form the control bar; the other tests use 45 and 53 to turn pages, 48 to
        // name a button, 49 for the page info and 50 to switch edit mode.
        Material[] bar = {Material.ARROW, Material.BLACK_STAINED_GLASS_PANE, Material.BLACK_STAINED_GLASS_PANE,
                Material.WRITABLE_BOOK, Material.PAPER, Material.CHEST, Material.BLACK_STAINED_GLASS_PANE,
                Material.BLACK_STAINED_GLASS_PANE, Material.ARROW};
        for (int i = 0; i < bar.length; i++) assertEquals(bar[i], gui().getItem(45 + i).getType());
        assertEquals("Steve", playerData().getString("player.name"));
    }

    @Test
    void spShowsEditControlsOnlyToAdmins() {
        assertTrue(run("/sp").contains("GUI: " + msg("gui.public-title").replace("{page}", "1")));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui().getItem(48).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui().getItem(50).getType());
        assertTrue(run("click 48").contains(msg("gui.public-no-edit")));
        assertTrue(run("click 50").contains(msg("gui.public-no-edit")));
        // The GUI is opened again because the admin controls are drawn only when it opens.
        run("perm sypagepro.admin true", "/sp");
        assertEquals(Material.WRITABLE_BOOK, gui().getItem(48).getType());
        assertTrue(run("click 50").contains(msg("gui.edit-button-mode")));
    }

    @Test
    void commandsRefuseConsoleAndPlayersWithoutPermission() throws Exception {
        // Console messages carry the "&8[&bSyPagePro&8] " prefix before the text.
        assertTrue(run("console ss").contains("[to console] &8[&bSyPagePro&8] " + msg("player-only")));
        assertTrue(run("console sp").contains(msg("player-only")));
        Files.writeString(file("config.yml"), "public-gui:\n  enabled: false\n");
        // The config change takes effect only after this reload.
        run("console sypagepro reload");
        assertTrue(run("/sp").contains(msg("public-disabled")));
        assertNull(gui());
        run("perm sypagepro.use false");
        assertTrue(run("/ss").contains(msg("no-permission")));
        assertTrue(run("/sp").contains(msg("no-permission")));
        assertNull(gui());
    }

    @Test
    void reloadShowsEditedLanguageFile() throws Exception {
        String zh = Files.readString(file("lang/zh_cn.yml"));
        // Swaps the default reload text in the Chinese file, so the reload output proves that the
        // language file is read again.
        Files.writeString(file("lang/zh_cn.yml"), zh.replace(msg("reload-success"), "&aReloaded now"));
        assertTrue(run("console sypagepro reload").contains("&aReloaded now"));
        assertTrue(run("console sypagepro").contains("用法: /sypagepro reload"));
        assertTrue(run("console sypagepro foo").contains("未知子命令"));
        assertTrue(run("/sypagepro reload").contains(msg("no-permission")));
    }

    @Test
    void pagesTurnAndKeepTheEditMode() {
        // Going back from page 1 stays on page 1.
        assertTrue(run("/ss", "click 45").contains("GUI: " + msg("gui.personal-title").replace("{page}", "1")));
        // Edit mode goes on with slot 50; the stone given is picked up from raw slot 54, the
        // player's own inventory, and dropped in GUI slot 2.
        run("give STONE", "click 50", "click 54", "click 2");
        assertTrue(run("click 53").contains("GUI: " + msg("gui.personal-title").replace("{page}", "2")));
        assertTrue(run("click 45").contains("49: PAPER \"" + msg("gui.page-info").replace("{page}", "1")));
        // Turning the page has already saved page 1.
        assertEquals("minecraft:stone", playerData().getString("buttons.1.2.material"));
        // On page 2 the click on slot 0 is not cancelled, so edit mode survived the page change.
        assertTrue(run("click 53", "click 0").contains("click went through"));
    }

    @Test
    void layoutIsSavedOnClose() throws Exception {
        writeButtons("    0:\n      material: minecraft:diamond\n      name: '&bGem'\n      command: spawn\n");
        // Moves the preset button from slot 0 to slot 5 and places stone in slot 3.
        run("/ss", "give STONE", "click 50", "click 0", "click 5", "click 54", "click 3");
        // Control bar clicks stay cancelled even in edit mode.
        assertTrue(run("click 46").contains("click cancelled"));
        run("close");
        FileConfiguration data = playerData();
        // The moved button keeps its name and command under its new slot, and slot 0 is left
        // empty.
        assertEquals("&bGem", data.getString("buttons.1.5.name"));
        assertEquals("spawn", data.getString("buttons.1.5.command"));
        assertEquals("minecraft:diamond", data.getString("buttons.1.5.material"));
        assertEquals("minecraft:stone", data.getString("buttons.1.3.material"));
        assertNull(data.getString("buttons.1.0.material"));
    }

    @Test
    void namingAButtonAsksInChatAndSaves() {
        run("/ss", "give DIRT", "click 50", "click 54", "click 4");
        // Naming an empty slot is refused.
        assertTrue(run("click 48", "click 0").contains("请先在此槽位放置方块"));
        assertTrue(run("click 4").contains(msg("gui.edit-command-prompt-name")));
        // The prompt closes the GUI so the answer can be typed in chat.
        assertNull(gui());
        // The two chat lines are taken as the name and then the command and are not shown as chat;
        // the GUI then reopens with the name and a command lore line.
        String out = run("&aHome", "sypagepro");
        assertFalse(out.contains("<Steve>"));
        assertTrue(out.contains("4: DIRT \"&aHome\" | &7指令: &fsypagepro"));
        assertEquals("sypagepro", playerData().getString("buttons.1.4.command"));
    }

    @Test
    void cancelAtEitherStepSavesNothing() throws Exception {
        writeButtons("    4:\n      material: minecraft:stone\n");
        // Upper-case CANCEL works at the name step.
        assertTrue(run("/ss", "click 48", "click 4", "CANCEL").contains(msg("gui.edit-cancelled")));
        // Cancelling at the command step reopens slot 4 unchanged, without the name typed before.
        assertTrue(run("click 48", "click 4", "&aHome", "cancel").contains("4: STONE\n"));
        assertNull(playerData().getString("buttons.1.4.name"));
        // After cancelling, chat lines are shown normally again.
        assertTrue(run("hello").contains("<Steve> hello"));
    }

    @Test
    void clickingAButtonRunsItsCommandAsThePlayer() throws Exception {
        // Slot 0 runs a command the player lacks permission for; slot 1 has no command.
        writeButtons("    0:\n      material: minecraft:stone\n      name: Go\n      command: sypagepro reload\n"
                + "    1:\n      material: minecraft:dirt\n");
        String out = run("/ss", "click 1");
        // A button without a command only reports that, and its item stays in place.
        assertTrue(out.contains("click cancelled") && out.contains(msg("gui.no-command")));
        assertEquals(Material.DIRT, gui().getItem(1).getType());
        // The click closes the GUI and runs the command as the player, who is refused.
        assertTrue(run("click 0").contains(msg("no-permission")));
        assertNull(gui());
    }

    @Test
    void dragsAreGuarded() {
        run("/ss", "give STONE", "click 50", "click 54");
        // In edit mode a drag touching the control bar is cancelled, while one only over slot 3
        // goes through.
        assertTrue(run("drag 44 45").contains("drag cancelled"));
        assertTrue(run("drag 3").contains("drag went through"));
        run("close", "/ss", "click 3", "give DIRT");
        // Outside edit mode a drag onto a GUI slot is cancelled, while one only over the player's
        // own inventory goes through.
        assertTrue(run("drag 0").contains("drag cancelled"));
        assertTrue(run("drag 55").contains("drag went through"));
    }

    @Test
    void languageComesFromConfig() throws Exception {
        Files.writeString(file("config.yml"), "language: en_us\n");
        run("stop");
        start();
        String out = run("/ss");
        // After the restart the titles and page info come from lang/en_us.yml.
        assertTrue(out.contains("GUI: &8My Pages - Page 1") && out.contains("49: PAPER \"&ePage 1\""));
    }
}
