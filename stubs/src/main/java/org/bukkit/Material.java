// Stand-in.
package org.bukkit;

public enum Material { AIR, SKULL, SKULL_ITEM }
