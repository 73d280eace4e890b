// Stand-in for the game: something that has a player skin.
package net.minecraft;

public interface class_11901 {
    class_8685 method_52814();
}
