// Stand-in for the server API: the item types the plugin names, and a few to give the player.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    DIRT,
    COBBLESTONE,
    OAK_LOG,
    DIAMOND,
    ARROW,
    PAPER,
    CHEST,
    WRITABLE_BOOK,
    BLACK_STAINED_GLASS_PANE
}
