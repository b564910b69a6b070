// Stand-in for the server API: whoever can click in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
