// Bukkit API stand-in (see README).
package org.bukkit;

public enum Material { AIR, INK_SACK, BLAZE_ROD, BOOK, COMPASS, WOOD_AXE, NETHER_STAR, CHEST, DIAMOND_SWORD, DIAMOND_HELMET }
