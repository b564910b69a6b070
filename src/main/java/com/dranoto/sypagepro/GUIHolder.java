/*
 * Marks an inventory as one of these menus and carries its per-open state: which data set it
 * shows, the page number, and two edit-mode flags that GUIListener switches from the control bar.
 * A new holder is built for every opened page with both modes off. GUIListener.openNewPage copies
 * the flags across when paging.
 */
package com.dranoto.sypagepro;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class GUIHolder implements InventoryHolder {
    private final GUIType type;
    private int page;
    private boolean editButtonMode;
    private boolean editCommandMode;
    private Inventory inventory;

    public enum GUIType {
        PERSONAL,
        PUBLIC
    }

    public GUIHolder(GUIType type, int page) {
        this.type = type;
        this.page = page;
        this.editButtonMode = false;
        this.editCommandMode = false;
    }

    public GUIType getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isEditButtonMode() {
        return editButtonMode;
    }

    public void setEditButtonMode(boolean editButtonMode) {
        this.editButtonMode = editButtonMode;
    }

    public boolean isEditCommandMode() {
        return editCommandMode;
    }

    public void setEditCommandMode(boolean editCommandMode) {
        this.editCommandMode = editCommandMode;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}
