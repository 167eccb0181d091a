// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player holder;
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public PlayerInventory(Player holder) { this.holder = holder; }
    public Player getHolder() { return holder; }
    public void clear() { contents = new ItemStack[36]; }
    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    public ItemStack[] getContents() { return contents.clone(); }
    /**
     * An array longer than 36 is cut to 36 here; Bukkit throws IllegalArgumentException when it
     * exceeds the inventory size.
     */
    public void setContents(ItemStack[] items) { contents = Arrays.copyOf(items, 36); }
    public ItemStack[] getArmorContents() { return armor.clone(); }
    public void setArmorContents(ItemStack[] items) { armor = Arrays.copyOf(items, 4); }
    public void setBoots(ItemStack item) { armor[0] = item; }
    public void setLeggings(ItemStack item) { armor[1] = item; }
    public void setChestplate(ItemStack item) { armor[2] = item; }
    public void setHelmet(ItemStack item) { armor[3] = item; }
}
