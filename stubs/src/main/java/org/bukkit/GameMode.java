// Bukkit API stand-in (see README).
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL }
