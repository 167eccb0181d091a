// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) { this.type = type; this.amount = amount; this.durability = damage; }
    public Material getType() { return type; }
    public short getDurability() { return durability; }
    /**
     * Returns the stored meta itself, while Bukkit returns a copy that takes effect only through
     * setItemMeta.
     */
    public ItemMeta getItemMeta() { return meta; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }

    @Override
    public String toString() {
        String name = meta.getDisplayName();
        return type + (durability != 0 ? ":" + durability : "") + " x" + amount + (name != null ? " \"" + name + "\"" : "");
    }
}
